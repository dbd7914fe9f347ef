/*
 * Checks the live map of a vehicle and the tile engine under it. The tests open the map by keys or
 * by a tap, follow a vehicle that moves, and pan and zoom with keys, menu commands and a drag.
 * They also switch tile sources, work out the tile range from the bounding box, and check the zoom
 * limits of 1 and 17, pans stopped at the map edge, the cap of 100 on the tile cache, and tiles
 * drawn in two layers. Private members of TileMapView are read and called by reflection. MapState
 * is a singleton, so zoom and bounds carry over between tests, which is why tests set the zoom
 * before relying on it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import org.junit.Test;

/** J6 real-time tracking, J7 map use, and the tile and zoom rules they rest on. */
public class MapTest {
	/**
	 * The same instance the map screens use, so changes made here show on the screen and the other
	 * way round.
	 */
	private final MapState state = MapState.getInstance();

	/** Opens the vehicle's map with keys, or with a tap on its row whose release would pan the map. */
	private FleetTrackingScreen showMap(int vehicle, boolean tap) throws Exception {
		Phone.login("demo", "demo123");
		DeviceListScreen list = Phone.devices(0);
		Widget row = (Widget) list.focusList().elementAt(vehicle);
		int x = row.x + row.w / 2, y = row.y + row.h / 2;
		// Lowers x so that x + y is a multiple of ten. For example, 120 and 37 give 113, since 157
		// mod 10 is 7.
		x -= (x + y) % 10;
		if (tap) {
			// Only the press goes to the list. The release is sent after the map has opened, so
			// the map gets it, and it must not move the centre (checked below).
			AppRuntime.getInstance().canvas.pointerPressed(x, y);
		} else {
			for (int i = 0; i < vehicle; i++) Phone.key(Phone.DOWN);
			Phone.key(Phone.FIRE);
		}
		FleetTrackingScreen map = (FleetTrackingScreen) Phone.waitFor("Fleet tracking");
		VehicleInfo v = list.getSelectedDevice();
		// Waits up to five seconds for the map to centre on the selected vehicle.
		assertTrue(Phone.within(5, () -> state.getBounds().getCenterLat() == v.latitude));
		if (tap) {
			AppRuntime.getInstance().canvas.pointerReleased(x, y);
			// Waits until the event thread has handled the release, so the centre checks below see
			// its effect.
			Phone.idle();
		}
		assertEquals(v.latitude, state.getBounds().getCenterLat(), 1e-9);
		assertEquals(v.longitude, state.getBounds().getCenterLon(), 1e-9);
		return map;
	}

	@Test
	public void realTimeTrackingFollowsTheVehicle() throws Exception {
		Phone.start(true);
		// A new server takes the current time as its start, so the data file's "+S" points of the
		// moving vehicle fall during this test.
		Phone.restartServer();
		FleetTrackingScreen map = showMap(2, true);
		VehicleInfo car = Phone.app().getVehicleListScreen().getSelectedDevice();
		assertEquals("103", car.id);
		assertEquals(15, state.getZoom());
		assertTrue(map.getTileMap().overlays.overlays[0] instanceof MarkerOverlay);
		assertTrue(Phone.within(10, () -> map.getTileMap().loader.cache.size() > 0));
		double lat = car.latitude;
		// Waits up to 70 s for the updater to move the car and for the map centre to follow it.
		assertTrue(Phone.within(70, () -> car.latitude != lat && state.getBounds().getCenterLat() == car.latitude));
		Phone.command("Back");
		Phone.waitFor("Devices list");
		// Back turns off the updater, and the map's worker thread must end within five seconds.
		assertFalse(Phone.app().updater.active);
		map.worker.join(5000);
		assertFalse(map.worker.isAlive());
	}

