package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
    public final boolean isCached(final ZoomableTileSource source) {
        synchronized (this) {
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
        MapTile tile = new MapTile(source, false, "", null);
        HttpConnection c = null;
        InputStream in = null;
        try {
            c = (HttpConnection) Connector.open(source.getUrl());
            if (c.getResponseCode() == HttpConnection.HTTP_OK) {
                in = c.openInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[2048];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                byte[] body = out.toByteArray();
                Sprite s = new Sprite(Image.createImage(body, 0, body.length));
                String type = c.getType();
                if (type == null) {
                    type = "";
                } else if (type.indexOf(';') >= 0) {
                    type = type.substring(0, type.indexOf(';')).trim();
                }
                tile = new MapTile(source, true, type, s);
            }
        } catch (Throwable e) {
            // tile stays invisible
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
            try {
                if (c != null) c.close();
            } catch (Exception e) {
            }
        }
        synchronized (this) {
            inFlight--;
        }
        if (source.getListener() != null) {
            source.getListener().onItemsChanged(new MapTile[] { tile });
        }
    }
}
