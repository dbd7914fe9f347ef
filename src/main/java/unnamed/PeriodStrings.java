package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates as yyyy-mm-dd, and a small editor for one bound date field that returns to the owner.
 */
public final class PeriodStrings implements Theme {
	/**
	 * Must be set before any command arrives, since onCommand returns to it.
	 */
	LayoutManager owner;
	private TextField boundField;
	private LayoutManager editor;
	private TextField dateInput;
	private Button okButton;

	/** The date n days ago: 0 today, 1 yesterday. */
	public String get(int n) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// From noon, so a change of daylight saving time never skips a day.
		c.set(Calendar.HOUR_OF_DAY, 12);
		// e.g. n = 1 turns noon today into noon yesterday. Only the date part is used.
		c.setTime(new Date(c.getTime().getTime() - n * 86400000L));
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Pads month and day to two digits, e.g. year 2020, month 1, day 2 gives 2020-01-02.
		return c.get(Calendar.YEAR) + (month < 10 ? "-0" : "-") + month + (day < 10 ? "-0" : "-") + day;
	}

	public void bind(TextField field) {
		boundField = field;
	}

	/** Opens the editor for the bound field. */
	public void update() {
		// Built once and then reused for every bound field.
		if (editor == null) {
			editor = new LayoutManager("Date (yyyy-mm-dd)");
			editor.setLayout(new BoxLayout(2));
			dateInput = new TextField("");
			editor.add(dateInput);
			okButton = new Button("OK");
			editor.addCommand(okButton);
			editor.defaultCommand = okButton;
			editor.setCommandListener(this);
		}
		dateInput.setText(boundField.getText());
		editor.onActivate();
	}

	public void onCommand(final ActionEvent ev) {
		// Any command copies the typed text to the bound field and returns to owner.
		boundField.setText(dateInput.getText());
		owner.onActivate();
	}
}
