/*
 * Pairs a grams-in-blood amount with an integer time stamp, both set only at construction.
 */
package pl.weldevo.new_alcohol_test.Support;

public class CurrentIntoxication {

    private float gramsInBlood;
    private int timeStamp;

    public CurrentIntoxication(float gramsInBlood, int timeStamp) {
        this.gramsInBlood = gramsInBlood;
        this.timeStamp = timeStamp;
    }

}
