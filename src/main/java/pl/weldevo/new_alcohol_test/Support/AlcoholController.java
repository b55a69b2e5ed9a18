/*
 * Loads and saves the drink list, where each drink is a name, a volume in millilitres and a
 * percent strength, stored as "name;ml;vol" lines in the alcohol file. readData replaces the
 * static data list with the file's rows, and writeData rewrites the file from that list.
 */
package pl.weldevo.new_alcohol_test.Support;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AlcoholController extends DataFileController {

    public static class AlcoholRow {
        public String name;
        public int ml;
        public float vol;

        public AlcoholRow(String name, int ml, float vol) {
            this.name = name;
            this.ml = ml;
            this.vol = vol;
        }
    }

    /**
     * Static, so every instance sees the same rows, and so does Calculation.makeAlcohols.
     */
    public static List<AlcoholRow> data = new ArrayList<>();

    public AlcoholController(Context context) {
        super(context);
    }

    public boolean readData() {
        data.clear();

        String f = read(alcoholFile);

        // read returns "exc" when the file cannot be opened or read, for example before it was
        // first saved, and data is then left empty.
        if(f.compareTo("exc") == 0) {
            return false;
        } else {
            String[] rows = f.split("\n");

            for(int i = 0; i < rows.length; i++) {
                String[] r = rows[i].split(";");

                // Lines with any field count other than three are skipped.
                if (r.length == 3) {
                    int ml = Integer.parseInt(r[1]);
                    float vol = Float.parseFloat(r[2]);

                    data.add(new AlcoholRow(r[0], ml, vol));
                }
            }
        }

        return true;
    }

    public void writeData() {
        String file = "";

        for(int i = 0; i < data.size(); i++) {
            String d = data.get(i).name + ";" + data.get(i).ml + ";" + data.get(i).vol;
            file += d + "\n";
        }

        save(file, alcoholFile);
    }

}
