/*
 * Tests the drink-type and legal-limit list screens reached from the main menu. open follows a
 * menu button's intent, builds the screen and checks that it has a banner layout. add and save
 * fill a form's fields in id order, tap `add` and check that the screen stays open. The tests
 * cover rejected forms keeping their text, clamping and rounding of values, and entries surviving
 * a relaunch through the static lists and the saved file. They also check that a new limit is
 * offered last in the wizard and that a recreated screen shows a single list.
 */
package pl.weldevo.new_alcohol_test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormatSymbols;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.weldevo.new_alcohol_test.Support.AlcoholController;
import pl.weldevo.new_alcohol_test.Support.LegLimitsController;

/** Jobs 4 and 5: the drink-type and legal-limit lists, opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {


    /** Clicks a menu button and builds the screen that the ad-manager stand-in starts. */
    static <T extends Activity> T open(MainActivity main, int button, Class<T> cls) {
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        idleMainLooper();
        // The cast requires every list screen to extend BaseBannerActivity.
        assertNotNull(((pl.weldevo.netigenapi.BaseBannerActivity) screen).getBannerRelativeLayout());
        return screen;
    }

    /** `add` opens the form, fills the fields in order, `add` saves and goes back to the list. */
    static void add(Activity a, int[] ids, String... values) {
        // The same `add` button opens the form here and saves it in save.
        a.findViewById(R.id.add).performClick();
        idleMainLooper();
        save(a, ids, values);
    }

    /** Fills the open form's fields in order and taps `add`. */
    static void save(Activity a, int[] ids, String... values) {
        // ids and values are paired by index, so values needs at least ids.length entries.
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
        a.findViewById(R.id.add).performClick();
        idleMainLooper();
        assertFalse("`add` must return to the list, not close the screen", a.isFinishing());
    }

    /**
     * Form field orders: drink title, capacity in ml and percent; country name and limit.
     */
    static final int[] ALC = {R.id.title, R.id.capacity, R.id.alcohol};
    static final int[] LEG = {R.id.country_name, R.id.country_limit};

    static String text(LinearLayout list, int row, int id) {
        // row is a child index of the list layout; each row holds its own title, capacity and
        // percent views.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void drinkTypeIsAddedShownAndKept() throws Exception {
        AlcTypesActivity a = open(StartTest.launch(), R.id.m_alcTypes, AlcTypesActivity.class);
        LinearLayout list = a.findViewById(R.id.list_alk);
        // 18 seeded drinks, the first shown as "300 ml" and "5.0 %".
        assertEquals(18, list.getChildCount());
        assertEquals("300 ml", text(list, 0, R.id.i_cap));
        assertEquals("5.0 %", text(list, 0, R.id.i_vol));

        // The empty capacity is rejected, so the list stays at 18.
        add(a, ALC, "Cider", "", "4.5");
        assertEquals("Incorrect data!", ShadowToast.getTextOfLatestToast());
        assertEquals(18, AlcoholController.data.size());
        // The rejected form stays with what was typed; filling the empty field saves it.
        assertEquals("Cider", ((EditText) a.findViewById(R.id.title)).getText().toString());
        save(a, new int[] {R.id.capacity}, "330");
        list = a.findViewById(R.id.list_alk);
        assertEquals(19, list.getChildCount());
        assertEquals("Cider", text(list, 18, R.id.i_title));
        assertEquals("330 ml", text(list, 18, R.id.i_cap));
        assertEquals("4.5 %", text(list, 18, R.id.i_vol));

        // A relaunch clears the static list and reads the file back. Rows are saved as
        // name;ml;percent lines.
        StartTest.launch();
        assertEquals(19, AlcoholController.data.size());
        assertEquals("Cider", AlcoholController.data.get(18).name);
        assertTrue(StartTest.read(a, "alcohol").endsWith("Cider;330;4.5\n"));
    }

    @Test
    public void drinkTypeValuesAreClamped() {
        AlcTypesActivity a = open(StartTest.launch(), R.id.m_alcTypes, AlcTypesActivity.class);
        add(a, ALC, "Strong", "50", "150");   // % above 100 -> 100
        add(a, ALC, "Weak", "0", "0.5");      // ml below 1 -> 1, % below 1 -> 1
        add(a, ALC, "Odd", "abc", "5");       // ml not a number -> 1
        // Indices 18 to 20 are the three drinks added after the 18 seeds.
        List<AlcoholController.AlcoholRow> d = AlcoholController.data;
        assertEquals(21, d.size());
        assertEquals(50, d.get(18).ml);
        assertEquals(100f, d.get(18).vol, 0);
        assertEquals(1, d.get(19).ml);
        assertEquals(1f, d.get(19).vol, 0);
        assertEquals(1, d.get(20).ml);
        assertEquals(5f, d.get(20).vol, 0);
    }

    @Test
    public void legalLimitIsAddedKeptAndOfferedInWizard() throws Exception {
        LegLimitsActivity a = open(StartTest.launch(), R.id.m_limits, LegLimitsActivity.class);
        // 37 seeded country limits.
        assertEquals(37, ((LinearLayout) a.findViewById(R.id.list_leg)).getChildCount());

        // An empty country name is rejected, and the typed limit stays in the form.
        add(a, LEG, "", "0.3");
        assertEquals("Incorrect data!", ShadowToast.getTextOfLatestToast());
        assertEquals(37, LegLimitsController.data.size());
        assertEquals("0.3", ((EditText) a.findViewById(R.id.country_limit)).getText().toString());

        save(a, LEG, "Łotwa", "0.456");
        LinearLayout list = a.findViewById(R.id.list_leg);
        assertEquals(38, list.getChildCount());
        assertEquals("Łotwa", text(list, 37, R.id.i_cname));

        StartTest.launch();
        assertEquals(38, LegLimitsController.data.size());
        assertEquals("Łotwa", LegLimitsController.data.get(37).name);
        // 0.456 is kept as 0.46, two decimal places.
        assertEquals(0.46f, LegLimitsController.data.get(37).limit, 0);

        // Two Next clicks reach the country page of a new wizard.
        Calculate calc = Robolectric.buildActivity(Calculate.class).setup().get();
        calc.findViewById(R.id.m_next).performClick();
        idleMainLooper();
        calc.findViewById(R.id.m_next).performClick();
        idleMainLooper();
        Spinner spinner = calc.findViewById(R.id.m_country_spinner);
        // The expected label is name, " - ", the limit and the default locale's per-mill sign.
        String label = "Łotwa - 0.46" + new DecimalFormatSymbols().getPerMill();
        assertEquals(label, spinner.getAdapter().getItem(spinner.getAdapter().getCount() - 1));
    }

    @Test
    public void legalLimitIsCappedAndRounded() {
        LegLimitsActivity a = open(StartTest.launch(), R.id.m_limits, LegLimitsActivity.class);
        add(a, LEG, "High", "1.7");    // above 1 -> 1.0
        add(a, LEG, "Half", "0.125");  // rounded half up -> 0.13
        // Indices 37 and 38 follow the 37 seeded limits.
        assertEquals(1.0f, LegLimitsController.data.get(37).limit, 0);
        assertEquals(0.13f, LegLimitsController.data.get(38).limit, 0);
    }

    @Test
    public void aRecreatedListScreenShowsOneList() {
        StartTest.launch();
        for (Class<? extends Activity> cls : List.of(AlcTypesActivity.class, LegLimitsActivity.class)) {
            // recreate() builds the activity again from its saved state. The holder must still
            // have exactly one child, not a restored list plus a new one.
            Activity a = Robolectric.buildActivity(cls).setup().recreate().get();
            idleMainLooper();
            assertEquals(cls.getName(), 1, ((ViewGroup) a.findViewById(R.id.fragment_holder)).getChildCount());
        }
    }
}
