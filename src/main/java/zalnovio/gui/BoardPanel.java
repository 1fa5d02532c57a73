/*
 * Draws the engine's board in Swing and turns mouse clicks into moves. Layout is recomputed from
 * the panel's current size by geom on every paint and click, so drawing and hit-testing always
 * agree on where each point, the bar and the off strip lie. A click is mapped to a point number, 0
 * for the bar or 25 for the off strip; a first click selects a source that has a legal move, and a
 * second click on a matching destination reports from, to and die to the listener. Highlights and
 * selection both read the engine's current legal moves, fetched again at each use, and are shown
 * only while interaction is enabled.
 */
package zalnovio.gui;

import zalnovio.engine.ZalnovioEngine;
import zalnovio.engine.Move;
import zalnovio.model.Side;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Dessin du plateau : damier en triangles, barre centrale, piste de sortie.
 * Sélection "source puis destination", surlignage des coups légaux,
 * appel d'un MoveChosenListener quand un coup sélectionné a une correspondance.
 */
public class BoardPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Case 12, 11, ..., 1 de gauche à droite sur la rangée du bas (point de vue Blanc). */
    private static final int[] BOTTOM_ORDER = {12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1};

    /** Case 13, 14, ..., 24 de gauche à droite sur la rangée du haut. */
    private static final int[] TOP_ORDER = {13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};

    /** Convertit une case (1..24) en (rangée top ? , index colonne 0..11). */
    private static final Map<Integer, Integer> COLUMN_OF_POINT = new HashMap<>();
    private static final Map<Integer, Boolean> TOP_ROW_OF_POINT = new HashMap<>();

    static {
        for (int i = 0; i < 12; i++) {
            COLUMN_OF_POINT.put(BOTTOM_ORDER[i], i);
            TOP_ROW_OF_POINT.put(BOTTOM_ORDER[i], false);
            COLUMN_OF_POINT.put(TOP_ORDER[i], i);
            TOP_ROW_OF_POINT.put(TOP_ORDER[i], true);
        }
    }

    /**
     * Null until setEngine is called; clicks are ignored and no checkers are drawn while it is
     * null.
     */
    private ZalnovioEngine engine;
    private boolean interactionEnabled;
    /**
     * Holds a point 1..24 or 0 for the bar; it is set only when a legal move starts there at the
     * time of the click.
     */
    private Integer selectedFrom; // null si rien de sélectionné

    private MoveChosenListener listener;

    public interface MoveChosenListener {
        void onMoveChosen(int from, int to, int die);
    }

    public BoardPanel() {
        setBackground(Theme.BOARD_FRAME);
        // Only a preferred size; every coordinate is derived from the real width and height in
        // geom.
        setPreferredSize(new Dimension(860, 560));

        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                handleClick(e.getX(), e.getY());
            }
        };
        addMouseListener(mouse);
    }

    public void setEngine(ZalnovioEngine engine) {
        this.engine = engine;
        // Drops the selection because it referred to the previous engine's moves; no repaint is
        // requested here.
        this.selectedFrom = null;
    }

    public void setInteractionEnabled(boolean enabled) {
        this.interactionEnabled = enabled;
        // Disabling clears the selection so no stale source stays outlined.
        if (!enabled) {
            this.selectedFrom = null;
        }
        repaint();
    }

    public void setMoveChosenListener(MoveChosenListener listener) {
        this.listener = listener;
    }

    // ---------- Géométrie ----------

    private static final class Geom {
        int boardX, boardY, boardW, boardH;
        int colWidth;
        int barWidth;
        int offWidth;
        int triHeight;
        int barX;
        int offX;
        int midY;
    }

    private Geom geom() {
        // At the preferred 860x560 the board area is 812x512 inside a 24-pixel margin.
        Geom g = new Geom();
        int padding = 24;
        g.boardX = padding;
        g.boardY = padding;
        g.boardW = getWidth() - 2 * padding;
        g.boardH = getHeight() - 2 * padding;

        // With boardW 812: offWidth = max(34, 50) = 50, playW = 762, barWidth = max(20, 47) = 47,
        // and colWidth = 715 / 12 = 59.
        g.offWidth = Math.max(34, g.boardW / 16);
        int playW = g.boardW - g.offWidth;
        g.barWidth = Math.max(20, playW / 16);
        int colsW = playW - g.barWidth;
        g.colWidth = colsW / 12;

        // Triangles take 42% of the height, so top and bottom ones do not meet; 512 gives 215.
        g.triHeight = (int) (g.boardH * 0.42);

        // Six columns sit left of the bar: 24 + 6 * 59 = 378.
        g.barX = g.boardX + 6 * g.colWidth; // 6 colonnes avant la barre
        g.offX = g.boardX + playW;
        g.midY = g.boardY + g.boardH / 2;
        return g;
    }

    private int columnScreenX(Geom g, int columnIndex) {
        // Colonnes 0..5 sont à gauche de la barre, 6..11 à droite.
        if (columnIndex < 6) {
            return g.boardX + columnIndex * g.colWidth;
        }
        // Right-hand columns are shifted past the bar; column 7 starts at 24 + 354 + 47 + 59 =
        // 484.
        return g.boardX + 6 * g.colWidth + g.barWidth + (columnIndex - 6) * g.colWidth;
    }

    // ---------- Interaction ----------

    private void handleClick(int mx, int my) {
        if (!interactionEnabled || engine == null) return;
        int hit = hitTest(mx, my);
        // A click outside the board clears any selection.
        if (hit == -1) {
            selectedFrom = null;
            repaint();
            return;
        }

        List<Move> legal = engine.getLegalMoves();
        if (selectedFrom == null) {
            // A first click selects only a cell that starts a legal move; other cells just
            // repaint.
            if (hasMoveFrom(legal, hit)) {
                selectedFrom = hit;
            }
            repaint();
            return;
        }

        // Une source est déjà sélectionnée : on cherche une destination correspondante.
        if (hit == selectedFrom) {
            // Clicking the selected source again cancels the selection.
            selectedFrom = null;
            repaint();
            return;
        }
        Move chosen = null;
        for (Move m : legal) {
            if (m.getFrom() == selectedFrom && m.getTo() == hit) {
                // Several dice may join the same pair; the smallest wins, e.g. BLANC on 3 with
                // dice 3 and 5 can bear off with either and 3 is reported.
                if (chosen == null || m.getDie() < chosen.getDie()) {
                    chosen = m;
                }
            }
        }
        if (chosen != null) {
            // The selection is cleared before the listener runs, so the panel keeps none whatever
            // the listener then does.
            selectedFrom = null;
            repaint();
            if (listener != null) listener.onMoveChosen(chosen.getFrom(), chosen.getTo(), chosen.getDie());
            return;
        }
        // Mauvaise destination : reset, puis essai de réinitialiser si nouveau hit valable
        if (hasMoveFrom(legal, hit)) {
            selectedFrom = hit;
        } else {
            selectedFrom = null;
        }
        repaint();
    }

    private boolean hasMoveFrom(List<Move> moves, int from) {
        for (Move m : moves) if (m.getFrom() == from) return true;
        return false;
    }

    /**
     * Convertit un clic écran en coordonnée "case" (1..24, 0=barre, 25=sortie, -1 hors plateau).
     */
    private int hitTest(int mx, int my) {
        Geom g = geom();
        if (mx < g.boardX || mx > g.boardX + g.boardW
                || my < g.boardY || my > g.boardY + g.boardH) {
            return -1;
        }
        // The off strip is tested before the bar and columns and covers the full board height, so
        // any y there gives 25.
        if (mx >= g.offX) {
            return Move.OFF;
        }
        if (mx >= g.barX && mx < g.barX + g.barWidth) {
            return Move.BAR;
        }
        int colIdx;
        if (mx < g.barX) {
            // Left of the bar the column is the pixel offset divided by colWidth; right of it the
            // count restarts after the bar, e.g. x = 500 gives 6 + 75 / 59 = 7.
            colIdx = (mx - g.boardX) / g.colWidth;
        } else {
            colIdx = 6 + (mx - g.barX - g.barWidth) / g.colWidth;
        }
        // Pixels left over by the integer column width fall past column 11, e.g. x = 779 gives 6 +
        // 354 / 59 = 12, and map to -1.
        if (colIdx < 0 || colIdx > 11) return -1;

        // The whole upper half counts as the top point, not just the triangle's area.
        boolean top = my < g.midY;
        return top ? TOP_ORDER[colIdx] : BOTTOM_ORDER[colIdx];
    }

    // ---------- Dessin ----------

    @Override
    protected void paintComponent(Graphics g0) {
        super.paintComponent(g0);
        Graphics2D g = (Graphics2D) g0;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Geom geom = geom();

        // Fond de plateau
        g.setColor(Theme.BOARD_BG);
        g.fillRect(geom.boardX, geom.boardY, geom.boardW - geom.offWidth, geom.boardH);
        // Barre centrale
        g.setColor(Theme.BAR_BG);
        g.fillRect(geom.barX, geom.boardY, geom.barWidth, geom.boardH);
        // Piste de sortie
        g.setColor(Theme.PANEL_BG_LIGHT);
        g.fillRect(geom.offX, geom.boardY, geom.offWidth, geom.boardH);

        // With interaction off the list is empty, so no source or destination outline is drawn.
        List<Move> legal = (engine != null && interactionEnabled)
                ? engine.getLegalMoves() : Collections.emptyList();

        // Triangles
        for (int c = 0; c < 12; c++) {
            // Triangles come before checkers so stacks are drawn over them.
            paintTriangle(g, geom, c, false, BOTTOM_ORDER[c], legal);
            paintTriangle(g, geom, c, true, TOP_ORDER[c], legal);
        }

        // Pions sur les triangles
        if (engine != null) {
            for (int c = 0; c < 12; c++) {
                paintCheckerStack(g, geom, c, false, BOTTOM_ORDER[c]);
                paintCheckerStack(g, geom, c, true, TOP_ORDER[c]);
            }
            // Pions sur la barre
            paintBarCheckers(g, geom);
            // Compteur des pions sortis
            paintOffStrip(g, geom);
        }

        // Ligne centrale
        g.setColor(new Color(0, 0, 0, 70));
        // The line stops at the off strip's left edge.
        g.drawLine(geom.boardX, geom.midY, geom.boardX + geom.boardW - geom.offWidth, geom.midY);
    }

    private void paintTriangle(Graphics2D g, Geom geom, int columnIndex, boolean top, int point,
                               List<Move> legal) {
        int x = columnScreenX(geom, columnIndex);
        // Colours alternate by column index, so points 12 and 13, both column 0, share a colour.
        Color c = columnIndex % 2 == 0 ? Theme.TRIANGLE_A : Theme.TRIANGLE_B;

        int[] xs;
        int[] ys;
        if (top) {
            xs = new int[]{x, x + geom.colWidth, x + geom.colWidth / 2};
            ys = new int[]{geom.boardY, geom.boardY, geom.boardY + geom.triHeight};
        } else {
            int yBase = geom.boardY + geom.boardH;
            xs = new int[]{x, x + geom.colWidth, x + geom.colWidth / 2};
            ys = new int[]{yBase, yBase, yBase - geom.triHeight};
        }
        g.setColor(c);
        g.fillPolygon(xs, ys, 3);

        // Surlignages
        boolean isSource = hasMoveFrom(legal, point);
        boolean isDestTarget = (selectedFrom != null) && hasMoveTo(legal, selectedFrom, point);
        boolean isSelectedFrom = selectedFrom != null && selectedFrom == point;

        // Only one outline per triangle: selected source first, then a destination of the
        // selection, then any other source.
        if (isSelectedFrom) {
            g.setColor(Theme.ACCENT);
            g.setStroke(new BasicStroke(3f));
            g.drawPolygon(xs, ys, 3);
        } else if (isDestTarget) {
            g.setColor(Theme.HIGHLIGHT);
            g.setStroke(new BasicStroke(3f));
            g.drawPolygon(xs, ys, 3);
        } else if (isSource) {
            g.setColor(Theme.ACCENT);
            g.setStroke(new BasicStroke(1.6f));
            g.drawPolygon(xs, ys, 3);
        }

        // Numéro de case
        g.setColor(new Color(0, 0, 0, 90));
        g.setFont(Theme.smallFont());
        FontMetrics fm = g.getFontMetrics();
        String label = String.valueOf(point);
        int lx = x + geom.colWidth / 2 - fm.stringWidth(label) / 2;
        // Top labels sit in the margin above the board and bottom labels below it.
        int ly = top ? geom.boardY - 6 : geom.boardY + geom.boardH + 14;
        g.setColor(Theme.TEXT_MUTED);
        g.drawString(label, lx, ly);
    }

    private boolean hasMoveTo(List<Move> moves, int from, int to) {
        for (Move m : moves) if (m.getFrom() == from && m.getTo() == to) return true;
        return false;
    }

    private void paintCheckerStack(Graphics2D g, Geom geom, int columnIndex, boolean top, int point) {
        int blancCount = engine.getBoard().checkersOf(Side.BLANC, point);
        int noirCount = engine.getBoard().checkersOf(Side.NOIR, point);
        // One colour is drawn per point; if both counts were positive only BLANC would appear.
        Side side = blancCount > 0 ? Side.BLANC : (noirCount > 0 ? Side.NOIR : null);
        if (side == null) return;
        int count = side == Side.BLANC ? blancCount : noirCount;

        int x = columnScreenX(geom, columnIndex);
        int cx = x + geom.colWidth / 2;
        // Pieces are stacked one diameter apart from the board edge.
        double diameter = Math.min(geom.colWidth * 0.82, geom.triHeight / 5.2);

        // On dessine au maximum 5 pions verticalement, puis un compteur.
        int visible = Math.min(count, MAX_VISIBLE_CHECKERS);
        for (int i = 0; i < visible; i++) {
            double cy;
            if (top) {
                cy = geom.boardY + diameter / 2 + i * diameter;
            } else {
                cy = geom.boardY + geom.boardH - diameter / 2 - i * diameter;
            }
            paintChecker(g, side, cx, cy, diameter);
            // With more than five checkers the total is written on the fifth, e.g. 7 checkers show
            // five discs and the number 7.
            if (i == visible - 1 && count > MAX_VISIBLE_CHECKERS) {
                // Compteur de total au sommet de la pile
                g.setColor(side == Side.BLANC ? Theme.TEXT_DARK : Theme.TEXT_LIGHT);
                g.setFont(Theme.bodyBoldFont());
                FontMetrics fm = g.getFontMetrics();
                String s = String.valueOf(count);
                g.drawString(s, (int) (cx - fm.stringWidth(s) / 2.0),
                        (int) (cy + fm.getAscent() / 2.0 - 2));
            }
        }
    }

    private void paintChecker(Graphics2D g, Side side, double cx, double cy, double d) {
        Ellipse2D ball = new Ellipse2D.Double(cx - d / 2, cy - d / 2, d, d);
        g.setColor(Theme.forSide(side));
        g.fill(ball);
        g.setColor(side == Side.BLANC ? Theme.CHECKER_BLANC_BORDER : Theme.CHECKER_NOIR_BORDER);
        g.setStroke(new BasicStroke(1.4f));
        g.draw(ball);
    }

    private static final int MAX_VISIBLE_CHECKERS = 5;

    private void paintBarCheckers(Graphics2D g, Geom geom) {
        int blanc = engine.getBoard().getBar(Side.BLANC);
        int noir = engine.getBoard().getBar(Side.NOIR);
        // Same height bound as the points, but limited by the bar's width: 47 * 0.85 is about 40
        // at the preferred size.
        double diameter = Math.min(geom.barWidth * 0.85, geom.triHeight / 5.2);
        int cx = geom.barX + geom.barWidth / 2;

        // Surlignages possibles : entrées depuis la barre
        List<Move> legal = (interactionEnabled && engine != null) ? engine.getLegalMoves() : Collections.emptyList();
        boolean hasBarSource = hasMoveFrom(legal, Move.BAR);
        boolean selected = selectedFrom != null && selectedFrom == Move.BAR;
        // The bar is outlined when an entry is possible, brighter and thicker once it is the
        // selected source.
        if (hasBarSource || selected) {
            g.setColor(selected ? Theme.ACCENT : Theme.ACCENT.darker());
            g.setStroke(new BasicStroke(selected ? 3f : 1.6f));
            g.drawRect(geom.barX + 2, geom.boardY + 2, geom.barWidth - 4, geom.boardH - 4);
        }

        // NOIR stacks from the top and BLANC from the bottom, each capped at five with no counter.
        for (int i = 0; i < Math.min(noir, MAX_VISIBLE_CHECKERS); i++) {
            double cy = geom.boardY + diameter / 2 + i * diameter;
            paintChecker(g, Side.NOIR, cx, cy, diameter);
        }
        for (int i = 0; i < Math.min(blanc, MAX_VISIBLE_CHECKERS); i++) {
            double cy = geom.boardY + geom.boardH - diameter / 2 - i * diameter;
            paintChecker(g, Side.BLANC, cx, cy, diameter);
        }
    }

    private void paintOffStrip(Graphics2D g, Geom geom) {
        g.setColor(Theme.TEXT_MUTED);
        g.setFont(Theme.smallFont());
        String blancOff = String.valueOf(engine.getBoard().getOff(Side.BLANC));
        String noirOff = String.valueOf(engine.getBoard().getOff(Side.NOIR));
        List<Move> legal = (interactionEnabled && engine != null) ? engine.getLegalMoves() : Collections.emptyList();
        // The strip is outlined only when the selected source can bear off.
        boolean selectedTo = selectedFrom != null && hasMoveTo(legal, selectedFrom, Move.OFF);
        if (selectedTo) {
            g.setColor(Theme.HIGHLIGHT);
            g.setStroke(new BasicStroke(3f));
            g.drawRect(geom.offX + 2, geom.boardY + 2, geom.offWidth - 4, geom.boardH - 4);
        }
        g.setColor(Theme.TEXT_LIGHT);
        g.setFont(Theme.smallFont());
        // NOIR's count is at the top and BLANC's at the bottom, matching the bar layout.
        String topLabel = "N " + noirOff;
        String botLabel = "B " + blancOff;
        g.drawString(topLabel, geom.offX + 4, geom.boardY + 16);
        g.drawString(botLabel, geom.offX + 4, geom.boardY + geom.boardH - 8);
    }
}
