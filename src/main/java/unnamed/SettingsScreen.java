package unnamed;

/**
 * Settings screen: three checkboxes plus two choice lists, persisted to the record store under
 * fixed keys when Save is pressed.
 */
public final class SettingsScreen extends av implements aT {

    private MainApp host;
    private aj saveUserIdBox;
    private aj savePasswordBox;
    private aj autoLoginBox;
    private al backButton;
    private al saveButton;
    private ak refreshChoice;
    public ak panChoice;
    /**
     * Values are seconds; getRefreshSeconds parses the selected entry, so every entry must stay a
     * valid integer.
     */
    private String[] refreshOptions = {"45", "90", "300", "1800"};
    /**
     * Values are pixels per pan step; FleetTrackingScreen parses the selected entry into panStep,
     * so every entry must stay numeric.
     */
    public String[] panOptions = {"10", "20", "30", "50", "75"};

    public SettingsScreen(MainApp host) {
        super("User Settings");
        this.host = host;

        as_2 = aO.a(0, true, 350);
        {
            // Back button
            backButton = new al("Back");
            saveButton = new al("Save");

            e(backButton);
            // The back command is the one assigned to ai.
            ai = backButton;

            e(saveButton);

            // Save user ID
            saveUserIdBox = UiFactory.createButton("Save user ID");
            saveUserIdBox.a(true);

            // Save password
            savePasswordBox = UiFactory.createButton("Save password");
            savePasswordBox.a(true);

            // Auto login
            autoLoginBox = UiFactory.createButton("Auto Login");
            autoLoginBox.a(true);

            // Refresh time selection
            refreshChoice = new ak(refreshOptions);

            // Pan amount selection
            panChoice = new ak(panOptions);

            refreshChoice.d(0);
            panChoice.d(0);

            // Settings panel
            {
                // Registered as listener before the boxes, so checkbox toggles reach a(aS) and can
                // clear auto login.
                a((aT) this);

                saveUserIdBox.a(this);
                savePasswordBox.a(this);
                autoLoginBox.a(this);

                a(new bo(2));

                // Selection panels
                f(saveUserIdBox);
                f(savePasswordBox);
                f(autoLoginBox);
                f(UiFactory.createLabelPanel("Refresh(secs): ", refreshChoice, v() / 2));
                f(UiFactory.createLabelPanel("Map pan(pix): ", panChoice, v() / 2));
            }
        }
    }

    /**
     * Silently does nothing when the record store is unavailable, so settings then last only for
     * this session.
     */
    private void saveSetting(String data, String key) {
        if (RecordStoreHelper.isRecordStoreAvailable()) {
            host.getRmsStore().save(data, key);
        }
    }

    /**
     * Refresh and pan arrive as strings and are passed to d as indexes; a non-numeric value leaves
     * both choices as they were.
     */
    public final void restoreSettings(boolean m_autoLogin, boolean m_saveUserID, boolean m_savePassword, String m_refreshTime, String m_panSize) {
        autoLoginBox.a(m_autoLogin);
        saveUserIdBox.a(m_saveUserID);
        savePasswordBox.a(m_savePassword);
        try {
            // If the refresh value fails to parse, the pan value is skipped too, because both
            // share one try.
            refreshChoice.d(Integer.parseInt(m_refreshTime));
            panChoice.d(Integer.parseInt(m_panSize));

        } catch (NumberFormatException e) {
        }
    }

    @Override
    public final void a(aS widget) {
        if (widget.b == backButton) {
            host.getAlarmScreen().a_();
        } else if (widget.b == saveButton) {
            // Unchecked boxes store an empty string, overwriting any previously saved credential.
            saveSetting(this.saveUserIdBox.a ? host.getSession().userIdField.l() : "", "UserID");
            saveSetting(this.savePasswordBox.a ? host.getSession().passwordField.l() : "", "UserPass");
            // Stored as "TRUE" or "FALSE".
            saveSetting(String.valueOf(this.autoLoginBox.a).toUpperCase(), "AutoLogin");
            saveSetting(refreshChoice.q().toString(), "DELAY");
            saveSetting(panChoice.q().toString(), "PAN");
            host.getAlarmScreen().a_();
        } else if (!this.saveUserIdBox.a || !this.savePasswordBox.a) {
            this.autoLoginBox.a(false);
        }
    }

    public final int getRefreshSeconds() {
        return Integer.parseInt(refreshOptions[refreshChoice.l()]);
    }
}
