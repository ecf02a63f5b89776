package com.pelmelia.mobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;

/**
 * The start (README): the stubs on a loopback port, then MainActivity built as the launcher would;
 * prints the texts on screen and saves target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer server = Screen.server();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        Screen.until(() -> false == root.isLayoutRequested());
        System.out.println("--- screen ---\n" + Screen.shown(root));
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/start-screen.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("screenshot: target/start-screen.png");
        server.stop();
    }
}
