package zalnovio.model;

/**
 * État des cases du zalnovio.
 * Convention de signe sur points[] : positif = BLANC, négatif = NOIR.
 * Bar et off sont stockés séparément.
 */
public final class BoardState {

    public static final int POINTS = 24;

    /**
     * Tableau de travail [1..24].
     * Indice 0 non utilisé.
     */
    private final int[] points = new int[POINTS + 1];

    private int barBlanc;
    private int barNoir;
    private int offBlanc;
    private int offNoir;

    /**
     * Construit une position de départ standard.
     */
    public static BoardState standardSetup() {
        // Each side gets 15 checkers. White: 2+5+3+5 on 24, 13, 8, 6. Black mirrors this with
        // negative counts on 1, 12, 17, 19.
        BoardState b = new BoardState();
        b.points[24] = 2;
        b.points[13] = 5;
        b.points[8] = 3;
        b.points[6] = 5;
        b.points[1] = -2;
        b.points[12] = -5;
        b.points[17] = -3;
        b.points[19] = -5;
        return b;
    }

    /** @return le nombre brut sur la case (signe : positif = BLANC, négatif = NOIR). */
    public int countAt(int point) {
        // There is no bounds check. Index 0 reads the unused slot and returns 0. Values outside
        // 0..24 throw ArrayIndexOutOfBoundsException.
        return points[point];
    }

    /**
     * @param point case de 1 à 24
     * @param signedCount positif = BLANC, négatif = NOIR
     */
    public void setCount(int point, int signedCount) {
        // This overwrites the whole signed value, so one call can change which side owns the
        // point.
        points[point] = signedCount;
    }

    /** Remplace le nombre de pions au bar pour le camp indiqué. */
    public void setBar(Side side, int count) {
        if (side == Side.BLANC) {
            barBlanc = count;
        } else {
            barNoir = count;
        }
    }

    /** Remplace le nombre de pions sortis (bearing off) pour le camp indiqué. */
    public void setOff(Side side, int count) {
        if (side == Side.BLANC) {
            offBlanc = count;
        } else {
            offNoir = count;
        }
    }

    /** Remet toutes les cases de 1 à 24 à zéro (sans toucher bar / off). */
    public void clearAllPoints() {
        for (int p = 1; p <= POINTS; p++) {
            points[p] = 0;
        }
    }

    /** Nombre de pions du camp indiqué sur la case. Retourne 0 si la case ne lui appartient pas. */
    public int checkersOf(Side side, int point) {
        // The sign alone gives the owner, and an empty point yields 0 for both sides.
        int c = points[point];
        if (side == Side.BLANC) {
            return c > 0 ? c : 0;
        }
        return c < 0 ? -c : 0;
    }

    /** Nombre de pions de l'adversaire sur la case. */
    public int opponentCheckersAt(Side side, int point) {
        return checkersOf(side.opposite(), point);
    }

    /**
     * Une case est BLOQUÉE pour {@code side} quand la case appartient à l'adversaire
     * avec au moins 2 pions (il faut 2 pions ou plus pour bloquer).
     */
    public boolean isBlocked(Side side, int point) {
        // A single opposing checker does not block, so a count of exactly 1 is open.
        return opponentCheckersAt(side, point) >= 2;
    }

    /** Pose un pion du côté donné sur la case. */
    public void addChecker(Side side, int point) {
        if (side == Side.BLANC) {
            // Adding onto a point holding one opposing checker only cancels the count to 0. The
            // hit checker goes to the bar only if the caller calls incrementBar.
            points[point]++;
        } else {
            points[point]--;
        }
    }

    /** Retire un pion du côté donné de la case. */
    public void removeChecker(Side side, int point) {
        // The caller must ensure this side has a checker here. Otherwise the count crosses zero
        // and the point flips owner.
        if (side == Side.BLANC) {
            points[point]--;
        } else {
            points[point]++;
        }
    }

    /**
     * Nombre de pions au bar pour le camp donné.
     * Les pions au bar appartiennent toujours à leur camp (pas de signe).
     */
    public int getBar(Side side) {
        return side == Side.BLANC ? barBlanc : barNoir;
    }

    /** Ajoute un pion au bar pour le camp indiqué. */
    public void incrementBar(Side side) {
        if (side == Side.BLANC) {
            barBlanc++;
        } else {
            barNoir++;
        }
    }

    /** Retire un pion du bar pour le camp indiqué. */
    public void decrementBar(Side side) {
        if (side == Side.BLANC) {
            // This has no floor, so calling it with an empty bar makes the count negative.
            barBlanc--;
        } else {
            barNoir--;
        }
    }

    /** Nombre de pions sortis (bearing off) pour le camp donné. */
    public int getOff(Side side) {
        return side == Side.BLANC ? offBlanc : offNoir;
    }

    /** Incrémente le compteur de pions sortis pour le camp indiqué. */
    public void incrementOff(Side side) {
        if (side == Side.BLANC) {
            offBlanc++;
        } else {
            offNoir++;
        }
    }

    /** Indique si la case appartient à la table de repos du camp donné. */
    public static boolean isHome(Side side, int point) {
        // White's home is 1..6 and Black's is 19..24, each at the end its checkers move toward.
        // Points outside 1..24 are never home.
        return side == Side.BLANC ? (point >= 1 && point <= 6) : (point >= 19 && point <= 24);
    }

    /**
     * Les pions d'un camp encore en jeu sont-ils tous sur la table de repos
     * (aucun au bar, aucun hors de la table de repos) ?
     */
    public boolean allInHome(Side side) {
        // A checker on the bar disqualifies the side even when every point checker is home.
        if (getBar(side) > 0) {
            return false;
        }
        for (int p = 1; p <= POINTS; p++) {
            // Checkers already borne off are not counted, so a side with everything off returns
            // true.
            if (checkersOf(side, p) > 0 && !isHome(side, p)) {
                return false;
            }
        }
        return true;
    }

    /** Nombre total de pions du camp donné (bar + cases). */
    public int totalOnBoard(Side side) {
        // Borne-off checkers are excluded. For the standard setup, this plus getOff(side) gives
        // 15.
        int total = getBar(side);
        for (int p = 1; p <= POINTS; p++) {
            total += checkersOf(side, p);
        }
        return total;
    }
}
