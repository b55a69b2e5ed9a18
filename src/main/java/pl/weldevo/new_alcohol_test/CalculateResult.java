/*
 * Shows the result of the calculation: text figures, a GraphView line chart of per-mill over time
 * with X labels turned into clock times, and a tap-selected point that pulses. A Calculation built
 * from the application context supplies every value. A background thread runs until the activity
 * is destroyed. While glowing is set, it posts glowRunnable to a main-thread Handler about every
 * 15 ms; each post resizes highLightRadius and redraws the marker. Once counter turns positive,
 * the thread posts glowStopper. A tap resets counter and the radius, moves the marker and starts
 * glowing again. counter and glowing are volatile because both threads use them.
 */
package pl.weldevo.new_alcohol_test;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jjoe64.graphview.DefaultLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.PointsGraphSeries;
import com.jjoe64.graphview.series.Series;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import pl.weldevo.netigenapi.BaseBannerActivity;
import pl.weldevo.new_alcohol_test.Support.Calculation;

public class CalculateResult extends BaseBannerActivity {

    TextView alcInBlood, alcInBloodString, legalLimit, legalLimitString, gramsConsumed, gramsConsumedString,
            waitString, beforeWheelString, wheelDelay, extraWheelDays, extraSoberDays, soberAt, soberAtString;

    GraphView graph;

    Calculation calc;

    LineGraphSeries<DataPoint> mainSeries;

    Paint seriesPaint;

    Typeface tf;

    PointsGraphSeries chartBackground;
    PointsGraphSeries highLightSeries;

    /**
     * startTime is in hours (intToTimeStringConvert multiplies it by 60), and highLightRadius is
     * the current glow radius in pixels.
     */
    int startTime, screenWidth, screenHeight, highLightRadius;

    double pointX, pointY;
    float glowPointSize;

    /**
     * Pixels added to the radius per step; the sign sets whether it grows or shrinks.
     */
    int glowSpeed = 1;
    /**
     * Counts pulses finished since the last tap; glowStopper ends the glow once it is positive.
     */
    volatile int counter;

    Thread glowThread;
    Handler glowHandler;
    Runnable glowRunnable;
    Runnable glowStopper;

    volatile boolean glowing = false;

    @Override
    public RelativeLayout getBannerRelativeLayout() {
        return findViewById(R.id.adsLayout);
    }

    /**
     * Uses the default locale and serves only for its per-mill sign.
     */
    DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();

    private void setupDims() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // For a 1080 px wide screen, the dot radius is 7.56 px and the starting glow radius is
        // 1080/70 = 15 px.
        glowPointSize = screenWidth * 0.007f;
        highLightRadius = screenWidth / 70;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupDims();

        // The thread starts before glowHandler and the runnables exist. This works only because
        // glowing stays false until a tap, and a tap cannot be delivered before onCreate returns.
        initGlowThread();

        calc = new Calculation(getApplicationContext());
        tf = Typeface.createFromAsset(getAssets(), "telegrafico.ttf");
        // Read before initTextView and the label formatter, which both turn chart X values into
        // clock times.
        startTime = calc.getStartTime();

        initTextView();
        graph = findViewById(R.id.graph);
        setupGraphPrefs(graph);

        mainSeries = new LineGraphSeries<>(calc.getValues());
        graph.addSeries(mainSeries);

        // Must follow creation of mainSeries, since the first marker sits at its highest Y value.
        setupHighLightSeries();

