package pl.weldevo.new_alcohol_test.Support;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Base for the list files, which are stored by name in app-private storage.
 */
public class DataFileController {

    protected static final String alcoholFile = "alcohol";
    protected static final String limitsFile = "limits";

    protected Context context;

    protected DataFileController(Context context) {
        this.context = context;
    }

    protected void save(String file, String fileName) {
        FileOutputStream fout;

        try {
            // MODE_PRIVATE replaces the whole file. Errors are only printed, so callers cannot
            // tell that a save failed.
            fout = context.openFileOutput(fileName, context.MODE_PRIVATE);
            fout.write(file.getBytes());
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String read(String name) {
        String tempLine = "";

        try {
            FileInputStream stream = context.openFileInput(name);

            int i;

            while((i = stream.read()) != -1) {
                // Each byte becomes one char, so only single-byte text reads back unchanged.
                tempLine += Character.toString((char) i);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // "exc" marks any failure, including a missing file. A file whose whole content is
            // "exc" looks the same.
            return "exc";
        }

        return tempLine;
    }

    protected void append(String file, String fileName) {
        FileOutputStream fout;

        try {
            // Adds to the end of the file instead of replacing it.
            fout = context.openFileOutput(fileName, context.MODE_APPEND);
            fout.write(file.getBytes());
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
