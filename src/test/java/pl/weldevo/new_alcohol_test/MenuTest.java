/*
 * Tests the main menu's buttons: the about dialog, the rating page and its Back behaviour, the
 * more-apps page, the ad-consent reset and the banner slots. The reset button's visibility depends
 * on the default locale. Two tests change that locale, so it is saved when the test is constructed
 * and restored after each test.
 */
package pl.weldevo.new_alcohol_test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 7 to 11: about, rating and Back, more apps, ad-consent reset, banner slots. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() { Locale.setDefault(locale); }


    /**
     * Idles so the click's posted work, such as a page transaction, runs before the test reads the
     * screen.
     */
    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idleMainLooper();
    }

    /** A real Back press: key down, then key up. */
    static void back(MainActivity main) {
        // Both down and up are sent, so the activity sees a whole Back press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleMainLooper();
    }

    /** Text of the pager page shown in fragments_placeholder, or null when none is shown. */
    static String page(MainActivity main) {
        ViewGroup holder = main.findViewById(R.id.fragments_placeholder);
        // Expects the shown page's first child to be a TextView.
        return holder.getChildCount() == 0 ? null
                : ((TextView) holder.getChildAt(0)).getText().toString();
    }

    @Test
    public void aboutShowsDialog() {
        MainActivity main = StartTest.launch();
        click(main, R.id.m_about);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void ratingPagerAndBack() {
        MainActivity main = StartTest.launch();
        click(main, R.id.m_information);
        // The information button opens the rating page; Back closes it without leaving.
        assertEquals("Rate us", page(main));
        back(main);
        assertNull(page(main));
        assertFalse(main.isFinishing());

        back(main);   // nothing open: the first Back opens the rating page
        assertEquals("Rate us", page(main));
        assertFalse(main.isFinishing());
        back(main);   // armed: Back leaves
        assertTrue(main.isFinishing());

        // The rate button sends a view intent to the store page for the app's package.
        click(main, R.id.rate_us_button);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=pl.weldevo.new_alcohol_test", market.getDataString());
    }

    @Test
    public void moreAppsOpensPageOne() {
        MainActivity main = StartTest.launch();
        click(main, R.id.m_more_apps);
        assertEquals("More apps", page(main));
        back(main);
        assertNull(page(main));
        // The same page also opens from more_button.
        click(main, R.id.more_button);
        assertEquals("More apps", page(main));
    }

    @Test
    public void resetAdsInEeaRestartsAtSplash() {
        // With a Polish locale the reset button is visible. Tapping it restarts at the splash
        // screen in a cleared task and finishes the menu.
        Locale.setDefault(new Locale("pl", "PL"));
        MainActivity main = StartTest.launch();
        View reset = main.findViewById(R.id.resetAds);
        assertEquals(View.VISIBLE, reset.getVisibility());
        reset.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void resetAdsHiddenOutsideEea() {
        // With a US locale the reset button is gone.
        Locale.setDefault(Locale.US);
        assertEquals(View.GONE, StartTest.launch().findViewById(R.id.resetAds).getVisibility());
    }

    @Test
    public void everyBannerScreenHasItsSlot() {
        assertNotNull(StartTest.launch().getBannerRelativeLayout());
        // The wizard has a banner slot too, not only the menu.
        assertNotNull(Robolectric.buildActivity(Calculate.class).setup().get().getBannerRelativeLayout());
    }
}
