/*
 * List item holding two loaded icons, switched with selectLeft and selectRight, with its styles'
 * padding emptied and margins zeroed apart from one value on the main style.
 */
package unnamed;

import java.io.IOException;

public final class IconItem extends Item {
	Sprite leftIcon;
	Sprite rightIcon;
	
	public IconItem(String left, String right) {
		super();
		try {
			leftIcon = Sprite.load(left);
			rightIcon = Sprite.load(right);
			setImage(rightIcon);
			setSelectedImage(leftIcon);
		} catch (IOException e) {
			e.printStackTrace();
		}
		layoutItems();
	}
	
	private void layoutItems() {
		setLayout(4);
		getStyle().setPadding(Padding.empty());
		bottomStyle().setPadding(Padding.empty());
		leftStyle().setPadding(Padding.empty());
		rightStyle().setPadding(Padding.empty());
		getStyle().setAlignment(0);
		leftStyle().setAlignment(0);
		rightStyle().setAlignment(0);
		bottomStyle().setAlignment(0);
		getStyle().setMargin(1, 0, 0, 0);
		rightStyle().setMargin(0, 0, 0, 0);
		leftStyle().setMargin(0, 0, 0, 0);
		bottomStyle().setMargin(0, 0, 0, 0);
	}
	
	public void selectLeft() {
		setImage(leftIcon);
	}
	
	public void selectRight() {
		setImage(rightIcon);
	}
}
