package zalnovio.engine;

import zalnovio.model.Side;

/**
 * Format de mouvement adopté :
 *  - Entrée depuis la barre : from = 0.
 *  - Sortie (bear off) : to = 25.
 *  - Sinon : case 1..24.
 *
 * La formule "to = from - die" pour les Blancs et "to = from + die"
 * pour les Noirs reste universelle.
 */
public final class Move {

    public static final int BAR = 0;
    public static final int OFF = 25;

    private final Side side;
    private final int from;
    private final int to;
    private final int die;
    /**
     * Decided when the move is generated; applyMove trusts this flag and does not recount the
     * target.
     */
    private final boolean hit;

    public Move(Side side, int from, int to, int die, boolean hit) {
        this.side = side;
        this.from = from;
        this.to = to;
        this.die = die;
        this.hit = hit;
    }

    public Side getSide() {
        return side;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public int getDie() {
        return die;
    }

    public boolean isHit() {
        return hit;
    }

    public boolean isEntryFromBar() {
        return from == BAR;
    }

    public boolean isBearOff() {
        return to == OFF;
    }

    @Override
    public String toString() {
        String fromStr = (from == BAR) ? "barre" : String.valueOf(from);
        String toStr = (to == OFF) ? "sortie" : String.valueOf(to);
        return fromStr + "->" + toStr + " (dé " + die + ")";
    }
}
