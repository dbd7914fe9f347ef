/*
 * Lets the user choose whether to keep login details, whether to auto login, the map refresh delay
 * and the pan step, and writes these to the record store on save. Other screens read the choices
 * live: the tracking screen calls getRefreshSeconds and reads panOptions through panChoice. The
 * delay and the pan are stored as list indexes, which restoreSettings feeds back into the choices.
 * Unchecking either save box clears auto login.
 */
package unnamed;

public final class SettingsScreen extends LayoutManager implements Theme {

    private MainApp host;
    private Frame saveUserIdBox;
    private Frame savePasswordBox;
    private Frame autoLoginBox;
    private Button backButton;
    private Button saveButton;
    private ComboBox refreshChoice;
    public ComboBox panChoice;
    /**
     * Refresh delays in seconds. Only the selected index is saved, so reordering this array
     * changes what stored values mean; the same holds for panOptions, which are pixel counts.
     */
    private String[] refreshOptions = {"45", "90", "300", "1800"};
    public String[] panOptions = {"10", "20", "30", "50", "75"};

    public SettingsScreen(MainApp host) {
        super("User Settings");
        this.host = host;

        transition = Transition.create(0, true, 350);
        {
            // Back button
            backButton = new Button("Back");
            saveButton = new Button("Save");

            addCommand(backButton);
            // The back command is the one assigned to defaultCommand.
            defaultCommand = backButton;

            addCommand(saveButton);

            // Save user ID
            saveUserIdBox = UiFactory.createCheckBox("Save user ID");
            saveUserIdBox.setSelected(true);

            // Save password
            savePasswordBox = UiFactory.createCheckBox("Save password");
            savePasswordBox.setSelected(true);

            // Auto login
            autoLoginBox = UiFactory.createCheckBox("Auto Login");
            autoLoginBox.setSelected(true);

            // Refresh time selection
            refreshChoice = new ComboBox(refreshOptions);

            // Pan amount selection
            panChoice = new ComboBox(panOptions);

            refreshChoice.setSelectedIndex(0);
            panChoice.setSelectedIndex(0);

            // Settings panel
            {
                // Registered as listener before the boxes, so checkbox toggles reach onCommand(ActionEvent) and can
                // clear auto login.
                setCommandListener(this);

                saveUserIdBox.setCommandListener(this);
                savePasswordBox.setCommandListener(this);
                autoLoginBox.setCommandListener(this);

                setLayout(new BoxLayout(2));

                // Selection panels
                add(saveUserIdBox);
                add(savePasswordBox);
                add(autoLoginBox);
                add(UiFactory.createLabelPanel("Refresh(secs): ", refreshChoice, getWidth() / 2));
                add(UiFactory.createLabelPanel("Map pan(pix): ", panChoice, getWidth() / 2));
            }
        }
    }

    /**
     * Writes only when the record store is available; otherwise the value is dropped.
     */
    private void saveSetting(String data, String key) {
        if (RecordStoreHelper.isRecordStoreAvailable()) {
            host.getRmsStore().save(data, key);
        }
    }

    /**
     * Refresh and pan arrive as strings and are passed to setSelectedIndex as indexes; a non-numeric value leaves
     * both choices as they were.
     */
    public final void restoreSettings(boolean autoLogin, boolean saveUserId, boolean savePassword, String refreshTime, String panSize) {
        autoLoginBox.setSelected(autoLogin);
        saveUserIdBox.setSelected(saveUserId);
        savePasswordBox.setSelected(savePassword);
        try {
            refreshChoice.setSelectedIndex(Integer.parseInt(refreshTime));
            // Runs after the refresh choice has already been set, so if only panSize is
            // non-numeric, the refresh choice keeps the restored index.
            panChoice.setSelectedIndex(Integer.parseInt(panSize));

        } catch (NumberFormatException e) {
        }
    }

    @Override
    public final void onCommand(ActionEvent ev) {
        if (ev.source == backButton) {
            host.getMainMenuScreen().onActivate();
        } else if (ev.source == saveButton) {
            // An unchecked box stores an empty string, so saved credentials are blanked. Auto
            // login is stored as TRUE or FALSE.
            saveSetting(this.saveUserIdBox.checked ? host.getSession().userField.getText() : "", "UserID");
            saveSetting(this.savePasswordBox.checked ? host.getSession().passwordInput.getText() : "", "UserPass");
            saveSetting(String.valueOf(this.autoLoginBox.checked).toUpperCase(), "AutoLogin");
            // Indexes are stored, not seconds or pixels, e.g. selecting 300 seconds saves "2".
            saveSetting(String.valueOf(refreshChoice.getSelectedIndex()), "DELAY");
            saveSetting(String.valueOf(panChoice.getSelectedIndex()), "PAN");
            host.getMainMenuScreen().onActivate();
        } else if (!this.saveUserIdBox.checked || !this.savePasswordBox.checked) {
            this.autoLoginBox.setSelected(false);
        }
    }

    /**
     * Maps the selected index to seconds, e.g. index 1 gives 90.
     */
    public final int getRefreshSeconds() {
        return Integer.parseInt(refreshOptions[refreshChoice.getSelectedIndex()]);
    }
}
