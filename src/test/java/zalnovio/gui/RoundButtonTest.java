/*
 * Paints the roll button into an offscreen image and samples one pixel to check the fill colour
 * and the dimmed look of a disabled button.
 */
package zalnovio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class RoundButtonTest {

    private static int pixelBesideText(RoundButton button) {
        BufferedImage img = new BufferedImage(button.getWidth(), button.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        button.paint(g);
        g.dispose();
        // Samples x=4 at mid-height, which lies inside the rounded fill and left of the centred
        // text.
        return img.getRGB(4, button.getHeight() / 2);
    }

    @Test
    public void rollButtonIsFilledAndLooksDimmerWhileDisabled() {
        RoundButton roll = new SidebarPanel().getRollButton();
        // A button with no size has zero width and height, and BufferedImage rejects those.
        roll.setSize(roll.getPreferredSize());
        assertEquals(Theme.ACCENT.getRGB(), pixelBesideText(roll));
        roll.setEnabled(false);
        // Alpha is the top byte, so a value below 255 shows the fill is partly transparent.
        assertTrue((pixelBesideText(roll) >>> 24) < 255);
    }
}
