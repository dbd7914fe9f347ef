/*
 * Runs tile downloads on new threads, capping them at three at once with a counter guarded by the
 * instance lock. tryLoad reserves a slot or refuses, and a refused request is not queued. load
 * fetches the source's URL, decodes a 200 answer into a Sprite, cuts the content type at ';',
 * frees the slot and reports the tile to the source's listener, loaded or not.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Loads tiles on threads, at most three at a time, and hands them to the source's listener.
 */
public final class TileCache {

    private static TileCache instance;

    private int inFlight;

    public static synchronized TileCache getInstance() {
        if (instance == null) {
            instance = new TileCache();
        }
        return instance;
    }

    /**
     * Takes the request and starts loading it; false when three loads are running.
     */
    public final boolean tryLoad(final ZoomableTileSource source) {
        synchronized (this) {
            // Check and increment share one lock, so a fourth concurrent call sees 3 and is
            // refused.
            if (inFlight >= 3) {
                return false;
            }
            inFlight++;
        }
        new Thread(new Runnable() {
            public void run() {
                load(source);
            }
        }).start();
        return true;
    }

    private void load(ZoomableTileSource source) {
        // Starts as a failed tile so every error path still reports something.
        MapTile tile = new MapTile(source, false, "", null);
        HttpConnection c = null;
        try {
            c = (HttpConnection) Connector.open(source.getUrl());
            byte[] body = HttpRequest.readBody(c);
            if (body != null) {
                Sprite s = new Sprite(Image.createImage(body, 0, body.length));
                String type = c.getType();
                if (type == null) {
                    type = "";
                } else if (type.indexOf(';') >= 0) {
                    // For example "text/html; charset=UTF-8" becomes "text/html".
                    type = type.substring(0, type.indexOf(';')).trim();
                }
                tile = new MapTile(source, true, type, s);
            }
        } catch (Throwable e) {
            // tile stays not loaded
        } finally {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
            }
        }
        // Freed before the listener is told, so a listener that calls tryLoad again can get the
        // slot.
        synchronized (this) {
            inFlight--;
        }
        if (source.getListener() != null) {
            source.getListener().onItemsChanged(new MapTile[] { tile });
        }
    }
}
