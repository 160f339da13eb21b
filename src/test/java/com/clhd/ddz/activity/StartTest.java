/*
 * Runs start-up end to end: creating the surface starts the game loop, and the test thread polls
 * the menu index that the loop thread changes. It then stops the loop before asserting and before
 * reading the buffer.
 */
package com.clhd.ddz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.wy.game.menu.GameMenu;
import com.wy.game.view.GameSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start: GameActivity from the launcher intent, its surface created as a device
 * does, the game loop running on its own thread until the logo gives way to the main menu. The
 * last frame is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherStartsTheGameLoopAndReachesTheMainMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        // The class comes from the launcher intent, so the test follows the manifest; asSubclass
        // throws if that class is not a GameActivity.
        Class<? extends GameActivity> start = Class.forName(launch.getComponent().getClassName())
                .asSubclass(GameActivity.class);
        GameActivity activity = Robolectric.buildActivity(start, launch).setup().get();
        GameSurfaceView view = activity.view;
        SurfaceHolder holder = view.getHolder();
        // Robolectric creates no surface, so every callback on the fake holder gets
        // surfaceCreated, as a device would send it.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The logo still showing here proves the later move to the main menu happened on the
        // loop's thread.
        assertEquals(GameMenu.MENU_LOGO, view.gameMenu.menuIndex);
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds, running queued main-thread work on each pass and sleeping 50 ms
        // so the loop thread can advance.
        while (view.gameMenu.menuIndex != GameMenu.MENU_MAIN_MENU && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Thread.sleep(300);
        view.surfaceDestroyed(holder);
        assertEquals(GameMenu.MENU_MAIN_MENU, view.gameMenu.menuIndex);
        assertTrue(view.b_run == false);
        // Holding the holder's monitor keeps any thread that draws under the same lock from
        // changing the bitmap while it is compressed.
        synchronized (holder) {
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                view.img_buffer.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
