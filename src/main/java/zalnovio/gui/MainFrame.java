package zalnovio.gui;

import zalnovio.engine.ZalnovioAiPlayer;
import zalnovio.engine.ZalnovioEngine;
import zalnovio.engine.Move;
import zalnovio.model.Player;
import zalnovio.model.Side;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Fenêtre principale du jeu de Zalnovio.
 *
 * Pilote la boucle de jeu : répond aux événements de l'utilisateur, joue
 * automatiquement les tours de l'IA, et rafraîchit l'interface après chaque
 * action.
 *
 * Stratégie de pump() : après TOUTE action (lancer, jouer un coup), on appelle
 * pump() qui réévalue l'état et déclenche ou non le tour suivant automatiquement.
 */
public class MainFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /** Délai entre les actions automatiques de l'IA (ms), pour la rendre visible. */
    private static final int AI_STEP_DELAY_MS = 700;

    private final BoardPanel boardPanel = new BoardPanel();
    private final SidebarPanel sidebar = new SidebarPanel();

    /**
     * Stays null until the first setup dialog is confirmed. startNewGame uses this to tell the
     * first launch from a later new game.
     */
    private ZalnovioEngine engine;
    private List<Player> players;

    public MainFrame() {
        super("Zalnovio");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        getContentPane().setBackground(Theme.BG_TOP);
        setLayout(new BorderLayout());

        add(boardPanel, BorderLayout.CENTER);
        add(sidebar, BorderLayout.EAST);

        setSize(1220, 760);
        setMinimumSize(new Dimension(980, 620));
        setLocationRelativeTo(null);

        // liaisons : plateau et boutons -> moteur de jeu
        boardPanel.setMoveChosenListener(new BoardPanel.MoveChosenListener() {
            @Override
            public void onMoveChosen(int from, int to, int die) {
                attemptMove(from, to, die);
            }
        });

        sidebar.getRollButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A click only rolls while the engine is waiting for a roll.
                if (engine.getPhase() == ZalnovioEngine.Phase.ROLLING) {
                    engine.rollDice();
                    pump();
                }
            }
        });
        sidebar.getNewGameButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int confirm = JOptionPane.showConfirmDialog(MainFrame.this,
                        "Démarrer une nouvelle partie ? La partie en cours sera perdue.",
                        "Nouvelle partie", JOptionPane.YES_NO_OPTION);
                if (confirm == JOptionPane.YES_OPTION) {
                    startNewGame();
                }
            }
        });

        // Deferred to the event queue so the modal setup dialog opens after construction has
        // finished.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                startNewGame();
            }
        });
    }

    private void startNewGame() {
        SetupDialog dlg = new SetupDialog(this);
        dlg.setVisible(true);
        // Cancelling before any game exists quits the application. Cancelling later keeps the
        // current game unchanged.
        if (!dlg.isConfirmed()) {
            if (engine == null) {
                System.exit(0);
            }
            return;
        }

        players = new ArrayList<Player>();
        players.add(new Player(dlg.getBlancSetup().name, Side.BLANC, dlg.getBlancSetup().ai));
        players.add(new Player(dlg.getNoirSetup().name, Side.NOIR, dlg.getNoirSetup().ai));

        // Each game gets a fresh random seed, so dice sequences differ between games.
        long seed = new Random().nextLong();
        engine = new ZalnovioEngine(seed);
        boardPanel.setEngine(engine);
        sidebar.initPlayers(players);
        sidebar.clearLog();

        // Starts the first turn. If the side to act is the computer, this schedules its first
        // step.
        pump();
    }

    /**
     * Returns null if no player has that side. startNewGame adds one player per side, so lookups
     * after it find a player.
     */
    private Player playerForSide(Side side) {
        for (Player p : players) {
            if (p.getSide() == side) {
                return p;
            }
        }
        return null;
    }

    /**
     * Réactualise l'affichage puis déclenche la phase suivante (action manuelle, IA, ou fin de partie).
     */
    private void pump() {
        // Refreshes log, board, players and dice before the game-over check, so the final position
        // is on screen before the end dialog appears.
        drainLogToSidebar();
        boardPanel.repaint();
        sidebar.refreshPlayers(engine);
        sidebar.setDice(engine.getDice());

        ZalnovioEngine.Phase phase = engine.getPhase();
        if (phase == ZalnovioEngine.Phase.GAME_OVER) {
            onGameOver();
            return;
        }

        Player cur = playerForSide(engine.getCurrentSide());
        String who = cur.getName() + " (" + cur.getSide() + ")" + (cur.isAi() ? " — ordinateur" : "");

        if (phase == ZalnovioEngine.Phase.ROLLING) {
            sidebar.setStatus(who + " doit lancer les dés.");
            // Moves are disabled while rolling. Only the roll button (human) or the timer
            // (computer) can advance the turn.
            boardPanel.setInteractionEnabled(false);
            sidebar.getRollButton().setEnabled(!cur.isAi());
            if (cur.isAi()) {
                scheduleAiStep();
            }
        } else {
            sidebar.setStatus(who + " doit jouer un coup (cliquez un pion puis sa destination).");
            sidebar.getRollButton().setEnabled(false);
            if (cur.isAi()) {
                boardPanel.setInteractionEnabled(false);
                scheduleAiStep();
            } else {
                boardPanel.setInteractionEnabled(true);
            }
        }
    }

    /** Programme une action de l'IA dans un court laps de temps (pour rendre visible la progression). */
    private void scheduleAiStep() {
        // This is a one-shot timer. Each AI action ends with pump(), which schedules the next
        // step, so a computer turn proceeds roll, move, move, 700 ms apart. A step left over
        // from a game that a new game has replaced is dropped.
        final ZalnovioEngine scheduledEngine = engine;
        Timer t = new Timer(AI_STEP_DELAY_MS, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (engine == scheduledEngine) {
                    performAiAction();
                }
            }
        });
        t.setRepeats(false);
        t.start();
    }

    private void performAiAction() {
        // The phase is read when the timer fires, not when the step was scheduled.
        if (engine.getPhase() == ZalnovioEngine.Phase.GAME_OVER) {
            pump();
            return;
        }
        if (engine.getPhase() == ZalnovioEngine.Phase.ROLLING) {
            engine.rollDice();
            pump();
            return;
        }
        // Phase MOVING : pick a move
        List<Move> moves = engine.getLegalMoves();
        // A null choice plays nothing, but pump() still runs so the display follows the engine
        // state.
        Move move = ZalnovioAiPlayer.chooseMove(engine, moves);
        if (move != null) {
            try {
                engine.playMove(move.getFrom(), move.getTo(), move.getDie());
            } catch (IllegalStateException ex) {
                sidebar.appendLog("(IA) action ignorée : " + ex.getMessage());
            }
        }
        pump();
    }

    private void attemptMove(int from, int to, int die) {
        Player cur = playerForSide(engine.getCurrentSide());
        // Clicks made during a computer turn are ignored.
        if (cur.isAi()) {
            return;
        }
        if (engine.getPhase() != ZalnovioEngine.Phase.MOVING) {
            return;
        }
        try {
            engine.playMove(from, to, die);
        } catch (IllegalStateException ex) {
            // A rejected human move is reported in a warning dialog. pump() then runs as usual.
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Action impossible", JOptionPane.WARNING_MESSAGE);
        }
        pump();
    }

    private void onGameOver() {
        boardPanel.setInteractionEnabled(false);
        sidebar.getRollButton().setEnabled(false);
        Player winner = playerForSide(engine.getWinner());
        String msg = winner.getName() + " (" + winner.getSide() + ") remporte la partie !";
        sidebar.setStatus(msg);
        JOptionPane.showMessageDialog(this, msg, "Fin de la partie", JOptionPane.INFORMATION_MESSAGE);
    }

    private void drainLogToSidebar() {
        for (String line : engine.drainLog()) {
            sidebar.appendLog(line);
        }
    }

    /** Point d'entrée : ouvre la fenêtre du jeu sur le fil d'événements Swing. */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }
}
