/*
 * Drives the Calculate wizard end to end under Robolectric with native graphics. Each test starts
 * from StartTest.launch, opens the wizard from the main menu and answers its pages through their
 * real views. It then checks either the result screen's figures and chart touch, or the toast that
 * blocks it. calculationRules skips the views: it writes the same answers straight into the
 * default preferences and builds a Calculation from them. The helpers share main and calc, so
 * fillToTime must run before next, hours or text on calc.
 */
package pl.weldevo.new_alcohol_test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import pl.weldevo.new_alcohol_test.CalculateFragments.AlcFragment;
import pl.weldevo.new_alcohol_test.Support.Calculation;

/** The Calculate wizard through its real pages, its result screen, and the Calculation it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalculateTest {

    /**
     * Prefixes for pick; the drink spinner's labels start with these texts.
     */
    static final String BEER = "Glass of beer (500ml, 5.0%)", VODKA = "Bottle of vodka (700ml, 40.0%)";
    MainActivity main;
    Calculate calc;

    @Before
    public void seedLists() {
        main = StartTest.launch();
    }


    /**
     * Selects the first adapter item whose text starts with the prefix, then idles the looper so
     * the selection listener saves it. The test fails when no item matches.
     */
    static void pick(Activity a, int id, String startsWith) {
        Spinner s = a.findViewById(id);
        Adapter ad = s.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (ad.getItem(i).toString().startsWith(startsWith)) {
                s.setSelection(i);
                idleMainLooper();
                return;
            }
        }
        fail("no " + startsWith);
    }

    /**
     * Clicks Next and idles, then runs the pending fragment transaction so the next page's views
     * exist, then idles again for that page's listeners.
     */
    void next() {
        calc.findViewById(R.id.m_next).performClick();
        idleMainLooper();
        calc.getFragmentManager().executePendingTransactions();
        idleMainLooper();
    }

    /** Answers the pages up to the time page; weight null leaves it empty. */
    void fillToTime(int gender, String weight, String drink, String qty) {
        main.findViewById(R.id.m_calc).performClick();
        // The menu click only starts an intent; the wizard is built from that intent.
        Intent start = shadowOf(main).getNextStartedActivity();
        calc = Robolectric.buildActivity(Calculate.class, start).setup().get();
        idleMainLooper();
        calc.findViewById(gender).performClick();
        next();
        // With weight null the field is never set and keeps whatever is already in it.
        if (weight != null) ((EditText) calc.findViewById(R.id.m_weight)).setText(weight);
        ((EditText) calc.findViewById(R.id.m_height)).setText("180");
        next();
        // The country label ends with a per-mill sign, so the match is by prefix.
        pick(calc, R.id.m_country_spinner, "Germany - 0.5");
        next();
        pick(calc, R.id.m_sp1, drink);
        pick(calc, R.id.q1, qty);
        next();
    }

    void hours(int start, int stop) {
        ((Spinner) calc.findViewById(R.id.m_start_time)).setSelection(start);
        idleMainLooper();
        ((Spinner) calc.findViewById(R.id.m_stop_time)).setSelection(stop);
        idleMainLooper();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void wizardStartsResultWithItsFigures() throws Exception {
        // A male of 80 kg and 180 cm with two glasses of beer, with Germany's 0.5 limit.
        fillToTime(R.id.m_male, "80", BEER, "2");
        assertEquals("Calculate", text(calc, R.id.m_next));
        // Back goes to the previous page rather than closing the wizard, and the button text goes
        // back to "Next".
        calc.onBackPressed();
        idleMainLooper();
        assertTrue(calc.getFragmentManager().findFragmentById(R.id.fragment_holder) instanceof AlcFragment);
        assertEquals("Next", text(calc, R.id.m_next));
        assertFalse(calc.isFinishing());
        next();
        assertEquals("Calculate", text(calc, R.id.m_next));
        // The same hour for start and stop.
        hours(20, 20);
        next();

        Intent result = shadowOf(calc).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(CalculateResult.class.getName(), result.getComponent().getClassName());
        assertTrue(calc.isFinishing());
        ActivityController<CalculateResult> screen = Robolectric.buildActivity(CalculateResult.class, result).setup();
        CalculateResult r = screen.get();
        assertEquals("0.79 ‰", text(r, R.id.alcohol_in_blood));
        assertEquals("0.5 ‰", text(r, R.id.legal_limit));
        assertEquals("39.5 g", text(r, R.id.grams_in_blood));
        // 23:00 is three hours after the 20:00 start, and 02:20 is six hours twenty minutes after
        // it.
        assertEquals("23:00", text(r, R.id.wheel_delay));
        assertEquals("02:20", text(r, R.id.sober_at_value));

        GraphView graph = r.findViewById(R.id.graph);
        // The graph is drawn once before its content area and viewport are read for the touch
        // point.
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
        // Screen point of chart value 18. x is left + width × 18 / chartSize. y is measured from
        // the top, so the value's share of the viewport's maximum Y is subtracted from 1.
        float x = graph.getGraphContentLeft() + graph.getGraphContentWidth() * 18f / r.calc.getChartSize();
        float y = graph.getGraphContentTop() + graph.getGraphContentHeight()
                * (1 - (float) (r.calc.getValues()[18].getY() / graph.getViewport().getMaxY(false)));
        int radius = r.highLightRadius;
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        graph.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Tapping point 18 shows its value, 0.49, in place of the peak figure.
        assertEquals("0.49 ‰", text(r, R.id.alcohol_in_blood));
        // Polls for up to 200 × 10 ms until the highlight radius changes.
        for (int i = 0; i < 200 && r.highLightRadius == radius; i++) {
            Thread.sleep(10);
            idleMainLooper();
        }
        assertNotEquals(radius, r.highLightRadius);

        // Destroying the screen must end the glow thread, allowing up to one second to join.
        screen.pause().stop().destroy();
        r.glowThread.join(1000);
        assertFalse("the glow thread ends with its screen", r.glowThread.isAlive());
    }

    @Test
    public void wrongOrDeadlyAnswersStartNoResult() {
        fillToTime(R.id.m_male, null, BEER, "2");
        hours(20, 20);
        next();
        assertEquals("Wrong data!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calc).getNextStartedActivity());

        // The second run opens the wizard again from the same main menu, with a female of 40 kg
        // and five bottles of vodka.
        fillToTime(R.id.m_female, "40", VODKA, "5");
        hours(20, 20);
        next();
        assertEquals("You're probably dead!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calc).getNextStartedActivity());
        assertFalse(calc.isFinishing());
    }

    Calculation calcOf(String start, String stop) {
        // Clears every saved answer and writes a full set for a male of 80 kg: the chosen hours,
        // "2" in the first drink slot and "0" in slots two to four.
        PreferenceManager.getDefaultSharedPreferences(main).edit().clear()
                .putString("gender", "male").putString("weight", "80").putString("height", "180")
                .putString("country", "Germany - 0.5‰").putString("start_time", start)
                .putString("stop_time", stop).putString("alc1", "2").putString("q1", "2")
                .putString("alc2", "0").putString("q2", "0").putString("alc3", "0").putString("q3", "0")
                .putString("alc4", "0").putString("q4", "0").commit();
        return new Calculation(main);
    }

    @Test
    public void calculationRules() {
        // once starts and stops at 22. night runs from 22 to 2, across midnight. day runs from 18
        // to 22, also four hours.
        Calculation once = calcOf("22", "22"), night = calcOf("22", "2"), day = calcOf("18", "22");
        assertEquals(22, night.getStartTime());
        assertEquals(40, night.getChartSize());
        assertEquals(38, once.getChartSize());
        // Both four-hour spans give the same curve, so crossing midnight does not change the
        // values.
        assertEquals(Arrays.toString(day.getValues()), Arrays.toString(night.getValues()));
        assertEquals(0.26f, night.getPromils(), 0f);
        assertEquals(0f, night.getDriveDelay(), 0f);
        assertEquals(39.5f, night.getGrams(), 0f);
        assertEquals(0.5f, once.getLimit(), 0f);
        assertEquals(0.79f, once.getPromils(), 0f);
        assertEquals(6, once.getMaxXValue());
        assertEquals(18f, once.getDriveDelay(), 0f);
        // Point 17 is still at or above the 0.5 limit and point 18 is below it, in line with a
        // drive delay of 18. The last of the 38 points is zero.
        assertTrue(once.getValues()[17].getY() >= 0.5 && once.getValues()[18].getY() < 0.5);
        assertEquals(0.0, once.getValues()[37].getY(), 0.0);
    }
}
