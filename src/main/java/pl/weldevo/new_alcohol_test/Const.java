/*
 * Holds the ad unit identifiers that the banner activities return from their overrides, plus
 * integer constants for dialogs.
 */
package pl.weldevo.new_alcohol_test;

public class Const {
    public static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String BANNER_ID = "ca-app-pub-0000000000000000/0000000001";
    public static final String FULL_SCREEN_ID = "ca-app-pub-0000000000000000/0000000002";
    public static final int DIALOGS_COUNTER = 4;

    public static final int ABOUT_DIALOG = 0, RATE_US_DIALOG = 1;
}
