package unnamed;

import java.util.Vector;

/**
 * Map view controller.
 * 
 * Renders the visible map tiles onto an offscreen image and keeps a cache of
 * the tiles received so far.
 */
public final class TileMapView implements MapItemListener {
  private Sprite offscreen;
  /** The image dimensions. */
  private int pixelWidth, pixelHeight;
  private final int tileWidth = 250;
  private final int tileHeight = 250;
  /** The mapState. */
  private MapState state;
  /** The bounding box of the tiles that will be rendered in this image. */
  private int minTileX, maxTileX, minTileY, maxTileY;
  /** The zoom level. */
  private int zoom;
  /** The mode (map type) currently in use. */
  private int mode = TileModes.mapType;
  /** The previous map type. */
  private int previousMode = 1;
  /** The map scale */
  private int scaleStep = 1;

  ScreenPoint origin;

  Vector cache;

  private final Graphics canvas;

  private TileMap owner;

  private TileCache tileLoader;

  /**
   * Get the current image of this map. The coordinate of the top-left corner of
   * the image is returned in "offset".
   * 
   * @param offset receives the offset of the image
   * @return the offscreen image
   */
  public final Sprite getViewImage(ScreenPoint offset) {
    offset.x = origin.x;
    offset.y = origin.y;
    return offscreen;
  }

