package unnamed;

/** Builds the widgets the screens share and shows error dialogs. */
public final class UiFactory {

	/** A choice added to the group and to the form, reporting to the listener. */
	public static Frame createChoice(String text, Container group, LayoutManager form, Theme listener) {
		Frame frame = new Frame(text);
		// The one frame goes into both the group and the form, so callers need not add it again.
		group.add(frame);
		frame.setCommandListener(listener);
		form.add(frame);
		return frame;
	}

	/** A check box on its own. */
	public static Frame createCheckBox(String text) {
		return new Frame(text);
	}

	/** A row with the label in a column labelWidth wide and the widget beside it. */
	public static FormPanel createLabelPanel(String label, Widget widget, int labelWidth) {
		FormPanel panel = new FormPanel(new BorderLayout());
		StringLabel text = new StringLabel(label);
		// A fixed width keeps rows that share labelWidth aligned.
		text.setPreferredWidth(labelWidth);
		panel.add("West", text);
		panel.add("Center", widget);
		return panel;
	}

	/** Shows the text in a modal error dialog. */
	public static void showError(String text) {
		AlertDialog.show("Error", text, "OK", null);
	}
}
