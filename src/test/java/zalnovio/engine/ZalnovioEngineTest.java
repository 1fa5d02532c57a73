/*
 * Exercises the engine's rules on small positions. position() empties the board, forces side,
 * phase and dice through the debug setters, and drains the log so each test sees only its own
 * messages. Results are compared as toString text, so the order of dice and moves is part of each
 * check. Fixed seeds make every roll repeatable.
 */
package zalnovio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import zalnovio.engine.ZalnovioEngine.Phase;
import zalnovio.model.Side;

public class ZalnovioEngineTest {

    /** Plateau vidé, {@code side} au trait en phase MOVING avec les dés donnés. */
    static ZalnovioEngine position(Side side, Integer... dice) {
        // The seed only drives the opening roll, whose board and log are discarded below.
        ZalnovioEngine e = new ZalnovioEngine(1);
        e.board.clearAllPoints();
        e.debugSetCurrentSide(side);
        e.debugSetPhase(Phase.MOVING);
        e.debugSetDice(Arrays.asList(dice));
        e.drainLog();
        return e;
    }

    /**
     * Gives text such as "[barre->5 (dé 5)]", which the tests compare whole.
     */
    static String moves(ZalnovioEngine e) {
        return e.getLegalMoves().toString();
    }

    @Test
    public void openingRollGoesToHigherDieWhichIsPlayed() {
        // With seed 5 the opening roll is 6 for BLANC and 5 for NOIR. The higher die starts the
        // game and both dice are played at once, so the phase is already MOVING.
        ZalnovioEngine e = new ZalnovioEngine(5);
        assertEquals(Side.BLANC, e.getCurrentSide());
        assertEquals(Phase.MOVING, e.getPhase());
        assertEquals(Arrays.asList(6, 5), e.getDice());
        assertEquals(Arrays.asList("Tirage d'ouverture : Blanc=6, Noir=5. BLANC commence."), e.drainLog());
    }

    @Test
    public void rollGivesTwoDiceOrFourForADouble() {
        ZalnovioEngine plain = new ZalnovioEngine(2);
        // A new engine is already in MOVING after its opening roll, so rolling again must throw.
        try {
            plain.rollDice();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Action impossible dans la phase MOVING.", expected.getMessage());
        }
        plain.debugSetPhase(Phase.ROLLING);
        plain.rollDice();
        assertEquals(Arrays.asList(3, 2), plain.getDice());

        ZalnovioEngine doubled = new ZalnovioEngine(5);
        doubled.debugSetPhase(Phase.ROLLING);
        doubled.rollDice();
        // Equal dice give four copies. Playing one removes a single 3 and keeps the phase MOVING
        // while dice remain.
        assertEquals(Arrays.asList(3, 3, 3, 3), doubled.getDice());
        doubled.playMove(13, 10, 3);
        assertEquals(Arrays.asList(3, 3, 3), doubled.getDice());
        assertEquals(Phase.MOVING, doubled.getPhase());
    }

    @Test
    public void moveUsesItsDieAndHitsASingleChecker() {
        ZalnovioEngine e = position(Side.BLANC, 3, 5);
        e.board.setCount(10, 2);
        e.board.setCount(7, -1);
        // BLANC moves toward lower points. The lone NOIR checker on 7 goes to NOIR's bar, and the
        // used 3 leaves only [5].
        e.playMove(10, 7, 3);
        assertEquals(1, e.board.countAt(10));
        assertEquals(1, e.board.countAt(7));
        assertEquals(1, e.board.getBar(Side.NOIR));
        assertEquals(Arrays.asList(5), e.getDice());
        assertTrue(e.drainLog().contains("BLANC prend un pion NOIR sur le point 7 !"));
    }

