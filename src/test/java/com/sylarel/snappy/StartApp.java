package com.sylarel.snappy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn test -Dtest=StartApp): the app started under Robolectric from
 * its launcher intent, with the backend replacement on loopback. It reports the screens shown,
 * the web view's URL, and writes a screenshot of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent launch = launcherIntent();
        System.out.println("START backend " + server.baseUrl() + ", launcher " + launch.getComponent().getClassName());
        HomeActivity home = launch();
        show(home);
        System.out.println("START web view " + lastPageUrl(home));
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        show(splash);
        bridge(home).stopSplash();
        waitFor(splash::isFinishing);
        System.out.println("START " + splash.getLocalClassName() + " finished; " + home.getLocalClassName() + " shows the page");
    }

    private static void show(Activity activity) throws Exception {
        long settle = System.currentTimeMillis() + 1000; // images load on background threads
        waitFor(() -> System.currentTimeMillis() > settle);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens", activity.getLocalClassName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START screen " + activity.getLocalClassName() + " \"" + activity.getTitle() + "\" -> " + png);
    }
}
