/*
 * Modal dialog that collects a display name and a human-or-computer flag for the BLANC and NOIR
 * sides. Only the start button records a result: it trims both names, falls back to "Joueur 1" or
 * "Joueur 2" when a name is blank, builds one PlayerSetup per side, marks the dialog confirmed and
 * closes it. Because the dialog is modal, the caller's setVisible(true) blocks until it closes,
 * and the caller can then read isConfirmed and the two getters. If the window is closed any other
 * way, confirmed stays false and both setups stay null.
 */
package zalnovio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Dialogue de configuration d'une nouvelle partie.
 *
 * Permet de choisir, pour chacun des deux joueurs (BLANC et NOIR), si c'est un humain
 * ou l'ordinateur, et le nom à afficher.
 */
public class SetupDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Immutable pair of name and AI flag; public final fields are read directly instead of through
     * getters.
     */
    public static final class PlayerSetup {
        public final String name;
        public final boolean ai;
        public PlayerSetup(String name, boolean ai) {
            this.name = name;
            this.ai = ai;
        }
    }

    /**
     * Stays false unless the start button is pressed, which lets the caller tell a confirmed setup
     * from a dismissed dialog.
     */
    private boolean confirmed = false;
    /**
     * Both setups stay null until the start button builds them.
     */
    private PlayerSetup blancSetup;
    private PlayerSetup noirSetup;

    private final JTextField blancName = new JTextField("Joueur 1");
    private final JTextField noirName = new JTextField("Joueur 2");
    private final JCheckBox blancAi = new JCheckBox("Ordinateur");
    private final JCheckBox noirAi = new JCheckBox("Ordinateur");

    public SetupDialog(Frame owner) {
        // The true argument makes the dialog modal, so setVisible(true) does not return until the
        // dialog is hidden.
        super(owner, "Nouvelle partie — Zalnovio", true);
        getContentPane().setBackground(Theme.PANEL_BG);
        setLayout(new BorderLayout(0, 12));
        ((JPanel) getContentPane()).setBorder(new EmptyBorder(20, 26, 20, 26));

        JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

        JLabel playersTitle = sectionLabel("Joueurs (cochez « Ordinateur » pour une IA)");
        content.add(playersTitle);
        // The last argument sets the AI box's initial state: unchecked for BLANC and checked for
        // NOIR, so the default game is a human against the computer.
        content.add(buildPlayerRow("●", Theme.CHECKER_BLANC, blancName, blancAi, false));
        content.add(buildPlayerRow("●", Theme.SWATCH_NOIR, noirName, noirAi, true));

        JLabel note = new JLabel("<html><div style='width:380px'><i>Le camp qui obtient le "
                + "tirage d'ouverture le plus fort commence la partie. Pas de cube de "
                + "doublement dans cette adaptation.</i></div></html>");
        note.setFont(Theme.smallFont());
        note.setForeground(Theme.TEXT_MUTED);
        note.setBorder(new EmptyBorder(10, 0, 0, 0));
        note.setAlignmentX(LEFT_ALIGNMENT);
        content.add(note);

        RoundButton startButton = new RoundButton("Commencer la partie", Theme.ACCENT);
        startButton.setForeground(Theme.TEXT_DARK);
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Trimming turns a name of only spaces into an empty string, and the next line
                // then replaces it with the default name.
                String bn = blancName.getText().trim();
                String nn = noirName.getText().trim();
                blancSetup = new PlayerSetup(bn.isEmpty() ? "Joueur 1" : bn, blancAi.isSelected());
                noirSetup = new PlayerSetup(nn.isEmpty() ? "Joueur 2" : nn, noirAi.isSelected());
                confirmed = true;
                // Hiding the dialog releases the caller blocked in setVisible(true). It must come
                // after the setups and confirmed are set, so the caller reads the final values.
                setVisible(false);
                dispose();
            }
        });

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottom.setOpaque(false);
        bottom.add(startButton);

        add(content, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);

        setResizable(false);
        // Only the width minimum of 460 px matters; the height of 10 is a placeholder because
        // pack() sizes the height from the content.
        setMinimumSize(new Dimension(460, 10));
        pack();
        setLocationRelativeTo(owner);
    }

    private JPanel buildPlayerRow(String swatchGlyph, Color color, JTextField field, JCheckBox ai, boolean aiDefault) {
        JPanel row = new JPanel(new BorderLayout(8, 0));
        row.setOpaque(false);
        row.setBorder(new EmptyBorder(4, 0, 4, 0));
        // The height cap of 34 px stops the vertical BoxLayout from stretching player rows to fill
        // spare height; the width of 2000 lets rows widen freely.
        row.setMaximumSize(new Dimension(2000, 34));
        row.setAlignmentX(LEFT_ALIGNMENT);

        JLabel swatch = new JLabel(swatchGlyph);
        swatch.setForeground(color);
        swatch.setFont(Theme.titleFont());

        field.setFont(Theme.bodyFont());
        ai.setOpaque(false);
        ai.setForeground(Theme.TEXT_MUTED);
        ai.setFont(Theme.bodyFont());
        // Applies the per-side default here, so the checkbox fields start unselected until their
        // row is built.
        ai.setSelected(aiDefault);

        row.add(swatch, BorderLayout.WEST);
        row.add(field, BorderLayout.CENTER);
        row.add(ai, BorderLayout.EAST);
        return row;
    }

    private JLabel sectionLabel(String text) {
        JLabel l = new JLabel(text);
        l.setFont(Theme.headingFont());
        l.setForeground(Theme.TEXT_LIGHT);
        l.setBorder(new EmptyBorder(6, 0, 4, 0));
        l.setAlignmentX(LEFT_ALIGNMENT);
        return l;
    }

    /**
     * The two getters below return null unless isConfirmed() is true.
     */
    public boolean isConfirmed() { return confirmed; }
    public PlayerSetup getBlancSetup() { return blancSetup; }
    public PlayerSetup getNoirSetup() { return noirSetup; }
}
