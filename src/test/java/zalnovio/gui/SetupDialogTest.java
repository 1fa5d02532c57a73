/*
 * Checks that the setup dialog's start button builds both sides' setups: a blank name falls back
 * to a default, names are trimmed, and the computer boxes are copied. Its find helper is shared
 * with MainFrameTest.
 */
package zalnovio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

/** Ouvre une fenêtre : à lancer sous xvfb-run sur une machine sans écran. */
public class SetupDialogTest {

    /**
     * Searches depth-first and adds each match before descending into it, so index 0 is the first
     * match in component order. Matches nested inside a match are found too, and the caller's list
     * is filled and returned.
     */
    static <T> List<T> find(Container root, Class<T> type, List<T> found) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                find((Container) c, type, found);
            }
        }
        return found;
    }

    @Test
    public void startButtonGivesBothSetupsWithDefaultNames() {
        SetupDialog dlg = new SetupDialog(null);
        List<JTextField> names = find(dlg.getContentPane(), JTextField.class, new ArrayList<JTextField>());
        List<JCheckBox> ai = find(dlg.getContentPane(), JCheckBox.class, new ArrayList<JCheckBox>());
        // A name of only spaces is expected to become "Joueur 1", and " Ana " to be trimmed to
        // "Ana".
        names.get(0).setText("   ");
        names.get(1).setText(" Ana ");
        ai.get(0).setSelected(true);
        ai.get(1).setSelected(false);

        // The first RoundButton is taken to be the start button.
        find(dlg.getContentPane(), RoundButton.class, new ArrayList<RoundButton>()).get(0).doClick();

        assertTrue(dlg.isConfirmed());
        assertEquals("Joueur 1", dlg.getBlancSetup().name);
        assertTrue(dlg.getBlancSetup().ai);
        assertEquals("Ana", dlg.getNoirSetup().name);
        assertFalse(dlg.getNoirSetup().ai);
    }
}
