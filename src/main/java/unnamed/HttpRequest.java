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

	/**
	 * url and id are set before start, so the new thread sees them.
	 */
	public void fetch(String url, int id) {
		this.url = url;
		this.id = id;
		new Thread(this).start();
	}

	public void run() {
		byte[] body = null;
		HttpConnection conn = null;
		try {
			conn = (HttpConnection) Connector.open(url);
			// An IOException leaves body null, and the callback still runs.
			body = readBody(conn);
		} catch (IOException e) {
		} finally {
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (IOException e) {
			}
		}
		// Runs on the fetch thread, not on the UI thread.
		callback.onTileLoaded(id, body);
	}

	/** The body of the answer, or null when it is not 200 OK. */
	static byte[] readBody(HttpConnection conn) throws IOException {
		if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.openInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int n;
			// Copies the body in 2048-byte chunks until read stops returning data.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
