package unnamed;

/**
 * Raised when game data cannot be read.
 */
public class GameException extends Exception {

    public GameException() {
    }

    public GameException(String message) {
        super(message);
    }
}
