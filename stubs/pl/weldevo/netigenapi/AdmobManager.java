package pl.weldevo.netigenapi;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the maker's ad manager, which can't be had here. It has no full-screen ad to show,
 * so it starts the intent at once.
 */
public class AdmobManager {

    private final Activity activity;

    AdmobManager(Activity activity) {
        this.activity = activity;
    }

    public void showFullScreenIfAvailable(Intent intent, boolean finishActivity) {
        activity.startActivity(intent);
        if (finishActivity) {
            activity.finish();
        }
    }
}
