/*
 * Right-hand panel with a top stack (title, turn status, dice, one row per player, journal
 * heading), a scrollable log in the center and the roll and new-game buttons at the bottom. It
 * holds no game logic. Callers push state in through setStatus, setDice, appendLog and
 * refreshPlayers, and they attach listeners to the buttons obtained from the getters. initPlayers
 * must run before refreshPlayers can show any rows. Each refresh then rebuilds every player row
 * from scratch, reading bar and borne-off counts from the engine's board.
 */
package zalnovio.gui;

import zalnovio.engine.ZalnovioEngine;
import zalnovio.model.Player;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Panneau latéral droit : statut du tour, dé(s) affichés, scores, journal des coups,
 * et boutons d'action (lancer / nouvelle partie).
 */
public class SidebarPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel statusLabel = new JLabel("", SwingConstants.LEFT);
    private final DiceView diceView = new DiceView();
    private final JPanel playersPanel = new JPanel();
    private final JTextArea logArea = new JTextArea();
    private final RoundButton rollButton = new RoundButton("Lancer les dés", Theme.ACCENT);
    private final RoundButton newGameButton = new RoundButton("Nouvelle partie", Theme.PANEL_BG_LIGHT);

    /**
     * Null until initPlayers is called; refreshPlayers then shows an empty players area.
     */
    private List<Player> players;

    public SidebarPanel() {
        // Only the width of 360 px is effective; when the panel sits in a BorderLayout east slot,
        // the layout stretches its height to fill the window.
        setPreferredSize(new Dimension(360, 10));
        setBackground(Theme.PANEL_BG);
        setBorder(new EmptyBorder(18, 18, 18, 18));
        setLayout(new BorderLayout(0, 12));

        JLabel title = new JLabel("Zalnovio");
        title.setFont(Theme.titleFont());
        title.setForeground(Theme.TEXT_LIGHT);

        statusLabel.setFont(Theme.headingFont());
        statusLabel.setForeground(Theme.ACCENT);

        JPanel top = new JPanel();
        top.setOpaque(false);
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        title.setAlignmentX(LEFT_ALIGNMENT);
        statusLabel.setAlignmentX(LEFT_ALIGNMENT);
        diceView.setAlignmentX(LEFT_ALIGNMENT);

        top.add(title);
        top.add(Box.createVerticalStrut(10));
        top.add(statusLabel);
        top.add(Box.createVerticalStrut(6));
        top.add(diceView);
        top.add(Box.createVerticalStrut(6));

        playersPanel.setOpaque(false);
        playersPanel.setLayout(new BoxLayout(playersPanel, BoxLayout.Y_AXIS));
        top.add(playersPanel);

        JLabel journalTitle = new JLabel("Journal de la partie");
        journalTitle.setFont(Theme.headingFont());
        journalTitle.setForeground(Theme.TEXT_LIGHT);
        journalTitle.setBorder(new EmptyBorder(10, 0, 4, 0));
        journalTitle.setAlignmentX(LEFT_ALIGNMENT);
        top.add(journalTitle);

        logArea.setEditable(false);
        logArea.setLineWrap(true);
        logArea.setWrapStyleWord(true);
        logArea.setFont(Theme.logFont());
        logArea.setBackground(Theme.PANEL_BG_LIGHT);
        logArea.setForeground(Theme.TEXT_MUTED);
        logArea.setBorder(new EmptyBorder(8, 8, 8, 8));
        JScrollPane logScroll = new JScrollPane(logArea);
        logScroll.setBorder(null);

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottom.setOpaque(false);
        bottom.add(rollButton);
        bottom.add(newGameButton);

        rollButton.setForeground(Theme.TEXT_DARK);
        newGameButton.setForeground(Theme.TEXT_LIGHT);

        add(top, BorderLayout.NORTH);
        add(logScroll, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
    }

    public void initPlayers(List<Player> players) {
        this.players = players;
        // Passing a null engine shows every count as 0, because no board exists to read yet.
        refreshPlayers(null);
    }

    public void refreshPlayers(ZalnovioEngine engine) {
        // Old rows are removed first so repeated refreshes replace the rows instead of piling up
        // duplicates.
        playersPanel.removeAll();
        if (players != null) {
            for (Player p : players) {
                JPanel row = new JPanel(new BorderLayout(8, 0));
                row.setOpaque(false);
                row.setBorder(new EmptyBorder(3, 0, 3, 0));
                row.setAlignmentX(LEFT_ALIGNMENT);

                JLabel swatch = new JLabel("●");
                swatch.setForeground(Theme.swatchForSide(p.getSide()));
                swatch.setFont(Theme.titleFont());

                // With an engine, each row shows live counts; for example, 2 checkers on the bar
                // and 5 borne off render as "Barre : 2 — Sortis : 5/15".
                int bar = (engine != null) ? engine.getBoard().getBar(p.getSide()) : 0;
                int off = (engine != null) ? engine.getBoard().getOff(p.getSide()) : 0;
                String info = "<html><b>" + p.getName() + "</b> (" + p.getSide() + ")"
                        + (p.isAi() ? " (IA)" : "")
                        + "<br>Barre : " + bar + "  —  Sortis : " + off + "/15</html>";
                JLabel infoLabel = new JLabel(info);
                infoLabel.setFont(Theme.bodyFont());
                infoLabel.setForeground(Theme.TEXT_LIGHT);

                row.add(swatch, BorderLayout.WEST);
                row.add(infoLabel, BorderLayout.CENTER);
                playersPanel.add(row);
            }
        }
        // Swing does not lay out components added or removed after display until revalidate is
        // called, so without these calls the rebuilt rows would not appear.
        playersPanel.revalidate();
        playersPanel.repaint();
        revalidate();
        repaint();
    }

    public void setStatus(String text) {
        // Wrapping the text in html tags makes the JLabel render it as HTML rather than as plain
        // text.
        statusLabel.setText("<html>" + text + "</html>");
    }

    public void setDice(List<Integer> dice) {
        diceView.setDice(dice);
    }

    public void clearLog() {
        // Replacing the text with an empty string erases every earlier log line.
        logArea.setText("");
    }

    public void appendLog(String line) {
        logArea.append(line + "\n");
        // Moving the caret to the end of the document makes the scroll pane follow it, so the
        // newest line stays visible.
        logArea.setCaretPosition(logArea.getDocument().getLength());
    }

    /**
     * The buttons are exposed so outside code can attach the action listeners and toggle whether
     * they are enabled.
     */
    public RoundButton getRollButton() { return rollButton; }
    public RoundButton getNewGameButton() { return newGameButton; }
}
