/*
 * Shows the current dice as a horizontal row of rounded light squares with dark borders, each
 * filled with pips by DicePipRenderer. setDice stores a copy of the list and schedules a repaint,
 * and paintComponent lays the dice out left to right. An empty list shows a muted placeholder text
 * instead.
 */
package zalnovio.gui;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Affiche les dés restants du tour courant en petits carrés arrondis avec leurs pips.
 */
public class DiceView extends JPanel {

    private static final long serialVersionUID = 1L;

    private List<Integer> dice = new ArrayList<>();

    public DiceView() {
        setOpaque(false);
        setPreferredSize(new Dimension(220, 52));
    }

    public void setDice(List<Integer> dice) {
        // Copying the list means later changes to the caller's list do not alter what is drawn
        // until setDice is called again.
        this.dice = new ArrayList<>(dice);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Each die advances x by 48 px (40 + 8), so three dice span 3*40 + 2*8 = 136 px and four
        // span 184 px.
        int size = 40;
        int gap = 8;
        int x = 0;
        for (int value : dice) {
            RoundRectangle2D die = new RoundRectangle2D.Double(x, 2, size, size, 10, 10);
            g2.setColor(Theme.TEXT_LIGHT);
            g2.fill(die);
            g2.setColor(Theme.TEXT_DARK);
            g2.setStroke(new BasicStroke(1.4f));
            g2.draw(die);
            // Pips get a 32x32 area inset 4 px inside the die, and y = 6 is the die's top (2) plus
            // that inset. A value outside 1..6 leaves the square blank because paintPips returns
            // without drawing.
            DicePipRenderer.paintPips(g2, value, x + 4, 6, size - 8, size - 8, Theme.TEXT_DARK);
            x += size + gap;
        }
        if (dice.isEmpty()) {
            g2.setColor(Theme.TEXT_MUTED);
            g2.setFont(Theme.smallFont());
            g2.drawString("(aucun dé)", 2, 26);
        }
    }
}
