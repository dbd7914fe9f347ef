package unnamed;

/**
 * A pixel position, also used for tile columns and rows.
 */
public final class ScreenPoint {

    public int x;
    public int y;

    /**
     * Leaves x and y at 0 for the caller to set.
     */
    public ScreenPoint() {
    }

    public ScreenPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