  /**
   * Refresh the display. This method calculates which tiles should be on the
   * screen, draws the cached ones and queues requests for the missing ones.
   */
  public final void refreshView() {
    int oldMinTileX = minTileX, oldMinTileY = minTileY;

    int oldZoom = zoom;
    zoom = state.getZoom();

    BoundingBox boundingBox = state.getBounds();
    // Number of tiles along one axis at this zoom, e.g. zoom 3 gives 8.
    long mapSize = 1 << state.getZoom();

    // Make sure minTile and maxTile are correct
    minTileX = (int) (((boundingBox.minLon + 180) / 360.0) * mapSize);
    maxTileX = (int) (((boundingBox.maxLon + 180) / 360.0) * mapSize);

    // Web Mercator term tan(lat) + sec(lat); its log is taken relative to pi to get the tile row.
    double f = Math.tan((Math.PI * boundingBox.maxLat) / 180.0)
            + 1.0
            / Math.cos((Math.PI * boundingBox.maxLat) / 180.0);
    
    DecimalString dec = new DecimalString(String.valueOf(f));
    dec.log();
    try {
      f = Double.parseDouble(dec.toString());
    }
    catch (NumberFormatException e) {
      System.out.print(f + " == " + dec.toString());
    }
    // The northern edge gives the smallest row, so maxLat feeds minTileY and minLat feeds
    // maxTileY.
    minTileY = (int) (((1.0 - f / Math.PI) / 2) * mapSize);
    dec.setValue(String.valueOf(Math.tan((Math.PI * boundingBox.minLat) / 180.0) + 1.0 / Math.cos((Math.PI * boundingBox.minLat) / 180.0)));
    dec.log();
    maxTileY = (int) (((1.0 - (Double.parseDouble(dec.toString()) / Math.PI)) / 2) * mapSize);

    // Swap so the min bounds never exceed the max bounds, whatever the orientation of the bounding
    // box.
    if (minTileX > maxTileX) {
      int t = minTileX;
      minTileX = maxTileX;
      maxTileX = t;
    }
    if (minTileY > maxTileY) {
      int t = minTileY;
      minTileY = maxTileY;
      maxTileY = t;
    }

    
    // Center tile of the visible box plus one on each axis; tileDistance measures cache entries
    // against it.
    viewCenter = new TileKey(((maxTileX + minTileX) >> 1) + 1, ((maxTileY + minTileY) >> 1) + 1, state.getZoom(), mode, state.getViewMode());

    previousMode = mode;
    mode = state.getMapType();
    // When the map type changes, tileDistance scores are multiplied by 10000.
    if (mode == previousMode) {
      scaleStep = 1;
    }
    else {
      scaleStep = 10000;
    }

    updateOrigin();

    // Draw the new tiles

    Vector visTiles = new Vector();
    collectVisibleTiles(visTiles);

    // Same zoom and map type: the old image is shifted by the tile offset and only new tiles are
    // redrawn; otherwise every tile is drawn from scratch.
    if (zoom == oldZoom && mode == previousMode) {

      synchronized (canvas) {
        canvas.setAlpha(255);
        // Draw the old image, offset by the translation in tiles. Shift in pixels, e.g. moving one
        // tile right gives oldMinTileX - minTileX = -1, so a draw at x = -250.
        canvas.drawSprite(offscreen, (oldMinTileX - minTileX) * tileWidth, (oldMinTileY - minTileY) * tileHeight);

      }
      for (int w = 0, wCount = visTiles.size(); w < wCount; w++) { // every visible tile

        ScreenPoint pt = (ScreenPoint) visTiles.elementAt(w);
        int cellX = (pt.x - minTileX) * tileWidth;
        int cellY = (pt.y - minTileY) * tileHeight;

        TileKey key = new TileKey(pt.x, pt.y, zoom, mode, state.getViewMode());
        int index;
        if ((index = findCached(key)) != -1) { // Already cached, let's use that image
          MapLayerSet set = (MapLayerSet) cache.elementAt(index);
          synchronized (canvas) {
            canvas.clearRect(cellX, cellY, tileWidth, tileHeight);
            for (int i = 0; i < set.items.size(); i++) {
              Sprite img = (Sprite) set.items.elementAt(i);
              canvas.drawSprite(img, cellX, cellY);
            }
          }

        }
        else {

          synchronized (canvas) {
            canvas.clearRect(cellX, cellY, tileWidth, tileHeight);
            // A missing tile is filled with part of the offscreen image itself until its data
            // arrives.
            canvas.drawSprite(offscreen, cellX, cellY);
          }
          boolean pushable = false;
          synchronized (slotLock) {
            // A tile already in flight is not queued again.
            pushable = !(isSlotted(key));
          }
          if (pushable) {
            ZoomableTileSource query = createTileRequest(pt.x, pt.y, zoom, TileModes.viewMode);
            synchronized (queueLock) {
              pendingQueue.push(query);
            }

          }
        }

      }
    }
    else { // everything is going to change, no sense keeping redrawing
      // old stuff, let's just draw it all from scratch again

      for (int w = 0, wCount = visTiles.size(); w < wCount; w++) { // every visible tile

        ScreenPoint pt = (ScreenPoint) visTiles.elementAt(w);
        int cellX = (pt.x - minTileX) * tileWidth;
        int cellY = (pt.y - minTileY) * tileHeight;

        int index;
        if ((index = findCached(new TileKey(pt.x, pt.y, zoom, mode, state.getViewMode()))) != -1) {
          MapLayerSet set = (MapLayerSet) cache.elementAt(index);
          synchronized (canvas) {
            for (int i = 0; i < set.items.size(); i++) {
              Sprite img = (Sprite) set.items.elementAt(i);
              canvas.drawSprite(img, cellX, cellY);
            }
          }

        }
        else {
          synchronized (canvas) {
            canvas.drawSprite(offscreen, cellX, cellY);
          }
          ZoomableTileSource query = createTileRequest(pt.x, pt.y, zoom, TileModes.viewMode);
          synchronized (queueLock) {
            pendingQueue.push(query);
          }
        }
      }

    }

    // The origin is computed again after drawing, before the owner repaints.
    updateOrigin();
    owner.paint();
    fillPending(); // Fill remaining slots
    System.gc();

  }

  /**
   * Only mode 1 or 2 creates a source; any other mode leaves result null.
   */
  private ZoomableTileSource createTileRequest(int x, int y, int zoom, int mode) {
    ZoomableTileSource result = null;
    if (mode == 1) {
      result = new GoogleStaticMap();
    }else if (mode == 2) {
      result = new OsmTileSource();
    }
    result.setTileX(x);
    result.setTileY(y);
    result.setZoom(zoom);
    result.setListener(this);
    return result;
  }

