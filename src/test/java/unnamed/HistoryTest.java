/*
 * Drives the phone UI end to end through the Phone helper: logging in, opening the history range
 * for a device-list menu entry, and checking the route drawn on the map, the return to the range
 * when a period has no points, and that reports are not doubled on a second show. It also checks
 * the date strings against java.time and that ResponseParser refuses ERROR, wrong field counts and
 * bad numbers.
 */
package unnamed;

import static org.junit.Assert.*;

import java.time.LocalDate;
import org.junit.Test;

/** J8 history and J9 reports for a date range, and the parsing they rest on. */
public class HistoryTest {

	/**
	 * Logs in as the demo user, picks the given entry of the device list's menu and waits for its
	 * history range; entry 1 leads on to tracking, entry 2 to reports.
	 */
	private static HistoryRangeScreen range(int menuEntry) throws Exception {
		Phone.start(true);
		Phone.login("demo", "demo123");
		Phone.devices(menuEntry);
		Phone.key(Phone.FIRE);
		return (HistoryRangeScreen) Phone.waitFor("History range");
	}

	@Test
	public void yesterdaysRouteIsDrawnOnTheMap() throws Exception {
		HistoryRangeScreen range = range(1);
		Phone.press((Widget) range.focusList().elementAt(1));
		Phone.command("Show");
		Phone.waitFor("Fleet tracking");
		MainApp app = Phone.app();
		// The route for yesterday has three points, and the map must centre on their box at zoom
		// 11.
		assertEquals(3, app.trackPoints.length);
		assertEquals(11, MapState.getInstance().getZoom());
		BoundingBox route = new BoundingBox(app.trackPoints);
		assertEquals(route.getCenterLat(), MapState.getInstance().getBounds().getCenterLat(), 1e-6);
		assertEquals(route.getCenterLon(), MapState.getInstance().getBounds().getCenterLon(), 1e-6);
		assertTrue(app.getTrackingScreen().getTileMap().overlays.overlays[0] instanceof RouteOverlay);
	}

	@Test
	public void aDatePeriodWithoutPointsReturnsToTheRange() throws Exception {
		HistoryRangeScreen range = range(1);
		Phone.press((Widget) range.focusList().elementAt(2));
		// Choosing entry 2 adds two date fields, growing the focus list to five; entries 3 and 4
		// are the fields.
		assertEquals(5, range.focusList().size());
		String[] dates = {"2020-01-01", "2020-01-02"};
		for (int i = 0; i < 2; i++) {
			TextField field = (TextField) range.focusList().elementAt(3 + i);
			Phone.key(Phone.DOWN);
			LayoutManager editor = Phone.waitFor("Date (yyyy-mm-dd)");
			assertEquals(field.getText(), ((TextField) editor.focusList().elementAt(0)).getText());
			for (int j = 0; j < 10; j++) Phone.key(-8);
			Phone.type(dates[i]);
			Phone.command("OK");
			Phone.waitFor("History range");
			assertEquals(dates[i], field.getText());
		}
		Phone.command("Show");
		Phone.dismiss("No history path available for this vehicle.");
		Phone.waitFor("History range");
		// A period without points leaves an empty, non-null array.
		assertEquals(0, Phone.app().trackPoints.length);
	}

	@Test
	public void reportsListTheRangesEventsOnce() throws Exception {
		HistoryRangeScreen range = range(2);
		Phone.press((Widget) range.focusList().elementAt(1));
		// Showing the same range twice must still list one event, so the list is rebuilt rather
		// than appended to.
		for (int i = 0; i < 2; i++) {
			Phone.command("Show");
			ReportsScreen reports = (ReportsScreen) Phone.waitFor("Reports");
			assertEquals(1, reports.reportList.items.size());
			ReportItem item = (ReportItem) reports.reportList.items.elementAt(0);
			assertEquals("Ignition on", item.name);
			assertEquals("Slovenska cesta", item.value);
			// The event's icon must be the registry's cached sprite, compared by identity.
			assertSame(IconRegistry.getIcon(5), item.icon);
			Phone.command("Back");
			Phone.waitFor("Devices list");
			Phone.key(Phone.FIRE);
			Phone.waitFor("History range");
		}
	}

	@Test
	public void todayAndYesterdayAreTheLocalDates() {
		PeriodStrings strings = new PeriodStrings();
		// get must match the ISO local dates, zero-padded.
		assertEquals(LocalDate.now().toString(), strings.get(0));
		assertEquals(LocalDate.now().minusDays(1).toString(), strings.get(1));
	}

	@Test
	public void errorsAndMalformedLinesAreRefused() throws Exception {
		Phone.start(true);
		Phone.waitFor("Trackline.example");
		MainApp app = Phone.app();
		// An empty body is accepted as zero points.
		assertTrue(ResponseParser.parseTrackPoints("", app));
		assertEquals(0, app.trackPoints.length);
		// CRLF line ends are trimmed, so the second point's longitude parses as 14.6.
		assertTrue(ResponseParser.parseTrackPoints("46.1|14.5\r\n46.2|14.6\n", app));
		assertEquals(14.6, app.trackPoints[1].longitude, 0);
		assertFalse(ResponseParser.parseTrackPoints("ERROR", app));
		// A third field leaves '|' inside the last field, which is refused.
		assertFalse(ResponseParser.parseTrackPoints("46.1|14.5|3", app));
		assertFalse(ResponseParser.parseTrackPoints("46.1|east", app));
		assertFalse(ResponseParser.parseEvents("1|Ignition on", app));
		assertFalse(ResponseParser.parseVehicleList("101|Van|46.1|14.5|x", app));
		assertFalse(ResponseParser.parseSessionId("OK|", app));
		// The refused vehicle line adds no device, since every number is parsed before the list is
		// touched.
		assertEquals(0, app.getVehicleListScreen().getDeviceCount());
	}
}
