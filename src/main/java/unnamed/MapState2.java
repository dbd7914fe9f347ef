package unnamed;

/**
 * Tile cell position with cell sizes; index -1 is its starting value.
 */
public final class MapState2 {

    public int x;
    public int y;
    public int z;
    public int cellWidth;
    public int cellHeight;
    public int index;

    MapState2() {
        x = 0;
        y = 0;
        z = 0;
        // Defaults take width from modeDefault and height from modeSmall, read when the cell is
        // created.
        cellWidth = TileModes.modeDefault;
        cellHeight = TileModes.modeSmall;
        index = -1;
    }

    MapState2(int cx, int cy, int cz, int w, int h) {
        x = cx;
        y = cy;
        z = cz;
        cellWidth = w;
        index = -1;
        cellHeight = h;
    }
}