  /**
   * Enumerate all the tiles that need to be rendered on the current offscreen
   * image, ring by ring from the border inwards. They are returned as tile
   * coordinates.
   * 
   * @param v receives the tile coordinates
   */
  private void collectVisibleTiles(Vector v) {
    int minX = minTileX;
    int minY = minTileY;
    int maxX = maxTileX;
    int maxY = maxTileY;

    v.removeAllElements();

    for (;;) {
      // An empty or fully consumed box stops the loop; a single remaining cell is added once.
      if (minX > maxX || minY > maxY) {
        break;
      }
      else if (minX == maxX && minY == maxY) {
        v.addElement(new ScreenPoint(minX, minY));
        break;
      }
      else {
        for (int x = minX + 1; x <= maxX; ++x)
          v.addElement(new ScreenPoint(x, minY));
        for (int y = minY + 1; y <= maxY; ++y)
          v.addElement(new ScreenPoint(maxX, y));
        for (int x = maxX - 1; x >= minX; --x)
          v.addElement(new ScreenPoint(x, maxY));
        for (int y = maxY - 1; y >= minY; --y)
          v.addElement(new ScreenPoint(minX, y));
      }

      minX++;
      maxX--;
      minY++;
      maxY--;
    }
  }

  /**
   * Searches newest first and matches x, y, zoom and map type; view mode is not
   * compared.
   */
  private int findCached(TileKey key) {
    synchronized (cacheLock) {
      for (int w = cache.size() - 1; w >= 0; w--) {
        MapLayerSet set = (MapLayerSet) cache.elementAt(w);
        if (set.origin.x == key.x && set.origin.y == key.y && set.origin.z == key.z && set.origin.mapType == key.mapType) {
          return w;
        }
      }
      return -1;
    }
  }

  /**
   * For a 2-zoom gap and a 1-tile offset the score is (2*15+1)*(1+0+1)=62, times scaleStep.
   * Coordinates at the finer zoom are shifted down to the coarser one.
   */
  private int tileDistance(TileKey tile) {

    int score = 0;
    if (tile.z < viewCenter.z) {
      int delta = (viewCenter.z - tile.z);

      int xd = tile.x - (viewCenter.x >> delta);
      if (xd < 0)
        xd *= -1;
      int yd = tile.y - (viewCenter.y >> delta);
      if (yd < 0)
        yd *= -1;

      score = (delta * 15 + 1) * (xd + yd + 1);
    }
    else {
      int delta = (tile.z - viewCenter.z);
      int xd = viewCenter.x - (tile.x >> delta);
      if (xd < 0)
        xd *= -1;
      int yd = viewCenter.y - (tile.y >> delta);
      if (yd < 0)
        yd *= -1;
      score = (delta * 15 + 1) * (xd + yd + 1);
    }
    return score * scaleStep;
  }

  private TileKey viewCenter;

