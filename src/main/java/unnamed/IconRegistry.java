package unnamed;

import java.io.IOException;

/** The icons of vehicles and events, loaded once from /resources/icon0.gif .. icon6.gif. */
public final class IconRegistry {
	private static final Sprite[] icons = new Sprite[7];

	/**
	 * An index outside 0..6 or a failed load gives null. A failed load is tried again on the next
	 * call.
	 */
	public static synchronized Sprite getIcon(int index) {
		if (index < 0 || index >= icons.length) {
			return null;
		}
		if (icons[index] == null) {
			try {
				icons[index] = Sprite.load("/resources/icon" + index + ".gif");
			} catch (IOException e) {
				return null;
			}
		}
		return icons[index];
	}
}
