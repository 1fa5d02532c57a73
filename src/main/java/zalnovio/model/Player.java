package zalnovio.model;

/**
 * Un joueur de la partie : nom et camp.
 * Un joueur peut être une intelligence artificielle.
 */
public class Player {

    /**
     * All fields are final, so a player's name, side and AI flag cannot change after construction.
     */
    private final String name;
    private final Side side;
    private final boolean ai;

    /** Crée un joueur. */
    public Player(String name, Side side, boolean ai) {
        this.name = name;
        this.side = side;
        this.ai = ai;
    }

    /** Nom affiché du joueur. */
    public String getName() {
        return name;
    }

    /** Camp du joueur (BLANC ou NOIR). */
    public Side getSide() {
        return side;
    }

    /** Indique si ce joueur est une intelligence artificielle. */
    public boolean isAi() {
        return ai;
    }
}
