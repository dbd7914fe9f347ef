package unnamed;

/**
 * A loaded tile: its request, success, content type and image.
 */
public final class MapTile {

    public ZoomableTileSource source;
    public boolean loaded;
    /**
     * Empty when the type is unknown or the load failed. Any ';' parameters are removed.
     */
    public String contentType;
    public Sprite image;

    public MapTile(ZoomableTileSource source, boolean loaded, String contentType, Sprite image) {
        this.source = source;
        this.loaded = loaded;
        this.contentType = contentType;
        this.image = image;
    }
}
