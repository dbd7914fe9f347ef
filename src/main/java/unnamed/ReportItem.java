/*
 * Holder for one report row's name, value text and icon.
 */
package unnamed;

final class ReportItem {
	String name;
	String value;
	Sprite icon;
	private final ReportsScreen owner;
	public ReportItem(ReportsScreen owner, String name, String value, Sprite icon) {
		this.owner = owner;
		this.name = name;
		this.value = value;
		this.icon = icon;
	}
}
