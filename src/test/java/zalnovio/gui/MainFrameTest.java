/*
 * Drives the real main window to check that starting a new game drops the pending computer step of
 * the game it replaces. The test runs a computer-only game, confirms "new game", and then starts a
 * two-human game. It then waits and expects the log to hold only the opening roll line. Swing work
 * runs on the event thread; dialogs are waited for from the test thread.
 */
package zalnovio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Ouvre une fenêtre : à lancer sous xvfb-run sur une machine sans écran. */
public class MainFrameTest {

    /**
     * Assigned inside invokeAndWait on the event thread, then read by later runnables and in
     * finally.
     */
    private MainFrame frame;

    /** Attend qu'une boîte de dialogue du type donné s'affiche. */
    private static <T extends JDialog> T waitForDialog(Class<T> type, boolean withOptionPane) throws Exception {
        // Polls up to 200 times with 50 ms pauses, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Both dialogs are JDialogs. The confirmation box contains a JOptionPane and the
                // setup dialog does not, so this flag tells them apart.
                if (type.isInstance(w) && w.isShowing() && withOptionPane
                        == !SetupDialogTest.find(((JDialog) w).getContentPane(), JOptionPane.class,
                                new ArrayList<JOptionPane>()).isEmpty()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        // fail throws, so the null return is never reached.
        fail("Aucune boîte de dialogue " + type.getSimpleName());
        return null;
    }

    /** Coche ou décoche « Ordinateur » pour les deux camps puis commence la partie. */
    private static void startGame(final boolean ai) throws Exception {
        final SetupDialog dlg = waitForDialog(SetupDialog.class, false);
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                for (JCheckBox box : SetupDialogTest.find(dlg.getContentPane(), JCheckBox.class,
                        new ArrayList<JCheckBox>())) {
                    // Sets the computer box of both sides alike.
                    box.setSelected(ai);
                }
                SetupDialogTest.find(dlg.getContentPane(), RoundButton.class, new ArrayList<RoundButton>())
                        .get(0).doClick();
            }
        });
    }

    @Test
    public void newGameDropsTheComputerStepOfTheReplacedGame() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                frame = new MainFrame();
                frame.setVisible(true);
            }
        });
        try {
            startGame(true);
            // invokeLater is used because the click opens a modal confirmation; invokeAndWait
            // would block the test thread until it was answered.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    SetupDialogTest.find(frame.getContentPane(), SidebarPanel.class, new ArrayList<SidebarPanel>())
                            .get(0).getNewGameButton().doClick();
                }
            });
            final JDialog confirm = waitForDialog(JDialog.class, true);
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    // Setting the option pane's value closes the dialog just as clicking Yes
                    // would.
                    SetupDialogTest.find(confirm.getContentPane(), JOptionPane.class, new ArrayList<JOptionPane>())
                            .get(0).setValue(JOptionPane.YES_OPTION);
                }
            });
            startGame(false);
            // Gives any computer step left over from the first game time to run and log a move.
            Thread.sleep(1500);

            String log = SetupDialogTest.find(frame.getContentPane(), JTextArea.class, new ArrayList<JTextArea>())
                    .get(0).getText();
            // Deux humains : seul le tirage d'ouverture figure au journal, aucun coup n'est joué.
            assertTrue(log, log.startsWith("Tirage d'ouverture"));
            // A single line means no move was played after the opening roll.
            assertEquals(log, 1, log.split("\n").length);
        } finally {
            // The window is disposed even when an assertion fails.
            frame.dispose();
        }
    }
}
