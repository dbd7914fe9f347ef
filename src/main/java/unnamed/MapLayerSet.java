package unnamed;

import java.util.Vector;

/**
 * Groups the images of one origin level.
 */
public final class MapLayerSet {

    public TileKey origin;
    public Vector items;

    public MapLayerSet(TileKey originLevel, Sprite[] setImages) {
        items = new Vector();

        {
            // Null entries are skipped, so items can be shorter than setImages.
            for (int i = 0; i < setImages.length; i++) {
                if (setImages[i] != null) {
                    items.addElement(setImages[i]);
                }
            }
        }
        origin = originLevel;
    }
}
