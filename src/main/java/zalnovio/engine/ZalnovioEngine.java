/*
 * Runs one game of backgammon-style play over a shared BoardState: it holds the current side, the
 * phase, the dice still to play, the winner and a queue of text messages. The constructor's
 * opening roll becomes the first player's dice. After that a caller alternates rollDice in ROLLING
 * and playMove in MOVING. Each applied move consumes one die value, and the turn passes to the
 * other side when the dice run out or no legal move remains. Legal moves are regenerated from the
 * board and dice on every request rather than cached, and messages accumulate until drainLog hands
 * them out once.
 */
package zalnovio.engine;

import zalnovio.model.BoardState;
import zalnovio.model.Side;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Moteur pur : ne connaît ni Swing, ni joueur (humain/IA).
 * Gère le flux de phases (lancer dé -> jouer coups -> changer de côté) et produit
 * un journal d'événements, récupéré via drainLog().
 */
public class ZalnovioEngine {

    /**
     * ROLLING accepts only rollDice and MOVING accepts only playMove; GAME_OVER, set only by
     * applyMove on a win, is rejected by both through requirePhase.
     */
    public enum Phase {
        ROLLING,
        MOVING,
        GAME_OVER
    }

    /**
     * The same object getBoard returns; applyMove mutates it in place, so callers reading it see
     * every move immediately.
     */
    final BoardState board;
    private final Random random;

    private Side currentSide;
    private Phase phase;
    /**
     * A double is stored as four equal values and each played move removes one value, so the size
     * is the number of moves left this turn.
     */
    private List<Integer> dice; // valeurs restantes à jouer ce tour
    private Side winner;

    private final List<String> pendingLog = new ArrayList<>();

    public ZalnovioEngine(long seed) {
        this.board = BoardState.standardSetup();
        this.random = new Random(seed);
        chooseStartingPlayer();
    }

    /** Lance un dé de chaque côté, relance tant qu'il y a égalité, élu commence. Puis le premier tour démarre. */
    private void chooseStartingPlayer() {
        // Each side rolls one die and the roll repeats on a tie; for example Blanc=5, Noir=2 makes
        // BLANC start and play 5 and 2 as its first roll.
        int w, b;
        do {
            w = 1 + random.nextInt(6);
            b = 1 + random.nextInt(6);
        } while (w == b);
        this.currentSide = (w > b) ? Side.BLANC : Side.NOIR;
        log("Tirage d'ouverture : Blanc=" + w + ", Noir=" + b + ". "
                + currentSide + " commence.");
        // Le tirage d'ouverture sert de premier lancer.
        List<Integer> initial = new ArrayList<>();
        initial.add(w);
        initial.add(b);
        // Because the opening dice are used directly, the constructor returns in MOVING without a
        // rollDice call, or in ROLLING for the other side if the starter has no move.
        beginTurnWithDice(initial);
    }

    private void beginTurnWithDice(List<Integer> values) {
        // Copies the values so later removals in applyMove never touch the caller's list.
        this.dice = new ArrayList<>(values);
        this.phase = Phase.MOVING;
        autoEndIfNoMoves();
    }

    /** Si aucun coup légal n'existe après lancer, on auto-termine le tour (règle de blocage totale). */
    private void autoEndIfNoMoves() {
        if (phase == Phase.MOVING && getLegalMoves().isEmpty()) {
            log(currentSide + " n'a aucun coup jouable avec ce tirage : tour passé.");
            // endTurn hands play to the opponent in ROLLING with no dice.
            endTurn();
        }
    }

    // ---------- Accesseurs ----------

    public Phase getPhase() {
        return phase;
    }

    public Side getCurrentSide() {
        return currentSide;
    }

    public BoardState getBoard() {
        return board;
    }

    public List<Integer> getDice() {
        // A copy, so callers cannot change the remaining dice.
        return new ArrayList<>(dice);
    }

    public Side getWinner() {
        return winner;
    }

    public List<String> drainLog() {
        // Copy then clear, so each message is returned by exactly one call.
        List<String> copy = new ArrayList<>(pendingLog);
        pendingLog.clear();
        return copy;
    }

    // ---------- Génération des coups ----------

    public List<Move> getLegalMoves() {
        List<Move> moves = new ArrayList<>();
        Side side = currentSide;
        // Deduplicates in roll order: a double 4 stored as [4,4,4,4] yields one candidate per
        // checker point instead of four identical moves.
        Set<Integer> distinctDice = new LinkedHashSet<>(dice);

        // 1) Si des pions sont sur la barre, seule leur entrée est légale.
        if (board.getBar(side) > 0) {
            for (int die : distinctDice) {
                // BLANC enters on 25 - die, e.g. die 3 lands on 22; NOIR enters on the die value
                // itself.
                int entry = (side == Side.BLANC) ? (25 - die) : die;
                if (!board.isBlocked(side, entry)) {
                    // A hit is recorded only when exactly one opposing checker stands on the entry
                    // point.
                    boolean hit = board.opponentCheckersAt(side, entry) == 1;
                    moves.add(new Move(side, Move.BAR, entry, die, hit));
                }
            }
            // Returning here means no move from a point is offered while this side has any checker
            // on the bar.
            return moves;
        }

        boolean allHome = board.allInHome(side);

        for (int from = 1; from <= BoardState.POINTS; from++) {
            if (board.checkersOf(side, from) == 0) continue;
            for (int die : distinctDice) {
                // BLANC moves toward 1 and NOIR toward 24; e.g. BLANC from 5 with die 3 reaches 2.
                int to = (side == Side.BLANC) ? (from - die) : (from + die);

                if (to >= 1 && to <= BoardState.POINTS) {
                    if (!board.isBlocked(side, to)) {
                        boolean hit = board.opponentCheckersAt(side, to) == 1;
                        moves.add(new Move(side, from, to, die, hit));
                    }
                    // A destination inside 1..24 never falls through to bearing off, even when it
                    // is blocked.
                    continue;
                }

                // Tentative de sortie : depuis -> bearoff target.
                if (!allHome) continue;
                // Distance "sur mesure" jusqu'à la sortie.
                int distToOff = (side == Side.BLANC) ? from : (Move.OFF - from);
                if (die == distToOff) {
                    moves.add(new Move(side, from, Move.OFF, die, false));
                } else if (die > distToOff && isFarthestInHome(side, from)) {
                    moves.add(new Move(side, from, Move.OFF, die, false));
                }
            }
        }
        return moves;
    }

