package unnamed;

/**
 * Receives the body of an HttpRequest, or null when the request failed.
 */
public interface TileLoadCallback {
	/**
	 * Called on the request's thread. id is the value that was passed to fetch.
	 */
	void onTileLoaded(int id, byte[] response);
}
