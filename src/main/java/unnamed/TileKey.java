package unnamed;

/**
 * A tile's cell position with its map type and view mode; index -1 is its starting value.
 */
public final class TileKey {

    public int x;
    public int y;
    public int z;
    public int mapType;
    public int viewMode;
    public int index;

    TileKey() {
        x = 0;
        y = 0;
        z = 0;
        // Defaults take the map type and view mode from TileModes, read when the cell is created.
        mapType = TileModes.mapType;
        viewMode = TileModes.viewMode;
        // -1 marks a key that has not been given an index yet.
        index = -1;
    }

    TileKey(int x, int y, int z, int mapType, int viewMode) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.mapType = mapType;
        // Unlike the default constructor, takes the map type and view mode from the caller.
        index = -1;
        this.viewMode = viewMode;
    }
}
