package zalnovio.gui;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import zalnovio.engine.ZalnovioEngine;
import zalnovio.model.Side;

public class BoardPanelTest {

    private final BoardPanel panel = new BoardPanel();
    private final List<String> chosen = new ArrayList<String>();

    private void click(int x, int y) {
        panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    }

    @Test
    public void sourceThenDestinationClicksGiveTheMove() {
        // Graine 5 : BLANC commence avec 6 et 5. Au format 860x560, la colonne du point 13 est
        // centrée en x=53, celle du 7 en x=348, celle du 20 et du 5 en x=513 ; la barre est en
        // x=400, la sortie en x=800 ; rangée du haut y=100, du bas y=460.
        ZalnovioEngine engine = new ZalnovioEngine(5);
        panel.setSize(panel.getPreferredSize());
        panel.setEngine(engine);
        panel.setInteractionEnabled(true);
        panel.setMoveChosenListener(new BoardPanel.MoveChosenListener() {
            @Override
            public void onMoveChosen(int from, int to, int die) {
                chosen.add(from + ">" + to + ":" + die);
            }
        });

        // A source click followed by a destination click reports the move together with the die
        // matching the distance.
        click(53, 100);
        click(348, 460);
        assertEquals("[13>7:6]", chosen.toString());

        // The listener only records moves, so the engine still holds dice 6 and 5 here.
        engine.getBoard().clearAllPoints();
        engine.getBoard().setBar(Side.BLANC, 1);
        // With a checker on the bar, these point clicks report nothing until the bar itself is
        // picked as the source.
        click(53, 460);
        click(513, 100);
        click(400, 300);
        click(513, 100);
        assertEquals("[13>7:6, 0>20:5]", chosen.toString());

        engine.getBoard().setBar(Side.BLANC, 0);
        engine.getBoard().setCount(5, 1);
        // The bar is reported as 0 and bearing off as 25.
        click(513, 460);
        click(800, 300);
        assertEquals("[13>7:6, 0>20:5, 5>25:5]", chosen.toString());
    }
}
