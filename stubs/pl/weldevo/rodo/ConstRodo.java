package pl.weldevo.rodo;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the maker's ad-consent library, which can't be had here. The EEA check reads the
 * device locale's country in place of the consent service's lookup; there is no stored consent,
 * so a reset only restarts the app.
 */
public class ConstRodo {

    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    public static boolean isIsInEea() {
        return EEA.contains(Locale.getDefault().getCountry());
    }

    public static void resetRodoSetings(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
