package zalnovio.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Bouton aux coins arrondis, rempli d'une couleur de fond donnée.
 * Le texte est dessiné dans la couleur de premier plan du bouton ;
 * le bouton désactivé est affiché atténué.
 */
public class RoundButton extends JButton {

    private static final long serialVersionUID = 1L;

    private final Color fill;

    /** Crée un bouton arrondi portant {@code text}, rempli de la couleur {@code fill}. */
    public RoundButton(String text, Color fill) {
        super(text);
        this.fill = fill;
        setFont(Theme.bodyBoldFont());
        setBorder(new EmptyBorder(8, 18, 8, 18));
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g0) {
        // Drawing on a copy keeps the hint, composite and colour changes out of the caller's
        // Graphics; the copy is disposed at the end.
        Graphics2D g = (Graphics2D) g0.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (!isEnabled()) {
            // This composite stays set for the fill, the outline and the text, so a disabled
            // button is drawn at 40% opacity throughout.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
        }
        g.setColor(getModel().isPressed() ? fill.darker() : fill);
        // Width and height less one keep the outline's right and bottom edges inside the
        // component.
        g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 16, 16);
        g.setColor(Theme.TEXT_MUTED);
        g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 16, 16);

        g.setColor(getForeground());
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        int x = (getWidth() - fm.stringWidth(getText())) / 2;
        // This centres the line box and then moves down to the baseline: for height 40, font
        // height 16 and ascent 12, y = 12 + 12 = 24.
        int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
        g.drawString(getText(), x, y);
        g.dispose();
    }
}
