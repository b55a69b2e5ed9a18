/*
 * Loads and saves country alcohol limits as "name;limit" lines in the limits file. readData
 * refills the static data list from the file, and writeData rewrites the file from that list.
 */
package pl.weldevo.new_alcohol_test.Support;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LegLimitsController extends DataFileController {

    public static class LimitRow {
        public String name;
        public float limit;

        public LimitRow(String name, float limit) {
            this.name = name;
            this.limit = limit;
        }
    }

    /**
     * Static, so every instance shares it, and the list fragment reads it directly.
     */
    public static List<LimitRow> data = new ArrayList<>();

    public LegLimitsController(Context context) {
        super(context);
    }

    public boolean readData() {
        data.clear();

        String f = read(limitsFile);

        if(f.compareTo("exc") == 0) {
            return false;
        } else {
            String[] rows = f.split("\n");

            for(int i = 0; i < rows.length; i++) {
                String[] r = rows[i].split(";");

                // Lines with any field count other than two are skipped, so a name containing ";"
                // would drop its row.
                if(r.length == 2) {
                    float limit = Float.parseFloat(r[1]);
                    data.add(new LimitRow(r[0], limit));
                }
            }
        }

        return true;
    }

    public void writeData() {
        String file = "";

        for(int i = 0; i < data.size(); i++) {
            // A row named "Country" with limit 0.2 is written as "Country;0.2".
            String d = data.get(i).name + ";" + data.get(i).limit;
            file += d + "\n";
        }

        save(file, limitsFile);
    }

}
