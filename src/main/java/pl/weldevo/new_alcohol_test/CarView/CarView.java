/*
 * Runs a reaction-time game on a SurfaceView, in which a car moves up a black road with scrolling
 * white dashes and a touch-driven state machine (ready, ride, startReacting, stop) picks what is
 * drawn. surfaceCreated measures the view, loads and scales bitmaps, lays out the dashes and
 * pedestrianLines, sets speeds from the screen height and starts an UpdateThread that calls onDraw
 * about 60 times a second. Touches switch viewState on the UI thread, and delayed Handler
 * runnables move it to startReacting and then to stop. viewState, carY, startTime and currentTime
 * are shared by these threads without locking.
 */
package pl.weldevo.new_alcohol_test.CarView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.weldevo.new_alcohol_test.R;

public class CarView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Nine dashes spaced screenHeight/8 apart cover 1.125 screen heights, so some dashes are off
     * screen while they wait to scroll in.
     */
    private static final int MIDLINE_QUANTITY = 9;
    private static final int PEDESTRIANLINE_QUANTITY = 8;

    /**
     * In stop, a time at or below 0.42 s draws great and a slower one draws tooLate.
     */
    private static final float AVG_REACTION_TIME = .42f;
    /**
     * These statics are overwritten by prepareSpeed on each surfaceCreated, and all CarView
     * instances share them.
     */
    private static float carSpeed = 8.0f;
    private static float midlineSpeed = 10.0f;
    private static float pedestrianSpeed = 5.0f;
    ViewState viewState = ViewState.ready;
    Paint white, black;
    Bitmap car, start, stop, caution;
    Bitmap great, tooEarly, tooLate;
    TextPaint textPaint;
    float screenWidth;
    float screenHeight;
    float carX;
    float carY;
    float carReadyPosition;
    float carRidePosition;
    float carStopPosition;
    float midLineLength;
    /**
     * Reaction time variables
     */
    float buttonX, buttonY;
    /**
     * Set in milliseconds on each tap in ready, from 2000 to 11000.
     */
    long waitTime;
    long startTime;
    long stopTime;
    /**
     * Each accepted time is averaged with the previous average, so recent times weigh more: 0.3
     * then 0.5 gives 0.4, and a further 0.6 gives 0.5.
     */
    float averageTime;
    float currentTime;
    Handler reactionHandler;
    Runnable stopTestRun;
    Runnable reactionRun;
    SurfaceHolder holder;
    UpdateThread updateThread;
    float pedestrianLineWidth;
    Context context;
    /**
     * Shows whether reactionRun fired before the test ended; stop draws tooEarly when it is false.
     */
    private boolean startReacting = false;
    /**
     * False while the car glides up to carStopPosition, so taps during that glide are ignored.
     */
    private boolean isTouchEnable = true;

    /**
     * Dash speed during ride, which grows from 0 toward midlineSpeed.
     */
    float midLineMomentum = 0;
    List<Rectangle> midLines = new ArrayList<>();
    List<Rectangle> pedestrianLines = new ArrayList<>();

    public CarView(Context context) {
        super(context);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);

        // Made once with the view, so a new surface leaves no stale runnables posted.
        // Runnables posted here run on the thread that created the handler, not on UpdateThread.
        reactionHandler = new Handler();
        stopTestRun = new Runnable() {
            @Override
            public void run() {
                viewState = ViewState.stop;
                setCurrentTime();
            }
        };
        reactionRun = new Runnable() {
            @Override
            public void run() {
                viewState = ViewState.startReacting;
                startTime = System.currentTimeMillis();
                startReacting = true;
            }
        };
    }

    /**
     * Scales the car to fit the screen while keeping its aspect ratio.
     */
    private void scaleCarBitmap() {

        float carWidth = car.getWidth();
        float carHeight = car.getHeight();
        float screenWidthRatio = screenWidth / 6;
        float desiredSizeImageWidth = screenWidthRatio + screenWidth / 20;
        float desiredSizeImageHeight = screenHeight / 2;
        float ratioToKeep = carWidth / carHeight;

        // This compares the target box, not the image: on a 1080x1920 screen the box is 234x960,
        // so the width is kept and a 100x200 car gets height 234/0.5 = 468.
        float widthRatio = desiredSizeImageWidth / desiredSizeImageHeight;

        if (widthRatio > 1) {
            desiredSizeImageWidth = desiredSizeImageHeight * ratioToKeep;
        } else {
            desiredSizeImageHeight = desiredSizeImageWidth / ratioToKeep;
        }

        car = Bitmap.createScaledBitmap(car, (int) desiredSizeImageWidth, (int) desiredSizeImageHeight, true);
    }

    private void scaleButtonBitmaps() {
        // On a 1080-wide screen this is 540 - 67.5 = 472, and every button is scaled to that
        // square whatever its own proportions.
        int button16Width = (int) ((int) screenWidth / 2 - screenWidth / 16);

        start = Bitmap.createScaledBitmap(start, button16Width, button16Width, false);
        stop = Bitmap.createScaledBitmap(stop, button16Width, button16Width, false);
        caution = Bitmap.createScaledBitmap(caution, button16Width, button16Width, false);
        great = Bitmap.createScaledBitmap(great, button16Width, button16Width, false);
        tooEarly = Bitmap.createScaledBitmap(tooEarly, button16Width, button16Width, false);
        tooLate = Bitmap.createScaledBitmap(tooLate, button16Width, button16Width, false);
    }

    private void prepareBitmaps() {

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "telegrafico.ttf");

        car = BitmapFactory.decodeResource(getResources(), R.drawable.autko);
        start = BitmapFactory.decodeResource(getResources(), R.drawable.button_start);
        stop = BitmapFactory.decodeResource(getResources(), R.drawable.button_stop);
        caution = BitmapFactory.decodeResource(getResources(), R.drawable.button_caution);
        great = BitmapFactory.decodeResource(getResources(), R.drawable.button_great);
        tooEarly = BitmapFactory.decodeResource(getResources(), R.drawable.button_tooearly);
        tooLate = BitmapFactory.decodeResource(getResources(), R.drawable.button_toolate);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.colorPrimaryWhite));
        // The text size is 1.8% of the screen height, for example 34.56 px at 1920.
        textPaint.setTextSize(screenHeight * .1f * .18f);
        // Right alignment makes each HUD line end at the x passed in drawHUD.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTypeface(typeface);

        white = new Paint();
        white.setColor(Color.WHITE);
        white.setStrokeWidth(0.5f);
        white.setStyle(Paint.Style.FILL);

        black = new Paint();
        black.setColor(Color.BLACK);
        black.setStrokeWidth(0.5f);
        black.setStyle(Paint.Style.FILL);
    }


    /**
     * stopTestRun ends the test 2.5 s after the signal even without a tap, so the player has a 2.5
     * s window to respond.
     */
    private void startHandler() {
        reactionHandler.postDelayed(reactionRun, waitTime);
        reactionHandler.postDelayed(stopTestRun, waitTime + 2500);
    }

    /**
     * Both runnables are removed so that no pending change of state fires after a tap or reset.
     */
    private void stopHandler() {
        reactionHandler.removeCallbacks(reactionRun);
        reactionHandler.removeCallbacks(stopTestRun);
    }

    //events
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The state advances on every event delivered here, whatever its action.
        if (isTouchEnable) {

            switch (viewState) {
                case ready:
                    Random random = new Random();
                    // nextInt(10) gives 0 to 9, so the wait is 2 to 11 seconds.
                    int seconds = random.nextInt(10) + 2;
                    waitTime = seconds * 1000;
                    startHandler();
                    viewState = ViewState.ride;
                    break;
                case ride:
                    // A tap before the signal leaves startReacting false, so stop shows tooEarly.
                    stopHandler();
                    viewState = ViewState.stop;
                    break;
                case startReacting:
                    // A tap after the signal measures the time before the runnables are cancelled.
                    setCurrentTime();
                    stopHandler();
                    viewState = ViewState.stop;
                    break;
                case stop:
                    // Back in ready, the next frame resets the car, timer and pedestrianLines.
                    stopHandler();
                    viewState = ViewState.ready;
                    break;

            }
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    /**
     * Elapsed seconds since the signal: startTime 1000 and stopTime 1350 give 0.35. Only times in
     * (0, 2.4) enter the average, so the one recorded by stopTestRun at about 2.5 s is left out.
     */
    private void setCurrentTime() {
        stopTime = System.currentTimeMillis();
        currentTime = (float) (stopTime - startTime) / 1000;
        if (currentTime > 0 && currentTime < 2.4f) {
            if (averageTime == 0) {
                averageTime = currentTime;
            } else {
                averageTime = (averageTime + currentTime) / 2;
            }
        }
    }

    /**
     * Reads the elapsed time without storing it.
     */
    private float getCurrentTime() {
        long actualTime = System.currentTimeMillis();

        return (float) (actualTime - startTime) / 1000;
    }

    private void stop(Canvas canvas) {
        // The car rises by carSpeed each frame until it reaches carStopPosition, and touches stay
        // off until then.
        if (carY > carStopPosition) {
            isTouchEnable = false;
            carY -= carSpeed;
            updateMidLine(pedestrianSpeed);
            if (startReacting) {
                // pedestrianLines move only when the signal was reached, so an early tap leaves
                // them above the screen.
                updatePedestrianLine(pedestrianSpeed);
            }
        } else {
            isTouchEnable = true;
            carY = carStopPosition;
        }

        if (startReacting) {
            //check time
            if (currentTime <= AVG_REACTION_TIME) {
                canvas.drawBitmap(great, buttonX, buttonY, null);
            } else {
                canvas.drawBitmap(tooLate, buttonX, buttonY, null);
            }
        } else {

            canvas.drawBitmap(tooEarly, buttonX, buttonY, null);

        }

    }

    private void ready(Canvas canvas) {

        // Runs on every frame while in ready, so these resets repeat until the tap. The car is
        // centred at three quarters of the width.
        carX = (screenWidth / 2) + (screenWidth / 4) - (car.getWidth() / 2);
        carY = carReadyPosition;

        midLineMomentum = 0;
        currentTime = 0;

        startReacting = false;
        resetPedestrians();

        canvas.drawBitmap(start, buttonX, buttonY, null);
    }

    private void ride(Canvas canvas) {
        // A smaller y is higher on screen, so the car moves up and is then clamped at
        // carRidePosition.
        if (carY > carRidePosition) {
            carY -= carSpeed;
        } else {
            carY = carRidePosition;
        }

        if (midLineMomentum < midlineSpeed) {
            // The dashes reach full speed after about 30 frames, about half a second at 60 fps.
            midLineMomentum += midlineSpeed / 30;
            updateMidLine(midLineMomentum);
        } else {
            updateMidLine(midlineSpeed);
        }
        canvas.drawBitmap(caution, buttonX, buttonY, null);
    }

    private void startReacting(Canvas canvas) {
        // This local value shadows the field, which is set below only when the time runs out.
        float currentTime = getCurrentTime();

        // Switching to stop here only shows the time, so "too late" is drawn, and averages nothing.
        // stopTestRun stays posted and sets currentTime at about 2.5 s.
        if (currentTime > 2) {
            this.currentTime = currentTime;
            viewState = ViewState.stop;
        }

        // Dashes and pedestrianLines move at the same speed, so both scroll with the road.
        updateMidLine(midlineSpeed);
        updatePedestrianLine(midlineSpeed);
        canvas.drawBitmap(stop, buttonX, buttonY, null);
    }


    private void prepareBitmapsCords() {
        // These are y values for the top of the car. They use the scaled bitmaps, so this must run
        // after the scaling.
        carReadyPosition = screenHeight / 2;
        carRidePosition = (screenHeight / 2) - (car.getHeight() / 3);
        carStopPosition = screenHeight / 7;

        buttonX = screenWidth / 8;
        // This leaves a gap of 1/15 of the button height below the button.
        buttonY = screenHeight - start.getHeight() - start.getHeight() / 15;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // lockCanvas can return null, so the frame is skipped then. Road, dashes, pedestrianLines
        // and HUD are drawn first, then the state method moves things and draws its button, and
        // the car goes last so it covers them.
        if (canvas != null) {
            drawRoad(canvas);
            drawMidLine(canvas);
            drawPedestrians(canvas);
            drawHUD(canvas);
            switch (viewState) {
                case ready:
                    ready(canvas);
                    break;
                case ride:
                    ride(canvas);
                    break;
                case startReacting:
                    startReacting(canvas);
                    break;
                case stop:
                    stop(canvas);
                    break;
            }
            canvas.drawBitmap(car, carX, carY, null);
        }
    }

    private void drawPedestrians(Canvas canvas) {
        for (Rectangle pedestrianLine :
                pedestrianLines) {
            canvas.drawRect(pedestrianLine.left, pedestrianLine.top, pedestrianLine.right, pedestrianLine.bottom, white);
            // Each white stripe is followed by a black block of width pedestrianLineWidth to its
            // right.
            canvas.drawRect(pedestrianLine.right, pedestrianLine.top, pedestrianLine.right + pedestrianLineWidth, pedestrianLine.bottom, black);
        }
    }

    private void drawRoad(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
    }

    private void preparePedestrianLineCords() {
        // On a 1080-wide screen the slots are 135 wide, and stripe i spans 135i+33.75 to
        // 135i+101.25. Top and bottom stay 0 until resetPedestrians.
        pedestrianLineWidth = (screenWidth / 8);
        pedestrianLines.clear();
        for (int i = 0; i < PEDESTRIANLINE_QUANTITY; i++) {
            pedestrianLines.add(new Rectangle(
                    pedestrianLineWidth * i + pedestrianLineWidth / 4,
                    0,
                    (pedestrianLineWidth * i + (pedestrianLineWidth / 2)) + pedestrianLineWidth / 4,
                    0)
            );
        }
    }

    private void resetPedestrians() {
        float pedestrianHeight = screenHeight / 6;
        // At 1920 high the stripes are 320 tall, with top -512 and bottom -192, so they appear
        // after moving down 192 px.
        float top = -(pedestrianHeight + pedestrianHeight * .6f);
        float bottom = -pedestrianHeight * .6f;
        for (Rectangle pedestrianLine :
                pedestrianLines) {
            pedestrianLine.top = (top);
            pedestrianLine.bottom = (bottom);
        }
    }

    private void prepareLineCords() {
        float lineX1 = (screenWidth / 2) - (screenWidth / 120);
        float lineX2 = (screenWidth / 2) + (screenWidth / 120);

        // At 1920 high each dash is 120 long with a 120 gap, repeating every 240.
        midLineLength = screenHeight / 8;
        midLines.clear();

        for (int i = 0; i < MIDLINE_QUANTITY; i++) {
            midLines.add(new Rectangle(
                    lineX1,
                    midLineLength * i,
                    lineX2,
                    (midLineLength * i) + midLineLength / 2)
            );
        }
    }

    private void drawMidLine(Canvas canvas) {
        for (Rectangle midLine :
                midLines) {
            canvas.drawRect(midLine.left, midLine.top, midLine.right, midLine.bottom, white);
        }
    }

    private void updateMidLine(float speed) {

        for (Rectangle midLine :
                midLines) {
            // A dash whose top passes screenHeight minus two lengths (1440 at 1920 high) is moved
            // back to -240..-120 before the shift, so the same nine dashes repeat and none is
            // drawn in the lowest quarter.
            if (midLine.top > screenHeight - midLineLength * 2) {
                midLine.top = -midLineLength;
                midLine.bottom = -midLineLength / 2;
            }

            midLine.top += speed;
            midLine.bottom += speed;
        }
    }

    private void updatePedestrianLine(float speed) {
        for (Rectangle pedestrianLine :
                pedestrianLines) {
            // Unlike the dashes these never wrap, and they keep moving until resetPedestrians.
            pedestrianLine.top += speed;
            pedestrianLine.bottom += speed;
        }
    }

    private void drawHUD(Canvas canvas) {

        float width = (screenWidth / 2) - (screenWidth / 25);
        canvas.drawText("NORMAL REACTION TIME", width, screenHeight / 2, textPaint);
        canvas.drawText("<0.4s", width, screenHeight / 2 + (screenHeight / 30), textPaint);

        canvas.drawText("CURRENT REACTION TIME", width, (screenHeight / 2 + (screenHeight / 30) * 2), textPaint);
        // Times of 2.4 s or more show as 0.00, the same limit setCurrentTime uses for averaging.
        canvas.drawText(String.format("%.2f", currentTime < 2.4f ? currentTime : 0f) + "s", width, (screenHeight / 2 + (screenHeight / 30) * 3), textPaint);

        canvas.drawText("AVERAGE REACTION TIME", width, (screenHeight / 2 + (screenHeight / 30) * 4), textPaint);
        canvas.drawText(String.format("%.2f", averageTime) + "s", width, (screenHeight / 2 + (screenHeight / 30) * 5), textPaint);
    }

    private void prepareSpeed() {
        // These are pixel steps per frame: at 1920 high the dashes move 15, the car 12 and the
        // pedestrianLines 7.5.
        midlineSpeed = screenHeight / 128;
        carSpeed = screenHeight / 160;

        pedestrianSpeed = midlineSpeed / 2;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        screenWidth = getWidth();
        screenHeight = getHeight();

        // Bitmaps are decoded before they are scaled, scaled before their sizes place them, and
        // the text size needs screenHeight, which is read first.
        prepareBitmaps();
        scaleButtonBitmaps();
        scaleCarBitmap();
        prepareBitmapsCords();
        prepareLineCords();
        preparePedestrianLineCords();
        prepareSpeed();

        // A Thread can only be started once, so each new surface gets a new one.
        updateThread = new UpdateThread(this);
        updateThread.setRunning(true);
        updateThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        // The loop is stopped and joined, and the join is retried if interrupted, so no frame is
        // drawn on the destroyed surface after this returns.
        updateThread.setRunning(false);
        while (retry) {
            try {
                updateThread.join();
                retry = false;
            } catch (InterruptedException e) {

            }
        }
    }
}
