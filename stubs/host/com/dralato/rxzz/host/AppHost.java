/*
 * Stand-in for the Android launcher and the system's part of the app's start: it starts the
 * stand-in server, mounts the SD card, creates MySplashActivity as the launcher would, follows
 * its startActivity to mainActivity and runs the paused main looper. The app's own classes do the rest.
 */
package com.dralato.rxzz.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dralato.rxzz.MySplashActivity;
import com.dralato.rxzz.mainActivity;
import com.ixbetro.components.update.UpdateService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public final class AppHost {
    private AppHost() {
    }

    /** Launches the app and lets the splash, the logo and the SDK's 3 s init splash run. */
    public static mainActivity launch() throws Exception {
        mainActivity main = start();
        idle(3500);
        return main;
    }

    /** Launches the app up to mainActivity's first screen. */
    public static mainActivity start() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        ShadowIxbetroLogin.calls.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The system binds UpdateService for the update check.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpdateService.class),
                Robolectric.setupService(UpdateService.class).onBind(null));
        return Robolectric.buildActivity(mainActivity.class, next).setup().get();
    }

    /** Advances the main looper's clock by the given milliseconds, running what falls due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while background threads (HTTP) work. */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }
}