    @Test
    public void checkerOnBarOnlyEntersAndTwoCheckersBlock() {
        ZalnovioEngine e = position(Side.NOIR, 3, 5);
        e.board.setBar(Side.NOIR, 1);
        e.board.setCount(3, 2);
        e.board.setCount(19, -2);
        // NOIR enters at the die's value: point 3 is blocked by two BLANC checkers, while 5 is
        // open.
        assertEquals("[barre->5 (dé 5)]", moves(e));

        ZalnovioEngine w = position(Side.BLANC, 3, 5);
        w.board.setBar(Side.BLANC, 1);
        w.board.setCount(20, -2);
        // BLANC enters at 25 minus the die: die 5 gives point 20, which two NOIR checkers block,
        // so only die 3 to 22 remains.
        assertEquals("[barre->22 (dé 3)]", moves(w));
    }

    @Test
    public void bearOffOnlyAllHomeAndLargerDieFromFarthest() {
        ZalnovioEngine e = position(Side.BLANC, 6, 2);
        e.board.setCount(4, 1);
        e.board.setCount(2, 1);
        e.board.setCount(8, 1);
        // The checker on 8 lies outside the home points 1 to 6, so nothing may bear off yet.
        assertFalse(moves(e).contains("sortie"));
        e.board.setCount(8, 0);
        // Once all checkers are home, 2 bears off with the exact die. The 6 may bear off 4 only
        // because no checker lies farther out.
        assertEquals("[2->sortie (dé 2), 4->sortie (dé 6), 4->2 (dé 2)]", moves(e));

        ZalnovioEngine n = position(Side.NOIR, 6);
        n.board.setCount(21, -1);
        n.board.setCount(22, -1);
        // NOIR's home is 19 to 24 and it bears off toward 25. Die 6 takes the farthest checker, on
        // 21, but not the one on 22.
        assertEquals("[21->sortie (dé 6)]", moves(n));
    }

    @Test
    public void illegalMoveThrowsAndChangesNothing() {
        ZalnovioEngine e = position(Side.BLANC, 3);
        e.board.setCount(10, 1);
        try {
            // The 3 takes 10 to 7, not 5, so the move is rejected; the checks below confirm that
            // board, dice and turn are untouched.
            e.playMove(10, 5, 3);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Coup illégal.", expected.getMessage());
        }
        assertEquals(1, e.board.countAt(10));
        assertEquals(Arrays.asList(3), e.getDice());
        assertEquals(Side.BLANC, e.getCurrentSide());
    }

    @Test
    public void turnPassesWhenNoMoveIsLeft() {
        ZalnovioEngine e = position(Side.BLANC);
        e.board.setBar(Side.BLANC, 1);
        // NOIR pairs on 19 to 24 block every entry point for BLANC's bar checker.
        for (int p = 19; p <= 24; p++) {
            e.board.setCount(p, -2);
        }
        e.debugSetPhase(Phase.ROLLING);
        e.rollDice();
        assertEquals(Side.NOIR, e.getCurrentSide());
        assertEquals(Phase.ROLLING, e.getPhase());
        // The pass message is expected as the second log entry.
        assertTrue(e.drainLog().get(1).startsWith("BLANC n'a aucun coup jouable"));

        ZalnovioEngine m = position(Side.BLANC, 3, 6);
        m.board.setCount(10, 1);
        m.board.setCount(4, -2);
        m.board.setCount(1, -2);
        // The 6 left over cannot be played: 7->1 and 10->4 are both blocked by NOIR pairs. The
        // turn therefore ends at once and the dice are cleared.
        m.playMove(10, 7, 3);
        assertEquals(Side.NOIR, m.getCurrentSide());
        assertEquals(Phase.ROLLING, m.getPhase());
        assertTrue(m.getDice().isEmpty());
    }

    @Test
    public void fifteenthCheckerOffWinsTheGame() {
        ZalnovioEngine e = position(Side.BLANC, 1, 2);
        e.board.setOff(Side.BLANC, 14);
        e.board.setCount(1, 1);
        assertNull(e.getWinner());
        // With 14 checkers already off, bearing off the last one ends the game.
        e.playMove(1, Move.OFF, 1);
        assertEquals(Phase.GAME_OVER, e.getPhase());
        assertEquals(Side.BLANC, e.getWinner());
    }
}
