package unnamed;

/** One vehicle of the device list, with its newest known position. */
public final class VehicleInfo {
	/**
	 * Matched by id when a list update arrives.
	 */
	public String id;
	public String name;
	public double latitude;
	public double longitude;
	/**
	 * Parsed from the fifth field of a vehicle line.
	 */
	public int iconType;

	public VehicleInfo(String id, String name, double latitude, double longitude, int iconType) {
		this.id = id;
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.iconType = iconType;
	}
}
