/*
 * Checks the computer player's move preferences by building positions on an emptied board and
 * comparing the chosen move's text. One engine is reused, so each step edits or clears the board
 * and dice left by the previous one.
 */
package zalnovio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import zalnovio.model.Side;

public class ZalnovioAiPlayerTest {

    private static String choice(ZalnovioEngine e) {
        return ZalnovioAiPlayer.chooseMove(e, e.getLegalMoves()).toString();
    }

    @Test
    public void prefersHitThenBearOffThenOwnPointThenLargerDie() {
        ZalnovioEngine e = ZalnovioEngineTest.position(Side.BLANC, 4, 2);
        e.board.setCount(6, 1);
        e.board.setCount(2, 1);
        // BLANC checkers are positive counts and NOIR negative; the lone NOIR checker on 4 is hit
        // by 6->4.
        e.board.setCount(4, -1);
        assertEquals("6->4 (dé 2)", choice(e));

        e.board.setCount(4, 0);
        assertEquals("2->sortie (dé 2)", choice(e));

        e.board.clearAllPoints();
        e.board.setCount(9, 1);
        e.board.setCount(10, 1);
        e.debugSetDice(Arrays.asList(6, 1));
        // No hit and no bear-off is possible here, so 10->9 wins by landing on a point BLANC
        // already holds.
        assertEquals("10->9 (dé 1)", choice(e));

        e.board.clearAllPoints();
        e.board.setCount(12, 1);
        e.debugSetDice(Arrays.asList(2, 4));
        // Nothing else ranks this move, so the larger die 4 is used.
        assertEquals("12->8 (dé 4)", choice(e));

        // An empty list of legal moves gives null.
        assertNull(ZalnovioAiPlayer.chooseMove(e, new ArrayList<Move>()));
    }
}