    /** Vrai si `from` est la case occupée la plus éloignée de la sortie (cas spécial du dé trop grand). */
    private boolean isFarthestInHome(Side side, int from) {
        // BLANC scans the points above from up to 6; NOIR scans 19 up to from - 1; any checker
        // found makes from not the farthest.
        if (side == Side.BLANC) {
            for (int p = from + 1; p <= 6; p++) {
                if (board.checkersOf(Side.BLANC, p) > 0) return false;
            }
            return true;
        }
        for (int p = 19; p < from; p++) {
            if (board.checkersOf(Side.NOIR, p) > 0) return false;
        }
        return true;
    }

    // ---------- Actions de phase ----------

    public void rollDice() {
        requirePhase(Phase.ROLLING);
        int d1 = 1 + random.nextInt(6);
        int d2 = 1 + random.nextInt(6);
        List<Integer> values = new ArrayList<>();
        // Equal dice give four moves of the same value, otherwise two.
        if (d1 == d2) {
            for (int i = 0; i < 4; i++) values.add(d1);
            log(currentSide + " lance les dés : double " + d1 + " !");
        } else {
            values.add(d1);
            values.add(d2);
            log(currentSide + " lance les dés : " + d1 + " et " + d2 + ".");
        }
        beginTurnWithDice(values);
    }

    public void playMove(int from, int to, int die) {
        requirePhase(Phase.MOVING);
        Move chosen = null;
        // Matching against freshly generated moves means the hit flag comes from the engine, not
        // the caller; a from/to/die with no match throws.
        for (Move m : getLegalMoves()) {
            if (m.getFrom() == from && m.getTo() == to && m.getDie() == die) {
                chosen = m;
                break;
            }
        }
        if (chosen == null) {
            throw new IllegalStateException("Coup illégal.");
        }
        applyMove(chosen);
    }

    private void applyMove(Move m) {
        Side side = m.getSide();

        if (m.isEntryFromBar()) {
            // The moving checker leaves its source first, from the bar count when entering.
            board.decrementBar(side);
        } else {
            board.removeChecker(side, m.getFrom());
        }

        if (m.isBearOff()) {
            board.incrementOff(side);
        } else {
            if (m.isHit()) {
                Side opponent = side.opposite();
                // The hit opponent is moved to its bar before this side's checker is added, so the
                // point never holds both colours after the move.
                board.removeChecker(opponent, m.getTo());
                board.incrementBar(opponent);
                log(side + " prend un pion " + opponent + " sur le point " + m.getTo() + " !");
            }
            board.addChecker(side, m.getTo());
        }

        String fromStr = m.isEntryFromBar() ? "la barre" : ("le point " + m.getFrom());
        String toStr = m.isBearOff() ? "sort du plateau" : ("arrive sur le point " + m.getTo());
        log(side + " joue " + fromStr + " : " + toStr + " (dé " + m.getDie() + ").");

        // Integer.valueOf selects remove(Object), deleting one occurrence of the value;
        // remove(int) would treat 5 as an index and fail on a two-value list.
        dice.remove(Integer.valueOf(m.getDie()));

        // Vérification de victoire : 15 pions sortis.
        if (board.getOff(side) == 15) {
            // Checked before the dice, so a win ends the game even with dice left and without
            // switching sides.
            winner = side;
            phase = Phase.GAME_OVER;
            log(side + " a sorti tous ses pions et remporte la partie !");
            return;
        }

        if (dice.isEmpty()) {
            endTurn();
            return;
        }
        // Auto-fin si plus aucun coup légal avec les dés restants (règle de blocage totale).
        if (getLegalMoves().isEmpty()) {
            log("Aucun coup possible avec le(s) dé(s) restant(s) : fin du tour.");
            endTurn();
        }
    }

    private void endTurn() {
        // Resets the dice to an empty list, so getLegalMoves finds no move until the next roll.
        currentSide = currentSide.opposite();
        this.dice = new ArrayList<>();
        this.phase = Phase.ROLLING;
    }

    private void requirePhase(Phase expected) {
        // Guards the public actions; only the package-private debug hooks below skip it.
        if (phase != expected) {
            throw new IllegalStateException("Action impossible dans la phase " + phase + ".");
        }
    }

    private void log(String message) {
        pendingLog.add(message);
    }

    // ---------- Accès de débogage ----------

    void debugSetDice(List<Integer> values) {
        // Package-private hooks set state directly, bypassing requirePhase and the legality lookup
        // of playMove; debugApplyMove applies whatever Move it is given.
        this.dice = new ArrayList<>(values);
    }

    void debugSetCurrentSide(Side side) {
        this.currentSide = side;
    }

    void debugSetPhase(Phase phase) {
        this.phase = phase;
    }

    void debugEndTurn() {
        endTurn();
    }

    void debugAutoEndIfNoMoves() {
        autoEndIfNoMoves();
    }

    void debugApplyMove(Move m) {
        applyMove(m);
    }
}