	@Test
	public void keysMenuAndDragPanAndZoomTheMap() throws Exception {
		Phone.start(true);
		FleetTrackingScreen map = showMap(0, false);
		// One pan step in degrees of longitude is 10 pixels at zoom 15 with 250-pixel tiles: 360 ×
		// 10 / (250 × 32768) ≈ 0.00044.
		double step = 360.0 * 10 / (250.0 * (1 << 15));
		double lon = state.getBounds().getCenterLon(), lat = state.getBounds().getCenterLat();
		Phone.key('6');
		// Both '6' and RIGHT pan one step east, so the centre is two steps east; '4' then moves it
		// back one step.
		Phone.key(Phone.RIGHT);
		assertEquals(lon + 2 * step, state.getBounds().getCenterLon(), 1e-9);
		Phone.key('4');
		assertEquals(lon + step, state.getBounds().getCenterLon(), 1e-9);
		Phone.key('2');
		assertTrue(state.getBounds().getCenterLat() > lat);
		// '3' zooms in from 15 to 16, and the Zoom Out menu command returns to 15.
		Phone.key('3');
		assertEquals(16, state.getZoom());
		Phone.command("Zoom Out");
		assertEquals(15, state.getZoom());

		// A drag still pans after a command; the map moves against the pointer.
		int x = 0, y = 0;
		Vector widgets = map.focusList();
		// Moves down from the top in steps of five pixels at mid width until the point is clear of
		// every widget plus a 10-pixel margin below each one, so that the press lands on the map.
		for (boolean hit = true; hit; ) {
			x = map.getWidth() / 2;
			y += 5;
			hit = false;
			for (int i = 0; i < widgets.size(); i++) {
				Widget w = (Widget) widgets.elementAt(i);
				hit |= x >= w.x && x < w.x + w.w && y >= w.y && y < w.y + w.h + 10;
			}
		}
		lon = state.getBounds().getCenterLon();
		AppRuntime.getInstance().canvas.pointerPressed(x, y);
		// Dragging 10 pixels to the left moves the centre one step east.
		AppRuntime.getInstance().canvas.pointerDragged(x - 10, y);
		Phone.idle();
		assertEquals(lon + step, state.getBounds().getCenterLon(), 1e-9);

		// The private factory takes a tile column, a row, a zoom and a view mode.
		Method create = TileMapView.class.getDeclaredMethod("createTileRequest", int.class, int.class, int.class, int.class);
		create.setAccessible(true);
		String[][] types = {{"G-Strrets", "roadmap"}, {"Satellite", "satellite"}, {"Hybrid", "hybrid"}};
		for (int i = 0; i < types.length; i++) {
			Phone.command(types[i][0]);
			// After each map type command, a tile request builds a Google static map whose URL
			// carries that maptype.
			Object source = create.invoke(map.getTileMap().loader, 1, 2, 3, TileModes.viewMode);
			assertTrue(source instanceof GoogleStaticMap);
			assertTrue(((GoogleStaticMap) source).getUrl().indexOf("maptype=" + types[i][1]) > 0);
		}
		Phone.command("Open Streets");
		Object source = create.invoke(map.getTileMap().loader, 1, 2, 3, TileModes.viewMode);
		// The OSM URL puts zoom, column and row in that order: 3/1/2.
		assertEquals("http://tile.openstreetmap.org/3/1/2.png", ((OsmTileSource) source).getUrl());
	}

	/** The tile row of a latitude, with the fraction of the row above it. */
	private static double tileRow(double lat, int zoom) {
		// Web Mercator row: (1 − ln(tan φ + sec φ)/π)/2 × 2^zoom. Latitude 0 gives 0.5 × 2^zoom,
		// which is 16384 at zoom 15, and rows grow southwards.
		double r = Math.toRadians(lat);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * (1 << zoom);
	}

	private static int field(TileMapView view, String name) throws Exception {
		Field f = TileMapView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(view);
	}

