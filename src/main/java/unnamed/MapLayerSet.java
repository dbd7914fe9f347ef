package unnamed;

import java.util.Vector;

/**
 * Groups the image layers of one tile.
 */
public final class MapLayerSet {

    public TileKey origin;
    public Vector items;

    public MapLayerSet(TileKey tileKey, Sprite[] images) {
        items = new Vector();

        {
            // Null entries are skipped, so items can be shorter than images.
            for (int i = 0; i < images.length; i++) {
                if (images[i] != null) {
                    items.addElement(images[i]);
                }
            }
        }
        origin = tileKey;
    }
}
