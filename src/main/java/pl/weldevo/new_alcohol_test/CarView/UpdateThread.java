/*
 * Drives CarView's drawing: while running, it locks the holder's canvas, calls onDraw under the
 * holder's lock, posts the frame and sleeps for the rest of the frame time. setRunning(false) ends
 * the loop after the current frame, and the volatile flag makes the UI thread's write visible.
 */
package pl.weldevo.new_alcohol_test.CarView;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

public class UpdateThread extends Thread {

    static final long FPS = 60;
    private CarView view;
    private volatile boolean running = false;

    public UpdateThread(CarView view) {
        this.view = view;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    @SuppressLint("WrongCall")
    @Override
    public void run() {
        // Integer division gives 16 ms, and a frame that overruns still sleeps 10 ms.
        long ticksPS = 1000 / FPS;
        long startTime;
        long sleepTime;
        while (running) {
            Canvas c = null;
            startTime = System.currentTimeMillis();
            try {
                c = view.getHolder().lockCanvas();
                synchronized (view.getHolder()) {
                    view.onDraw(c);
                }
            } finally {
                if (c != null) {
                    view.getHolder().unlockCanvasAndPost(c);
                }
            }
            sleepTime = ticksPS - (System.currentTimeMillis() - startTime);
            try {
                if (sleepTime > 0)
                    sleep(sleepTime);
                else
                    sleep(10);
            } catch (Exception e) {
            }
        }
    }
}