  public final void onItemsChanged(MapTile[] items) {

    // Only the first item carries the source; a second item, if present, supplies an extra layer
    // image.
    MapTile tile = items[0];

    final ZoomableTileSource source = tile.source;

    int x = source.getTileX();
    int y = source.getTileY();
    int zoomLevel = source.getZoom();

    TileKey key = new TileKey(x, y, zoomLevel, TileModes.mapType, state.getViewMode());
    // Release slot
    synchronized (slotLock) {
      // Frees the in-flight slot for this tile; slotCount is decremented only when a slot
      // matched, as clearCache has already freed the others.
      for (int index = 0; index <= 3; index++) {
        if (slots[index] != null && slots[index].z == key.z && slots[index].x == key.x && slots[index].y == key.y) {
          slots[index] = null;
          slotCount--;
          break;
        }
      }
    }

    fillPending();

    if (tile.loaded && (tile.contentType.equals("image/png") || tile.contentType.equals("image/jpeg") || tile.contentType.equals("image/gif"))) {

      final Sprite images[];

      images = new Sprite[items.length];

      images[0] = tile.image;
      if (items.length == 2) {
        images[1] = items[1].image;
      }

      final MapLayerSet set = new MapLayerSet(key, images);
      // Drawn at once only if it belongs to the current zoom and type and lies inside the visible
      // box.
      if (mode == set.origin.mapType && zoom == set.origin.z && set.origin.x >= minTileX && set.origin.x <= maxTileX && set.origin.y >= minTileY && set.origin.y <= maxTileY) {
        synchronized (canvas) {
          int cellX = (set.origin.x - minTileX) * tileWidth;
          int cellY = (set.origin.y - minTileY) * tileHeight;
          canvas.clearRect(cellX, cellY, tileWidth, tileHeight);
          for (int r = 0; r < images.length; r++) {
            if (images[r] != null) {
              canvas.drawSprite(images[r], cellX, cellY);
              owner.paint();
            }
          }
        }
      }

      synchronized (cacheLock) {
        // The cache holds at most 100 sets; beyond that an entry is replaced only if it scores
        // farther than the new set, otherwise the new set is dropped.
        if (cache.size() < 100) {
          cache.addElement(set);
        }
        else { // replace the cached tile that is farthest from the view center

          int highestScore = tileDistance(set.origin);
          int furthestIndex = -1;
          for (int w = cache.size() - 1; w >= 0; w--) {

            int score;
            if ((score = tileDistance(((MapLayerSet) cache.elementAt(w)).origin)) > highestScore) {
              highestScore = score;
              furthestIndex = w;
            }
          }
          if (furthestIndex != -1) {
            cache.setElementAt(set, furthestIndex);
          }
        }
      }
      findCached(set.origin);

    }

    // A loaded PNG returns here; any other result is queued again if the tile is still on screen.
    if (tile.loaded && tile.contentType.equals("image/png")) {
      return;
    }
    // Request the tile again if it is still on screen
    if (mode == key.mapType &&
        zoom == key.z && 
        key.x >= minTileX && key.x <= maxTileX &&
        key.y >= minTileY && key.y <= maxTileY) {
      ZoomableTileSource query = createTileRequest(x, y, zoomLevel, TileModes.viewMode);
      synchronized (queueLock) {
        pendingQueue.push(query);
      }
      fillPending();
    }
  }

  private void updateOrigin() {
    BoundingBox boundingBox = state.getBounds(); // The bounding box of the map
    long mapSize = 1 << state.getZoom(); // the number of tiles along one
                                         // direction for the current zoom level

    // For the left boundary of the bounding box, calculate the fraction along
    // the length of the 'render' tiles by which it lies to the right of the
    // left edge of the 'render area'

    double x;
    // Fractional part of the tile column times the tile width gives the pixel offset of the left
    // edge, e.g. 12.4 gives 100.
    x = (((boundingBox.minLon + 180) * mapSize) / 360);
    x -= (int) x;
    x = x * tileWidth;

    // For the top boundary of the bounding box, calculate the fraction along
    // the length of the 'render' tiles by which it lies above the top
    // edge of the 'render area'
    double y;
    y = Math.tan((Math.PI * boundingBox.maxLat) / 180.0) + 1.0 / Math.cos((Math.PI * boundingBox.maxLat) / 180.0);
    // Take the log of the value through DecimalString
    DecimalString dec = new DecimalString(String.valueOf(y));
    dec.log();
    try {
      y = Double.parseDouble(dec.toString());
    }
    catch (NumberFormatException e) {
      System.out.print(y + " == " + dec.toString());
    }
    // Same row formula as in refreshView; the fraction times the tile height gives the vertical
    // pixel offset.
    y = (((1.0 - y / Math.PI) / 2) * mapSize);
    y -= (int) y;
    y = y * tileHeight;

    origin.x = (int) x;
    origin.y = (int) y;
  }

  // Tiles currently being requested
  private TileKey[] slots;

  private int slotCount;
  // Pending tile requests
  private TileRingBuffer pendingQueue;

