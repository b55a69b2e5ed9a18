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

    /**
     * The app passes false for the flag; the stand-in has no use for it.
     */
    public void showFullScreenIfAvailable(Intent intent, boolean flag) {
        activity.startActivity(intent);
    }
}
