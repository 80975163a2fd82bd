package com.alnoro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alnoro.activity.SplashActivity;
import com.alnoro.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app (README: `mvn -B test -Dtest=StartApp`): the backend stand-in on localhost, then
 * SplashActivity, following each screen the app's own navigation starts; prints the screen it
 * reached with its visible texts and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        System.setProperty("alnoro.fitbit", backend.url() + "fitbit/");
        try {
            Activity screen = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 4000);
            View root = screen.getWindow().getDecorView();
            StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getSimpleName() + "\n");
            TestSupport.texts(root, out);
            System.out.println(out);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        } finally {
            backend.stop();
        }
    }
}
