package zalnovio.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * Dessine les pips d'un dé (1 à 6) dans un rectangle donné, selon la disposition
 * classique d'une face de dé sur une grille 3x3.
 */
final class DicePipRenderer {

    private DicePipRenderer() {}

    // positions des pips sur une grille 3x3 pour chaque valeur 1..6
    // indices: 0=haut-gauche 1=haut-milieu 2=haut-droite
    //          3=milieu-gauche 4=centre 5=milieu-droite
    //          6=bas-gauche 7=bas-milieu 8=bas-droite
    private static final int[][] LAYOUTS = {
        {},                       // 0 (inutilisé)
        {4},                      // 1
        {0, 8},                   // 2
        {0, 4, 8},                // 3
        {0, 2, 6, 8},             // 4
        {0, 2, 4, 6, 8},          // 5
        {0, 2, 3, 5, 6, 8},       // 6
    };

    /** Dessine les pips du dé `value` (1..6) dans le rect (x, y, w, h), couleur de point. */
    static void paintPips(Graphics2D g2, int value, int x, int y, int w, int h, Color pipColor) {
        // Values outside 1..6 draw nothing instead of throwing. Index 0 has an empty layout, so it
        // is excluded as well.
        if (value < 1 || value >= LAYOUTS.length) { return; }
        g2.setColor(pipColor);
        // The pip diameter is 18% of the shorter side, so pips stay round in a non-square rect.
        // For example, a 32x32 rect gives 5.76 px pips.
        double pip = Math.min(w, h) * 0.18;
        double cellW = w / 3.0;
        double cellH = h / 3.0;
        for (int idx : LAYOUTS[value]) {
            // Cells are numbered row by row. For example, idx 5 gives row 1, col 2, which is
            // middle-right.
            int row = idx / 3;
            int col = idx % 3;
            // Each pip is centred in its cell. With w=32, col 2 puts cx at x + 26.67.
            double cx = x + cellW * (col + 0.5);
            double cy = y + cellH * (row + 0.5);
            Ellipse2D dot = new Ellipse2D.Double(cx - pip / 2.0, cy - pip / 2.0, pip, pip);
            g2.fill(dot);
        }
    }
}
