package zalnovio.engine;

import java.util.List;

/**
 * Heuristique pour l'IA : choisit parmi les coups légaux le meilleur selon 4 priorités.
 * <ol>
 *   <li>Prendre un pion adverse</li>
 *   <li>Sortir un pion (bear off)</li>
 *   <li>Jouer sur une case déjà occupée par un ou plusieurs pions alliés</li>
 *   <li>Éviter le risque simple</li>
 * </ol>
 */
public final class ZalnovioAiPlayer {

    private ZalnovioAiPlayer() {
    }

    /** @return le Move considéré comme meilleur, ou null si aucun coup légal. */
    public static Move chooseMove(ZalnovioEngine engine, List<Move> legalMoves) {
        if (legalMoves.isEmpty()) return null;
        // Ties keep the earliest move, since only a strictly higher score replaces the best; the
        // engine's generation order therefore decides between equal scores.
        Move best = legalMoves.get(0);
        int bestScore = score(engine, best);
        for (int i = 1; i < legalMoves.size(); i++) {
            Move m = legalMoves.get(i);
            int s = score(engine, m);
            if (s > bestScore) {
                bestScore = s;
                best = m;
            }
        }
        return best;
    }

    /**
     * Example: a hit onto an empty point with die 6 scores 100 - 5 + 6 = 101; a bear-off with die
     * 3 scores 80 + 3 = 83.
     */
    private static int score(ZalnovioEngine engine, Move m) {
        int s = 0;
        if (m.isHit()) s += 100;
        if (m.isBearOff()) {
            s += 80;
        } else {
            // Counted before the move is applied, so a hit point holds no own checkers and always
            // gets the -5.
            int onTarget = engine.getBoard().checkersOf(m.getSide(), m.getTo());
            if (onTarget > 0) s += 20;
            else s -= 5;
        }
        // Légers favoris croissants avec le dé (avancer plus loin)
        s += m.getDie();
        return s;
    }
}
