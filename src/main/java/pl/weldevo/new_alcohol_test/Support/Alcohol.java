/*
 * Holds one drink's volume in millilitres and its strength in percent by volume.
 */
package pl.weldevo.new_alcohol_test.Support;

public class Alcohol {

    int cap;
    float vol;

    public Alcohol(int capacity, float volume) {
        cap = capacity;
        vol = volume;
    }

}
