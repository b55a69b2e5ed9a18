/*
 * Starts the app as its launcher does and checks the list files it seeds. launch clears the static
 * lists, builds SplashActivity and follows the intent it starts to MainActivity. Other test
 * classes use launch and read too. The test checks the seeded files, saves a PNG of the menu under
 * target/, then rewrites the files and relaunches to check that they are read back.
 */
package pl.weldevo.new_alcohol_test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.weldevo.new_alcohol_test.Support.AlcoholController;
import pl.weldevo.new_alcohol_test.Support.LegLimitsController;

/**
 * Starts the app as its launcher does, and writes target/main-menu.png of the menu it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** Starts the app as a new process does, with the static lists empty. */
    static MainActivity launch() {
        // The static lists outlive activities within one JVM. Clearing them makes each launch load
        // from the files, as a new process would.
        AlcoholController.data.clear();
        LegLimitsController.data.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static String read(Context context, String name) throws Exception {
        // Reads a whole app-private file as text in the platform's default charset.
        return new String(Files.readAllBytes(context.getFileStreamPath(name).toPath()));
    }

    @Test
    public void firstStartSeedsListsAndLaterStartsReadThemBack() throws Exception {
        MainActivity main = launch();
        // First start writes 18 drink lines and 37 limit lines, each line name;ml;percent for
        // drinks.
        assertEquals(18, read(main, "alcohol").split("\n").length);
        assertEquals(37, read(main, "limits").split("\n").length);
        assertEquals("Glass of beer;300;5.0", read(main, "alcohol").split("\n")[0]);

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target/ is missing, FileOutputStream
        // throws.
        try (OutputStream out = new FileOutputStream(new File("target/main-menu.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A later start reads the files back; an empty file is seeded again.
        try (OutputStream out = main.openFileOutput("alcohol", Context.MODE_PRIVATE)) {
            // One drink row replaces the 18 seeded ones.
            out.write("Cider;330;4.5\n".getBytes());
        }
        // Opening and closing the file leaves it empty.
        main.openFileOutput("limits", Context.MODE_PRIVATE).close();
        launch();
        // The one written drink is read back, while the empty limits file is seeded again with 37
        // lines and written out.
        assertEquals(1, AlcoholController.data.size());
        assertEquals("Cider", AlcoholController.data.get(0).name);
        assertEquals(37, LegLimitsController.data.size());
        assertEquals(37, read(main, "limits").split("\n").length);
    }
}
