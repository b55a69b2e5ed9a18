/*
 * Simulates alcohol in the blood in 10-minute steps, using settings from shared preferences and
 * the shared drink list. The constructor runs in a fixed order. It reads the settings, builds one
 * Alcohol for each drink consumed, then computes body fluids, drinking duration, the limit and the
 * total grams. After that it fills the absorption steps, appends a linear elimination tail and
 * derives the per-mille series. Each stage uses fields set by the earlier ones, and the getters
 * read the finished lists.
 */
package pl.weldevo.new_alcohol_test.Support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jjoe64.graphview.series.DataPoint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Calculation {

    private static final float BODY_FLUIDS_MALE = 0.7f;
    private static final float BODY_FLUIDS_FEMALE = 0.6f;
    private static final float REDUCTION_RATE = 1.4f;
    private static final int ABSORPTION_TIME = 5; // in 10-minute steps

    private String gender;
    private int weight;
    private int height;
    private String country;
    private float countryLimit;
    private int startTime;
    private int stopTime;
    private int duration;

    int alc1, alc2, alc3, alc4;

    int q1, q2, q3, q4;

    private float totalGrams = 0.f;
    private float bodyFluids = 0.f;
    private float bmi;

    private List<Alcohol> alcs;

    private List<Float> permillsInBlood;

    private List<Float> gramsInStomach;
    private List<Float> gramsInBlood;

    public Calculation(Context context) {
        getPrefs(context);
        // AlcoholController.data must already be loaded, because the stored drink choices are
        // indexes into it.
        alcs = makeAlcohols(alc1, alc2, alc3, alc4, q1, q2, q3, q4);

        bodyFluids();
        countDuration(startTime, stopTime);
        countryLimit = setLimit(country);

        totalAlcohol(alcs);

        inflateAbsorption();

        inflateReduction();

        createPermillsChart();
    }

    private void countDuration(int start, int stop) {
        if(stop < start) {
            // Hours wrap past midnight: a start of 22 and a stop of 2 give (24 - 22 + 2) × 6 = 24
            // steps, and equal start and stop give 0.
            duration = (24 - start + stop) * 6;
        } else {
            duration = (stop - start) * 6;
        }
    }

    public DataPoint[] getValues() {
        DataPoint[] values = new DataPoint[permillsInBlood.size()];

        for(int i = 0; i < values.length; i++) {
            values[i] = new DataPoint(i, permillsInBlood.get(i));
        }

        return values;
    }

    private void inflateAbsorption() {
        float gAb = totalGrams + (totalGrams * 0.3f);

        gramsInStomach = new ArrayList<>();
        gramsInBlood = new ArrayList<>();

        gramsInStomach.add(0, 0f);
        gramsInBlood.add(0, 0f);

        int dur;

        // With a zero duration the whole amount enters the stomach in step 1 and the loop runs 6
        // steps. Otherwise an equal share enters at each drinking step, and ABSORPTION_TIME
        // further steps follow.
        if(duration == 0) {
            dur = ABSORPTION_TIME + 1;
        } else {
            gAb = gAb / duration;
            dur = ABSORPTION_TIME + duration;
        }

        for(int i = 1; i <= dur; i++) { //calculating in 10 minute intervals
            float gAbs; //grams absorbed

            // Example with duration 0 and 10 g in total: gAb is 13 g (the total plus 30%), step 1
            // leaves 13 g in the stomach at index 1, and steps 2 to 6 each absorb 13 / (6 - 1) =
            // 2.6 g.
            if(i > dur - ABSORPTION_TIME) { //drinking has ended, the rest of the stomach content is absorbed
                float gRem = Collections.max(gramsInStomach);
                gAbs = gRem / (dur - maxIndex(gramsInStomach));

                gramsInStomach.add(gramsInStomach.get(i - 1) - gAbs);
            } else {
                float gRem = gramsInStomach.get(i - 1); //grams remaining in stomach
                // While drinking, one fifth of the stomach content passes into the blood at each
                // step as the next share arrives.
                gAbs = gRem / ABSORPTION_TIME;

                gramsInStomach.add(gramsInStomach.get(i - 1) + gAb - gAbs);
            }

            gramsInBlood.add(gAbs + gramsInBlood.get(i - 1));

            // From 1.96 g (REDUCTION_RATE squared) upward, a fixed 1.4 g is removed. Below that, a
            // 1/1.4 fraction is removed, so 1.0 g drops to about 0.29 g.
            if(gramsInBlood.get(i) >= REDUCTION_RATE * REDUCTION_RATE) {
                gramsInBlood.set(i, gramsInBlood.get(i) - REDUCTION_RATE);
            } else {
                gramsInBlood.set(i, gramsInBlood.get(i) - (gramsInBlood.get(i) / REDUCTION_RATE));
            }
        }
    }

    private void inflateReduction() {
        // Continues from the last absorption value, removing 1.4 g per step until the following
        // step would go negative; that step is set to 0 and ends the series. Starting from 3.0 g,
        // the tail is 1.6 and then 0.
        int i = gramsInBlood.size();

        do {
            gramsInBlood.add(gramsInBlood.get(i - 1) - REDUCTION_RATE);

            if(gramsInBlood.get(i) - REDUCTION_RATE < 0) {
                gramsInBlood.set(i, 0f);
                break;

            }

            i++;
        } while (true);
    }

    private void createPermillsChart() {
        permillsInBlood = new ArrayList<>();

        permillsInBlood.add(0, 0f);

        for(int i = 1; i < gramsInBlood.size(); i++) {
            permillsInBlood.add(countPermill(gramsInBlood.get(i)));
        }
    }

    /**
     * Returns the first index of the largest non-null value, or -1 for an empty list; ties keep
     * the earlier index because the test is strictly greater.
     */
    private int maxIndex(List<Float> list) {
        Integer index = 0;
        Integer max = -1;

        Float temp = null;
        for (Float f : list) {
            if ((f != null) && (temp == null || f > temp)) {
                temp = f;
                max = index;
            }
            index++;
        }

        return max;
    }

    public float setLimit(String str) {
        // Keeps digits and dots and drops any dot not followed by a digit, so "Country 0.5."
        // yields 0.5. Text with no digits leaves an empty string, and Float.valueOf then throws
        // NumberFormatException.
        return Float.valueOf(str.replaceAll("[^\\d.]+|\\.(?!\\d)", ""));
    }

    public float getLimit() {
        return Float.valueOf(country.replaceAll("[^\\d.]+|\\.(?!\\d)", ""));
    }

    private void totalAlcohol(List<Alcohol> alcs) {
        for(Alcohol a : alcs) {
            totalGrams += countGrams(a.cap, a.vol);
        }

        totalGrams = round(totalGrams, 2);
    }

    private float BMI(int w, int h) {
        return w / (h / 100) ^ 2;
    }

    private void bodyFluids() {
        // Any other gender value leaves bodyFluids at 0.
        if(gender.equals("male")) {
            bodyFluids = weight * BODY_FLUIDS_MALE;
        } else if(gender.equals("female")) {
            bodyFluids = weight * BODY_FLUIDS_FEMALE;
        }
    }

    private float countPermill(float gramsInBlood) {
        // Grams in the blood divided by body fluids: 14 g for a 70 kg male gives 14 / 49 ≈ 0.29.
        return gramsInBlood / bodyFluids;
    }

    public int getChartSize() {
        return permillsInBlood.size();
    }

    public float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public float getGrams() {
        return totalGrams;
    }

    /**
     * Counts the trailing steps below the limit. The result is the step after the last one at or
     * above the limit, from which one may drive, and 0 if the limit is never reached.
     */
    public float getDriveDelay() {
        float perm = 0;

        for (int i = permillsInBlood.size() - 1; i >= 0; i--) {
            if(permillsInBlood.get(i) < countryLimit) {
                perm++;
            } else {
                break;
            }
        }

        // For example, 20 steps whose last 8 are below the limit give 12, which is two hours of
        // 10-minute steps.
        return permillsInBlood.size() - perm;
    }

    public float getPromils() {
        return round(countPermill(Collections.max(gramsInBlood)), 2);
    }

    public int getStartTime() {
        return startTime;
    }

    public int getMaxXValue() {
        return maxIndex(permillsInBlood);
    }

    public int getChartSizeInHours() {
        // Integer division drops a partial hour, so 27 steps give 4.
        return permillsInBlood.size() / 6;
    }

    private void getPrefs(Context context) {
        // Every setting is stored as a string. A missing numeric key parses "" and throws
        // NumberFormatException, so all of them must be set before construction. start_time and
        // stop_time are whole hours.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        gender = sp.getString("gender", "");
        weight = Integer.parseInt(sp.getString("weight", ""));
        height = Integer.parseInt(sp.getString("height", ""));
        country = sp.getString("country", "");
        startTime = Integer.parseInt(sp.getString("start_time", ""));
        stopTime = Integer.parseInt(sp.getString("stop_time", ""));

        alc1 = Integer.parseInt(sp.getString("alc1", ""));
        alc2 = Integer.parseInt(sp.getString("alc2", ""));
        alc3 = Integer.parseInt(sp.getString("alc3", ""));
        alc4 = Integer.parseInt(sp.getString("alc4", ""));

        q1 = Integer.parseInt(sp.getString("q1", ""));
        q2 = Integer.parseInt(sp.getString("q2", ""));
        q3 = Integer.parseInt(sp.getString("q3", ""));
        q4 = Integer.parseInt(sp.getString("q4", ""));
    }

    private List<Alcohol> makeAlcohols(int alc1, int alc2, int alc3, int alc4, int q1, int q2, int q3, int q4) {
        List<Alcohol> alcs = new ArrayList<>();

        // Each alcN is a 1-based index into AlcoholController.data, with 0 meaning no drink, and
        // qN copies of that drink are added.
        if(alc1 > 0) {
            for (int i = 0; i < q1; i++) {
                alcs.add(new Alcohol(AlcoholController.data.get(alc1 - 1).ml, AlcoholController.data.get(alc1 - 1).vol));
            }
        }

        if(alc2 > 0) {
            for (int i = 0; i < q2; i++) {
                alcs.add(new Alcohol(AlcoholController.data.get(alc2 - 1).ml, AlcoholController.data.get(alc2 - 1).vol));
            }
        }

        if(alc3 > 0) {
            for (int i = 0; i < q3; i++) {
                alcs.add(new Alcohol(AlcoholController.data.get(alc3 - 1).ml, AlcoholController.data.get(alc3 - 1).vol));
            }
        }

        if(alc4 > 0) {
            for (int i = 0; i < q4; i++) {
                alcs.add(new Alcohol(AlcoholController.data.get(alc4 - 1).ml, AlcoholController.data.get(alc4 - 1).vol));
            }
        }

        return alcs;
    }

    private float countGrams(float capacity, float volume) {
        final float SPECIFIC_GRAVITY = 0.79f;

        // Millilitres × percent / 100 × 0.79: a 500 ml drink at 5% gives 500 × 0.05 × 0.79 = 19.75
        // g.
        return capacity * (volume / 100) * SPECIFIC_GRAVITY;
    }

}
