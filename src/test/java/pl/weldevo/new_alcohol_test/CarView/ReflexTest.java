package pl.weldevo.new_alcohol_test.CarView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pl.weldevo.new_alcohol_test.ReflexActivity;

/** The reaction test of ReflexActivity: rides, timing, average, too early, a new surface. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Instrumented, CarView and its runnables read System.currentTimeMillis from the looper's fake clock.
@Config(instrumentedPackages = "pl.weldevo.new_alcohol_test.CarView.CarView")
public class ReflexTest {

    CarView v;
    final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

    @Before
    public void start() {
        ReflexActivity a = Robolectric.buildActivity(ReflexActivity.class).setup().get();
        v = (CarView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        v.layout(0, 0, 480, 800);
        surface(true);
    }

    @After
    public void end() {
        surface(false);
    }

    void surface(boolean create) {
        SurfaceHolder h = v.getHolder();
        for (SurfaceHolder.Callback c : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
            if (create) c.surfaceCreated(h); else c.surfaceDestroyed(h);
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    boolean touch() {
        return v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /** Draws one frame, as UpdateThread does on a real surface. */
    void frame() {
        v.onDraw(new Canvas(screen));
    }

    /** Whether the last frame shows this button. */
    boolean shows(Bitmap button) {
        return screen.getPixel((int) v.buttonX + 5, (int) v.buttonY + 5) == button.getPixel(5, 5);
    }

    /** In stop: touches are ignored until the car has moved to its stop position. */
    void carStops() {
        frame();
        assertFalse(touch());
        assertEquals(ViewState.stop, v.viewState);
        for (int i = 0; i < 1000 && v.carY != v.carStopPosition; i++) frame();
        frame();
    }

    /** From ready: a ride, the stop sign after waitTime, a touch reactionMs later. */
    void timedRide(long reactionMs) {
        frame();
        assertTrue(shows(v.start));
        touch();
        assertEquals(ViewState.ride, v.viewState);
        long wait = v.waitTime;
        assertTrue("wait " + wait, wait >= 2000 && wait <= 11000 && wait % 1000 == 0);
        idle(wait - 1);
        assertEquals(ViewState.ride, v.viewState);
        idle(1);
        assertEquals(ViewState.startReacting, v.viewState);
        idle(reactionMs);
        touch();
        assertEquals(ViewState.stop, v.viewState);
        assertEquals(reactionMs / 1000f, v.currentTime, 1e-6);
        carStops();
    }

    @Test
    public void reactionsAreTimedAndAveraged() {
        timedRide(300);
        assertEquals(0.3f, v.averageTime, 1e-6);
        assertTrue(shows(v.great));
        touch();
        assertEquals(ViewState.ready, v.viewState);
        frame();
        assertEquals(0f, v.currentTime, 0);
        assertEquals(0.3f, v.averageTime, 1e-6);

        timedRide(500);
        assertEquals((0.3f + 0.5f) / 2, v.averageTime, 1e-6);
        assertTrue(shows(v.tooLate));
    }

    @Test
    public void aTouchBeforeTheSignIsTooEarlyAndRecordsNoTime() {
        frame();
        touch();
        idle(1500);
        touch();
        assertEquals(ViewState.stop, v.viewState);
        idle(15000);
        assertEquals(ViewState.stop, v.viewState);
        carStops();
        assertTrue(shows(v.tooEarly));
        assertEquals(0f, v.currentTime, 0);
        assertEquals(0f, v.averageTime, 0);
        touch();
        assertEquals(ViewState.ready, v.viewState);
        frame();
        assertTrue(shows(v.start));

        // At a real date: as a float, epoch millis step by 131 s, so the 2 s timeout must be
        // counted from their difference. The next 130 s all round to the same float here.
        SystemClock.setCurrentTimeMillis(13_732_910L * 131_072 - 65_536 + 100);
        touch();
        idle(v.waitTime + 2100);
        frame();
        assertEquals(ViewState.stop, v.viewState);
        frame();
        assertTrue(shows(v.tooLate));
        assertEquals(0f, v.averageTime, 0);
    }

    @Test
    public void aNewSurfaceStartsANewDrawThreadAndTheTestGoesOn() {
        frame();
        touch();
        UpdateThread first = v.updateThread;
        surface(false);
        assertFalse(first.isAlive());
        surface(true);
        assertNotSame(first, v.updateThread);
        assertTrue(v.updateThread.isAlive());
        assertEquals(9, v.midLines.size());
        idle(v.waitTime + 300);
        touch();
        idle(5000);
        assertEquals(ViewState.stop, v.viewState);
        assertEquals(0.3f, v.currentTime, 1e-6);
        carStops();
        assertTrue(shows(v.great));
    }
}
