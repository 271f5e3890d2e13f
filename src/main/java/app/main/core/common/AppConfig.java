package app.main.core.common;

/**
 * App-wide options handed to the settings panel.
 */
public class AppConfig {
    /** Which extra rows the settings panel shows; none here. */
    public static int settingsOption = 0;
}
