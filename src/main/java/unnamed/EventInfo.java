package unnamed;

/** One event of a vehicle report. */
public final class EventInfo {
	/**
	 * Fields in the order of a type|label|value line.
	 */
	public String type;
	public String label;
	public String value;

	public EventInfo(String type, String label, String value) {
		this.type = type;
		this.label = label;
		this.value = value;
	}
}
