/*
 * Base for the data controllers: it reads, overwrites or appends whole text files in the app's
 * private storage, always as UTF-8. Exceptions are printed and swallowed, so a failed read shows
 * only as the "exc" return value, and save and append return nothing.
 */
package pl.weldevo.new_alcohol_test.Support;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class DataFileController {

    /**
     * Bare names, resolved by openFileInput and openFileOutput inside the app's files directory.
     */
    protected static final String alcoholFile = "alcohol";
    protected static final String limitsFile = "limits";

    protected Context context;

    protected DataFileController(Context context) {
        this.context = context;
    }

    protected void save(String file, String fileName) {
        FileOutputStream fout;

        try {
            // MODE_PRIVATE replaces any earlier content of the file.
            fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fout.write(file.getBytes(StandardCharsets.UTF_8));
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole file as one string, or "exc" on any exception, for instance when the file
     * does not exist yet.
     */
    protected String read(String name) {
        String tempLine = "";

        try {
            InputStreamReader stream = new InputStreamReader(context.openFileInput(name), StandardCharsets.UTF_8);

            int i;

            while((i = stream.read()) != -1) {
                // Decoded as UTF-8, the charset the file is written in.
                tempLine += Character.toString((char) i);
            }
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();

            return "exc";
        }

        return tempLine;
    }

    protected void append(String file, String fileName) {
        FileOutputStream fout;

        try {
            // MODE_APPEND keeps the existing content and adds to its end.
            fout = context.openFileOutput(fileName, Context.MODE_APPEND);
            fout.write(file.getBytes(StandardCharsets.UTF_8));
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
