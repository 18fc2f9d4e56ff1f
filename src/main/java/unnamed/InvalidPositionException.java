package unnamed;

/**
 * Thrown by the board for a row or column that lies off the 8x8 board.
 */
public final class InvalidPositionException extends RuntimeException {

    public InvalidPositionException(String message) {
        super(message);
    }
}
