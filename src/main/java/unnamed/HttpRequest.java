package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches a URL on its own thread and hands the body to the callback.
 */
public final class HttpRequest implements Runnable {
	private final TileLoadCallback callback;
	private String url;
	private int id;

	public HttpRequest(TileLoadCallback callback) {
		this.callback = callback;
	}

	public void fetch(String url, int id) {
		this.url = url;
		this.id = id;
		new Thread(this).start();
	}

	public void run() {
		byte[] body = null;
		HttpConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpConnection) Connector.open(url);
			if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
				in = conn.openInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				body = out.toByteArray();
			}
		} catch (IOException e) {
			body = null;
		} finally {
			try {
				if (in != null) in.close();
				if (conn != null) conn.close();
			} catch (IOException e) { }
		}
		callback.onTileLoaded(id, body);
	}
}
