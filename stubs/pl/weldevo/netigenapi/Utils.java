package pl.weldevo.netigenapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the maker's helpers, which can't be had here: the market link and the about dialog.
 */
public class Utils {

    public static void openMarketLink(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /**
     * Only the about dialog (id 0) is called; it shows the app's name.
     */
    public static void showDialog(int id, Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("About")
                .setMessage(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