  private void fillPending() {
    synchronized (slotLock) {
      // keep up to three requests in flight
      int push = 3 - this.slotCount;
      while (push > 0) {
        try {

          ZoomableTileSource source;
          synchronized (queueLock) {
            if (this.pendingQueue.count == 0) {
              return;
            }
            // The newest queued request (head) is served first.
            source = (ZoomableTileSource) ((this.pendingQueue.count > 0) ? this.pendingQueue.items[this.pendingQueue.head] : null);
          }
          int x = source.getTileX();
          int y = source.getTileY();

          int zoomLevel = source.getZoom();

          TileKey key = new TileKey(x, y, zoomLevel, TileModes.mapType, state.getViewMode());

          int index = findCached(key);

          boolean slotted = isSlotted(key);

          // Rejects tiles outside 0..2^zoom-1 on either axis.
          boolean inRange = x >= 0 && y >= 0 && x < (1 << zoomLevel) && y < (1 << zoomLevel);

          if (index != -1 || slotted || !inRange) { // already cached, already
                                                    // requested or off the map
            synchronized (queueLock) {
              pendingQueue.pop();
            }
            continue;
          }
          // A request that tileLoader does not accept leaves the queue unchanged and ends the
          // loop through the break.
          if (tileLoader.tryLoad(source)) { // request accepted, take a slot
            synchronized (queueLock) {
              pendingQueue.pop();
            }

            synchronized (slotLock) {
              int w;
              // The precheck slotCount < 3 keeps w below 3 here.
              for (w = 0; w < 3 && slots[w] != null; w++) {
              }
              slots[w] = key;
              slotCount++;
              push--;
              continue;
            }
          }
        }
        catch (final Exception e) {
          e.printStackTrace();
        }
        break;
      }

    }
  }

  /**
   * The locks are static, so every instance shares them.
   */
  private static final Object slotLock = new Object();
  private static final Object cacheLock = new Object();
  private static final Object queueLock = new Object();

  private boolean isSlotted(TileKey key) {
    synchronized (slotLock) {
      for (int i = 0; i < 3; i++) {
        if (slots[i] != null && slots[i].z == key.z && slots[i].x == key.x && slots[i].y == key.y) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Get geo coordinates of the center of an X x Y tile at a zoom factor
   * 
   * @param xtile
   * @param ytile
   * @param zoom
   * @return
   */
  public static GeoCoordinate tileToLatLng(int xtile, int ytile, int zoom) {
    // Computes the NW corner and the next row's latitude, then returns the cell midpoint.
    int n = 1 << zoom;
    double spanX = 360.0 / n;
    double lon_deg = -180.0 + xtile * spanX;
    double step = -2.0 / n;
    double yNorm = 1.0 + ytile * step;
    double nextLat = (2.0 * FdlibmMath.atan(FdlibmMath.exp(Math.PI * (step + yNorm))) - 1.5707963267948966) * 57.29577951308232;
    double lat_deg = (2.0 * FdlibmMath.atan(FdlibmMath.exp(Math.PI * yNorm)) - 1.5707963267948966) * 57.29577951308232;
    double spanY = nextLat - lat_deg;
    if (spanX < 0) {
      lon_deg += spanX;
      spanX = -spanX;
    }
    if (spanY < 0) {
      lat_deg += spanY;
      spanY = -spanY;
    }

    if (spanY != 0 && spanX != 0) {
      lat_deg += spanY / 2;
      lon_deg += spanX / 2;
    }

    return new GeoCoordinate(lat_deg, lon_deg);

  }

  int pixelOffset;

  private boolean disposed = false;

  public TileMapView(TileMap owner, int width, int height) {

    this.owner = owner;
    this.origin = new ScreenPoint(0, 0);
    this.cache = new Vector();
    this.pixelOffset = 0;
    // Five slot entries, but the loops use only indexes 0 to 2 or 0 to 3.
    this.slots = new TileKey[5];

    // Two extra tiles on each axis leave room for the partial tiles at both edges, e.g. width 240
    // gives 500 pixels.
    pixelWidth = (width / tileWidth + 2) * tileWidth;
    pixelHeight = (height / tileHeight + 2) * tileHeight;
    offscreen = Sprite.create(pixelWidth, pixelHeight, 0xFFFFFFFF);
    canvas = this.offscreen.getGraphics();

    pendingQueue = new TileRingBuffer();
    state = MapState.getInstance();

    canvas.drawString("loading...", 125, 125);
    slotCount = 0;
    tileLoader = TileCache.getInstance();
    int mapType;
    // Map types outside 0..3 fall back to the default.
    if ((mapType = this.state.getMapType()) < 0 || mapType > 3) {
      mapType = TileModes.mapType;
    }
    mode = mapType;

  }

  public final void clearCache() {
    synchronized (cacheLock) {
      cache.removeAllElements();
    }
    synchronized (slotLock) {
      slotCount = 0;
      for (int i = 0; i <= 3; i++) {
        slots[i] = null;
      }
    }
    System.gc();
  }
}