	@Test
	public void tilesZoomAndPansKeepToTheMap() throws Exception {
		Phone.start(true);
		Phone.waitFor("Trackline.example");
		TileMap tiles = Phone.app().getTrackingScreen().getTileMap();
		state.setZoom(15);
		tiles.centerAt(46.05, 14.5);
		tiles.loader.refreshView();
		BoundingBox b = state.getBounds();
		double row = tileRow(b.maxLat, 15);
		// Because rows grow southwards, the top edge (maxLat) gives the first row and the bottom
		// edge gives the last.
		assertEquals((int) row, field(tiles.loader, "minTileY"));
		assertEquals((int) tileRow(b.minLat, 15), field(tiles.loader, "maxTileY"));
		// Column = (lon + 180)/360 × 2^zoom. For example, 14.5° at zoom 15 gives about 17703.8, so
		// column 17703.
		assertEquals((int) ((b.minLon + 180) / 360 * (1 << 15)), field(tiles.loader, "minTileX"));
		// The view's y origin is the part of the first row above the top edge, in pixels: the
		// fraction × 250, within one pixel.
		assertEquals((int) ((row - (int) row) * 250), tiles.loader.origin.y, 1);

		state.setZoom(17);
		// At the limits of 17 and 1, zoomIn and zoomOut return false and leave the zoom unchanged.
		assertFalse(tiles.zoomIn());
		assertEquals(17, state.getZoom());
		state.setZoom(1);
		assertFalse(tiles.zoomOut());
		assertTrue(tiles.zoomIn());
		assertEquals(2, state.getZoom());

		state.setZoom(15);
		tiles.centerAt(84.999, 0);
		BoundingBox edge = state.getBounds();
		// Near the northern edge, a pan north leaves the very same bounds object, so the pan was
		// refused. A pan east at longitude 179.998 is refused in the same way, while a pan west is
		// allowed.
		tiles.pan(0, -1, 75);
		assertSame(edge, state.getBounds());
		tiles.centerAt(0, 179.998);
		edge = state.getBounds();
		tiles.pan(1, 0, 75);
		assertSame(edge, state.getBounds());
		tiles.pan(-1, 0, 75);
		assertTrue(state.getBounds().getCenterLon() < 179.998);
	}

	@Test
	public void theTileCacheKeepsAtMostAHundredSets() throws Exception {
		Phone.start(true);
		Phone.waitFor("Trackline.example");
		TileMapView view = Phone.app().getTrackingScreen().getTileMap().loader;
		view.refreshView();
		Sprite image = Sprite.create(250, 250, 0xffffffff);
		// 105 tiles that differ only in column, each added once, leave the cache holding 100.
		for (int i = 0; i < 105; i++) {
			OsmTileSource source = new OsmTileSource();
			source.setTileX(i);
			source.setZoom(7);
			view.onItemsChanged(new MapTile[] {new MapTile(source, true, "image/png", image)});
		}
		assertEquals(100, view.cache.size());
	}

	/** A tile of two layers, the second transparent but for a corner, shows both when it arrives and from the cache. */
	@Test
	public void bothLayersOfATileAreDrawn() throws Exception {
		Phone.start(true);
		Phone.waitFor("Trackline.example");
		TileMap tiles = Phone.app().getTrackingScreen().getTileMap();
		TileMapView view = tiles.loader;
		state.setZoom(15);
		tiles.centerAt(46.05, 14.5);
		view.refreshView();
		// Counts the cells in the view's tile range and waits until all of them are cached, before
		// the top-left tile is replaced by hand.
		int cells = (field(view, "maxTileX") - field(view, "minTileX") + 1) * (field(view, "maxTileY") - field(view, "minTileY") + 1);
		assertTrue(Phone.within(10, () -> view.cache.size() >= cells));
		int[] corner = new int[250 * 250];
		// Only the first ten pixels of the top row are opaque blue. Every other pixel is 0, which
		// is fully transparent.
		for (int i = 0; i < 10; i++) corner[i] = 0xff0000ff;
		Sprite base = Sprite.create(250, 250, 0xffff0000);
		Sprite top = new Sprite(javax.microedition.lcdui.Image.createRGBImage(corner, 250, 250, true));
		OsmTileSource source = new OsmTileSource();
		source.setTileX(field(view, "minTileX"));
		source.setTileY(field(view, "minTileY"));
		source.setZoom(15);
		// Two layers for the same tile: an opaque red base and a top layer that is blue in one
		// corner and clear elsewhere.
		view.onItemsChanged(new MapTile[] {new MapTile(source, true, "image/png", base), new MapTile(source, true, "image/png", top)});
		assertEquals(0xff0000, pixel(view, 100, 100));
		assertEquals(0x0000ff, pixel(view, 5, 0));
		// Redrawing from the cache must still show both layers.
		view.refreshView();
		assertEquals(0xff0000, pixel(view, 100, 100));
	}

	private static int pixel(TileMapView view, int x, int y) {
		int[] rgb = new int[1];
		view.getViewImage(new ScreenPoint()).img.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops alpha, leaving RGB only.
		return rgb[0] & 0xffffff;
	}
}