        setupGridRenderer();
        setupLineSeriesPrefs();
        setupGlowingSupport();
        setupTapListener();
    }

    private void setupTapListener() {
        mainSeries.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
                // counter is reset before the restart so glowStopper does not end the new pulse at
                // once, and the radius goes back to its starting size.
                counter = 0;
                resetGlow();
                double promils = dataPoint.getY();
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                symbols.setGroupingSeparator('.');
                // Keeps at most two decimals with a dot separator: 0.456 becomes "0.46" and 1.5
                // becomes "1.5".
                DecimalFormat decimalFormat = new DecimalFormat("#.##", symbols);
                alcInBlood.setText(decimalFormat.format(promils)
                        + " " + decimalSymbols.getPerMill());
                pointX = dataPoint.getX();
                pointY = dataPoint.getY();
                highLightPoint();
                // Set last, after the marker has moved, so the thread's first posted step already
                // draws at the tapped point.
                glowing = true;

            }
        });

    }

    private void setupGridRenderer() {
        graph.getGridLabelRenderer().setLabelFormatter(new DefaultLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    return intToTimeStringConvert(value);
                } else {
                    // Y labels use two decimals in the default locale plus the per-mill sign, for
                    // example 0.5 becomes "0.50‰".
                    return String.format("%.2f", value) + decimalSymbols.getPerMill();
                }
            }
        });
    }

    private void setupGlowingSupport() {

        glowHandler = new Handler();
        glowRunnable = new Runnable() {
            @Override
            public void run() {
                // The radius bounces between 5 and 30 px. From 15 it grows by 1 to 30, then
                // shrinks by 2 (28, 26 … 4). At 4 the speed turns to +2 and counter reaches 1,
                // which ends this pulse.
                if (highLightRadius >= 30)
                    glowSpeed = -2;
                if (highLightRadius <= 5) {
                    glowSpeed = 2;
                    counter++;
                }

                highLightRadius += glowSpeed;

                // Each step rebuilds the marker shape with the new radius.
                glow();
            }
        };
        // Stops the glow on the main thread, where a tap restarts it, so a new pulse is not undone.
        glowStopper = new Runnable() {
            @Override
            public void run() {
                if (counter > 0)
                    glowing = false;
            }
        };
    }

    private void setupHighLightSeries() {
        highLightSeries = new PointsGraphSeries(
                new DataPoint[]{
                new DataPoint(calc.getMaxXValue(),mainSeries.getHighestValueY())
            });
        graph.addSeries(highLightSeries);
        highLightSeries.setColor(getResources().getColor(R.color.colorPrimaryWhite));
        highLightSeries.setCustomShape(new PointsGraphSeries.CustomShape() {
            @Override
            public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
                paint.setAntiAlias(true);
                canvas.drawCircle(x, y, glowPointSize, paint);
            }
        });
    }

    private void initGlowThread() {

        glowThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls isDestroyed on every pass, so the thread stops on its own after the
                // activity is destroyed.
                while (!isDestroyed()) {
                    glowStep:
                    if (glowing) {
                        try {
                            // One step is posted every 15 ms, about 66 per second.
                            glowHandler.post(glowRunnable);
                            Thread.sleep(15);
                        } catch (InterruptedException e) {
                            // fall through to the idle sleep below
                            break glowStep;
                        }
                        if(counter > 0) {
                            // Posted on every pass while counter stays positive, until the main
                            // thread clears glowing.
                            glowHandler.post(glowStopper);
                        }
                        continue;
                    }
                    try {
                        // Idle poll while nothing glows; the loop ends once the screen is destroyed.
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        glowThread.start();
    }

    private void resetGlow(){
        highLightRadius = screenWidth / 70;
    }

    private void glow()
    {
        // The shape is replaced on each step so the draw call picks up the current
        // highLightRadius. Resetting the data to the same point makes the graph draw the new
        // shape.
        highLightSeries.setCustomShape(new PointsGraphSeries.CustomShape() {
            @Override
            public void draw(Canvas canvas, Paint paint, float x, float y, DataPointInterface dataPoint) {
                paint.setAntiAlias(true);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // The gradient reaches 10% past the circle, so the glow fades out just beyond its
                // edge: at radius 20 the gradient radius is 22.
                paint.setShader(
                        new RadialGradient(x,y,
                                highLightRadius + highLightRadius * 0.1f,
                                getResources().getColor(R.color.colorPrimaryWhite),
                                Color.TRANSPARENT, Shader.TileMode.CLAMP));
                canvas.drawCircle(x, y, highLightRadius, paint);
                // A separate Paint without the shader draws the solid centre dot over the glow.
                Paint paint1 = new Paint();
                paint1.setAntiAlias(true);
                paint1.setColor(getResources().getColor(R.color.colorPrimaryWhite));
                canvas.drawCircle(x, y, glowPointSize, paint1);
            }});
        highLightSeries.resetData(new DataPoint[]{
                new DataPoint(pointX, pointY)
        });
    }

    /**
     * Moves the marker to the stored point and keeps whatever shape is set.
     */
    private void highLightPoint()
    {
        highLightSeries.resetData(new DataPoint[]{
                new DataPoint(pointX, pointY)
        });
    }

    private void setupLineSeriesPrefs() {
        mainSeries.setDrawBackground(true);
        mainSeries.setBackgroundColor(Color.argb(250,253,122,0));
        Paint svp = new Paint();
        svp.setAntiAlias(true);
        svp.setShader(new LinearGradient(0,screenHeight * 0.09f
                ,0, screenHeight * 0.25f,
                getResources().getColor(R.color.colorOrangeChart),
                Color.argb(60,241,77,19),
                Shader.TileMode.CLAMP));
        seriesPaint = new Paint();
        seriesPaint.setStyle(Paint.Style.STROKE);
        // Integer division: a 1080 px width gives a 9 px stroke.
        seriesPaint.setStrokeWidth(screenWidth / 110);
        seriesPaint.setAntiAlias(true);
        seriesPaint.setColor(getResources().getColor(R.color.colorPrimaryWhite));
        mainSeries.setCustomPaint(seriesPaint);
    }

    private void setupGraphPrefs(GraphView graph) {
        graph.setAlpha(0.8f);


        graph.getViewport().setScalable(false);
        graph.getViewport().setScrollable(false);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setYAxisBoundsManual(true);

        graph.getViewport().setMinY(0);
        // The Y axis tops out 20% above the per-mill value, for example 1.0 gives 1.2.
        graph.getViewport().setMaxY(calc.getPromils() + calc.getPromils() * 0.2f);
        graph.getViewport().setMinX(0);
        graph.getViewport().setMaxX(calc.getChartSize());

        graph.getGridLabelRenderer().setNumHorizontalLabels(5);
        graph.getGridLabelRenderer().setLabelVerticalWidth(80);
        graph.getGridLabelRenderer().setGridColor(Color.argb(40,255,255,255));
    }

    /**
     * Each X unit is ten minutes after the start hour, and the hour wraps past midnight. With
     * startTime 22 and x = 15: 150 + 1320 = 1470 minutes, which is hour 24 → 0 and 30 minutes,
     * giving "00:30".
     */
    private String intToTimeStringConvert(double x) {
        double sizeInMinutesD = x * 10 + (startTime * 60);
        int sizeInHours = (int)(sizeInMinutesD / 60);
        if(sizeInHours >= 24)
            sizeInHours = sizeInHours % 24;
        int remainingMinutes = (int)(sizeInMinutesD % 60);
        return String.format("%02d:%02d", sizeInHours, remainingMinutes);
    }

    private void initTextView() {
        Typeface tfLato = Typeface.createFromAsset(getAssets(), "Lato-Semibold.ttf");
        alcInBloodString = findViewById(R.id.alc_in_blood_string);
        legalLimitString = findViewById(R.id.legal_limit_string);
        gramsConsumedString = findViewById(R.id.grams_consumed_string);
        waitString = findViewById(R.id.wait_string);
        beforeWheelString = findViewById(R.id.before_wheel_string);
        wheelDelay = findViewById(R.id.wheel_delay);
        extraWheelDays = findViewById(R.id.extra_wheel_days);
        extraSoberDays = findViewById(R.id.extra_sober_days);
        soberAt = findViewById(R.id.sober_at_value);
        soberAtString = findViewById(R.id.sober_at_string);

        alcInBlood = findViewById(R.id.alcohol_in_blood);
        legalLimit = findViewById(R.id.legal_limit);
        gramsConsumed = findViewById(R.id.grams_in_blood);



        // Shows the raw float text, unlike the two-decimal text a tap produces.
        String promils = Float.toString(calc.getPromils());
        alcInBlood.setText(promils + " " + decimalSymbols.getPerMill());


        String legalLimitALC = Float.toString(calc.getLimit());
        legalLimit.setText(legalLimitALC + " " + decimalSymbols.getPerMill());


        String gramsString = Float.toString(calc.getGrams());
        gramsConsumed.setText(gramsString + " g");


        // The wait and sober-at texts are filled only above the legal limit; otherwise they keep
        // what the layout holds.
        if(calc.getPromils() > calc.getLimit()) {

            float delay = calc.getDriveDelay();

            waitString.setText(getResources().getString(R.string.wait_at_least));
            beforeWheelString.setText(getResources().getString(R.string.before_you_sit_behind_the_wheel));
            // The delay is in chart units, so it is shown as the clock time from which driving is
            // allowed.
            wheelDelay.setText(intToTimeStringConvert(delay));
            soberAt.setText(intToTimeStringConvert(calc.getChartSize()));
            soberAtString.setText(getResources().getString(R.string.sober_at));



            // Thresholds are strict: 50 hours selects drunk_extra_2, while exactly 48 falls to
            // drunk_extra_1.
            if(calc.getChartSizeInHours() > 72)
            {
                extraWheelDays.setText(getResources().getString(R.string.drunk_extra_3));
                extraSoberDays.setText(getResources().getString(R.string.drunk_extra_3));
            }
            else if(calc.getChartSizeInHours() > 48)
            {
                extraWheelDays.setText(getResources().getString(R.string.drunk_extra_2));
                extraSoberDays.setText(getResources().getString(R.string.drunk_extra_2));
            }
            else if(calc.getChartSizeInHours() > 24)
            {
                extraWheelDays.setText(getResources().getString(R.string.drunk_extra_1));
                extraSoberDays.setText(getResources().getString(R.string.drunk_extra_1));
            }
        }

        alcInBlood.setTypeface(tfLato);
        alcInBloodString.setTypeface(tf);
        legalLimit.setTypeface(tfLato);
        legalLimitString.setTypeface(tf);
        gramsConsumed.setTypeface(tfLato);
        gramsConsumedString.setTypeface(tf);
        waitString.setTypeface(tf);
        beforeWheelString.setTypeface(tf);
        wheelDelay.setTypeface(tfLato);
        soberAt.setTypeface(tfLato);
        soberAtString.setTypeface(tf);
    }


    @Override
    public int getContentViewID() {
        return R.layout.activity_calculate_result;
    }

    @Override
    public boolean isMultiFullScreenApp() {
        return true;
    }

    @Override
    public String getAdmobAppID() {
        return Const.APP_ID;
    }

    @Override
    public String getBannerId() {
        return Const.BANNER_ID;
    }

    @Override
    public String getFullScreenId() {
        return Const.FULL_SCREEN_ID;
    }
}
