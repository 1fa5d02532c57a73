package zalnovio.model;

/**
 * Les deux côtés (joueurs) du plateau.
 * BLANC : pions blancs — progression des points hauts (24) vers les bas (1).
 * NOIR   : pions noirs — progression des points bas (1) vers les hauts (24).
 */
public enum Side {
    /** Pions du côté BLANC (signe positif, progressent du 24 vers le 1). */
    BLANC,
    /** Pions du côté NOIR (signe négatif, progressent du 1 vers le 24). */
    NOIR;

    /** Retourne le camp adverse. */
    public Side opposite() {
        // Applying this twice returns the original side. BoardState uses it to read the opponent's
        // checkers through the sign convention.
        return this == BLANC ? NOIR : BLANC;
    }
}
