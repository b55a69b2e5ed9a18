package pl.weldevo.new_alcohol_test;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's ShadowActivity.onBackPressed only finishes. As on a device, Back first pops the
 * fragment back stack, and leaves only when it is empty. Registered in robolectric.properties.
 */
@Implements(Activity.class)
public class RealBack extends ShadowActivity {
    @RealObject Activity real;

    @Implementation
    protected void onBackPressed() {
        if (!real.getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
