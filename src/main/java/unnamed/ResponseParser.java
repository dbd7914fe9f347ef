package unnamed;

import java.util.Vector;

/**
 * Parses the server's answers: UTF-8 text, one record a line, fields split by '|'.
 * An empty body is an empty list; ERROR or a malformed line gives false.
 */
public final class ResponseParser {

	/** Returns the records of the body, each split into exactly count fields, or null. */
	private static Vector records(String body, int count) {
		Vector result = new Vector();
		int start = 0;
		// Lines are split on '\n'. trim removes a trailing '\r', and blank lines are skipped.
		while (start < body.length()) {
			int end = body.indexOf('\n', start);
			if (end < 0) {
				end = body.length();
			}
			String line = body.substring(start, end).trim();
			start = end + 1;
			if (line.length() == 0) {
				continue;
			}
			String[] fields = new String[count];
			int from = 0;
			for (int i = 0; i < count; i++) {
				// The last field runs to the end of the line. e.g. with count 2, "ERROR" has no
				// bar and gives null, and "46.1|14.5|3" leaves a bar in "14.5|3".
				int bar = (i == count - 1) ? line.length() : line.indexOf('|', from);
				if (bar < 0) {
					return null;
				}
				fields[i] = line.substring(from, bar);
				from = bar + 1;
			}
			if (fields[count - 1].indexOf('|') >= 0) {
				return null;
			}
			result.addElement(fields);
		}
		return result;
	}

	/** OK|userId sets the session's user ID. */
	public static boolean parseSessionId(String res, MainApp app) {
		// Only a single OK|id record is accepted. An empty id, as in "OK|", is refused.
		Vector r = records(res, 2);
		if (r == null || r.size() != 1) {
			return false;
		}
		String[] f = (String[]) r.elementAt(0);
		if (!f[0].equals("OK") || f[1].length() == 0) {
			return false;
		}
		app.getSession().userId = f[1];
		return true;
	}

	/** id|name|latitude|longitude|iconType: updates listed vehicles, adds the others. */
	public static boolean parseVehicleList(String res, MainApp app) {
		Vector r = records(res, 5);
		if (r == null) {
			return false;
		}
		Vector parsed = new Vector();
		// Every line is converted before the list is touched, so one bad number leaves the device
		// list unchanged.
		try {
			for (int i = 0; i < r.size(); i++) {
				String[] f = (String[]) r.elementAt(i);
				parsed.addElement(new VehicleInfo(f[0], f[1], Double.parseDouble(f[2]),
						Double.parseDouble(f[3]), Integer.parseInt(f[4])));
			}
		} catch (NumberFormatException e) {
			return false;
		}
		DeviceListScreen list = app.getVehicleListScreen();
		for (int i = 0; i < parsed.size(); i++) {
			VehicleInfo v = (VehicleInfo) parsed.elementAt(i);
			VehicleInfo known = null;
			// Vehicles are matched by id. A known vehicle keeps its name, and only its position
			// and icon change.
			for (int j = 0; j < list.getDeviceCount() && known == null; j++) {
				if (list.getDevice(j).id.equals(v.id)) {
					known = list.getDevice(j);
				}
			}
			if (known == null) {
				list.addDevice(v);
			} else {
				known.latitude = v.latitude;
				known.longitude = v.longitude;
				known.iconType = v.iconType;
			}
		}
		return true;
	}

	/** latitude|longitude per point, in time order, into app.trackPoints. */
	public static boolean parseTrackPoints(String res, MainApp app) {
		Vector r = records(res, 2);
		if (r == null) {
			return false;
		}
		// trackPoints is replaced only when every line parses. An empty body gives an empty array.
		GeoCoordinate[] points = new GeoCoordinate[r.size()];
		try {
			for (int i = 0; i < points.length; i++) {
				String[] f = (String[]) r.elementAt(i);
				points[i] = new GeoCoordinate(Double.parseDouble(f[0]), Double.parseDouble(f[1]));
			}
		} catch (NumberFormatException e) {
			return false;
		}
		app.trackPoints = points;
		return true;
	}

	/** type|label|value per event, each handed to the report screen. */
	public static boolean parseEvents(String res, MainApp app) {
		Vector r = records(res, 3);
		if (r == null) {
			return false;
		}
		// Events are appended; this method never clears the report list.
		for (int i = 0; i < r.size(); i++) {
			String[] f = (String[]) r.elementAt(i);
			app.getReportScreen().addReport(new EventInfo(f[0], f[1], f[2]));
		}
		return true;
	}
}
