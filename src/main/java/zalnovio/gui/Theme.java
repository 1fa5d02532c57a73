/*
 * Central palette and fonts shared by the GUI classes, held as static members of a class that
 * cannot be instantiated. Colors are single shared constants. Each font method builds a new Font
 * on every call, using generic sans-serif or monospaced families at fixed point sizes. forSide and
 * swatchForSide map a Side to checker and label colors.
 */
package zalnovio.gui;

import zalnovio.model.Side;

import java.awt.Color;
import java.awt.Font;

/**
 * Palette de couleurs et polices utilisées par toute l'interface graphique.
 */
public final class Theme {

    /**
     * The private constructor prevents instances; every member is static.
     */
    private Theme() {}

    public static final Color BG_TOP = new Color(0x1c, 0x14, 0x0e);

    public static final Color PANEL_BG = new Color(0x1a, 0x16, 0x12);

    public static final Color PANEL_BG_LIGHT = new Color(0x28, 0x22, 0x1a);

    public static final Color BOARD_FRAME = new Color(0x3b, 0x24, 0x14);

    public static final Color BOARD_BG = new Color(0x5a, 0x3b, 0x22);

    public static final Color TRIANGLE_A = new Color(0xc9, 0xa0, 0x66);

    public static final Color TRIANGLE_B = new Color(0x7a, 0x4b, 0x28);

    public static final Color BAR_BG = new Color(0x3b, 0x24, 0x14);

    public static final Color TEXT_LIGHT = new Color(0xf2, 0xec, 0xe1);

    public static final Color TEXT_MUTED = new Color(0xbc, 0xae, 0x9c);

    public static final Color TEXT_DARK = new Color(0x1a, 0x1a, 0x1a);

    public static final Color ACCENT = new Color(0xe0, 0xb0, 0x20);

    public static final Color DANGER = new Color(0xd8, 0x34, 0x2a);

    public static final Color SUCCESS = new Color(0x2e, 0x9e, 0x4c);

    public static final Color HIGHLIGHT = new Color(0x4c, 0xc3, 0xe0);

    /**
     * Same RGB values as TEXT_LIGHT, so white checkers and light text match.
     */
    public static final Color CHECKER_BLANC = new Color(0xf2, 0xec, 0xe1);

    public static final Color CHECKER_BLANC_BORDER = new Color(0x8a, 0x80, 0x70);

    public static final Color CHECKER_NOIR = new Color(0x20, 0x1a, 0x14);

    public static final Color CHECKER_NOIR_BORDER = new Color(0x00, 0x00, 0x00);

    /**
     * Used instead of CHECKER_NOIR for NOIR's dot labels in the side panel and setup dialog.
     * CHECKER_NOIR's values sit close to PANEL_BG's, while this color is lighter.
     */
    public static final Color SWATCH_NOIR = new Color(0x6a, 0x62, 0x54);

    /**
     * Any value other than BLANC, null included, falls through to the NOIR color.
     */
    public static Color forSide(Side side) {
        return side == Side.BLANC ? CHECKER_BLANC : CHECKER_NOIR;
    }

    /**
     * Differs from forSide only for NOIR, which gets SWATCH_NOIR instead of CHECKER_NOIR.
     */
    public static Color swatchForSide(Side side) {
        return side == Side.BLANC ? CHECKER_BLANC : SWATCH_NOIR;
    }

    /**
     * Sizes run from 26 pt for titles to 15 pt for headings, 13 pt for body text and 11 pt for
     * small text; the log font is monospaced at 12 pt.
     */
    public static Font titleFont() { return new Font(Font.SANS_SERIF, Font.BOLD, 26); }
    public static Font headingFont() { return new Font(Font.SANS_SERIF, Font.BOLD, 15); }
    public static Font bodyFont() { return new Font(Font.SANS_SERIF, Font.PLAIN, 13); }
    public static Font bodyBoldFont() { return new Font(Font.SANS_SERIF, Font.BOLD, 13); }
    public static Font smallFont() { return new Font(Font.SANS_SERIF, Font.PLAIN, 11); }
    public static Font logFont() { return new Font(Font.MONOSPACED, Font.PLAIN, 12); }
}
