/*
 * Robolectric tests of startup and lifecycle in the main activity. AppHost.start is used where the
 * startup steps themselves are checked (crash handler, logo, removal of old resource folders,
 * splash then channel init); AppHost.launch gives a ready activity for the back-key, screen-off
 * and location tests. The back-key test turns System.exit into an exception so the JVM survives.
 */
package com.dralato.rxzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belsanex.cn.ganga.guopan.stub.GuopanActivityStub;
import com.dralato.rxzz.host.AppHost;
import com.dralato.rxzz.host.ShadowIxbetroLogin;
import com.eldatia.issueSDK.CrashHandler;
import com.eldatia.issueSDK.location.RequestLBS;
import com.eldatia.issueSDK.service.InitService;
import com.ixbetro.shell.R;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsLogoAndDeletesStaleResources() throws Exception {
        // The folder named 1.0.0 is kept, while the 0.9.0 folder is removed whole, even though it
        // still holds a nested data folder.
        File res = new File(Environment.getExternalStorageDirectory(), "rxzz/res");
        File current = new File(res, "1.0.0");
        File stale = new File(res, "0.9.0/data");
        // mkdirs returns false for an existing folder, so this also confirms each test starts
        // without these folders.
        assertTrue(current.mkdirs() && stale.mkdirs());

        mainActivity main = AppHost.start();

        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        ImageView logo = main.getLogoView().findViewById(R.id.imgLogo);
        assertTrue(logo.isShown());
        assertNotNull(logo.getDrawable());
        assertTrue(current.exists());
        assertFalse(new File(res, "0.9.0").exists());
    }

    @Test
    public void sdkInitShowsSplashThenInitializesChannel() throws Exception {
        mainActivity main = AppHost.start();
        // The window views are counted while the splash is up; after 3.5 s one fewer view remains
        // and the channel stub reports it is initialized.
        ShadowWindowManagerImpl wm = Shadow.extract(main.getSystemService(WindowManager.class));
        int withSplash = wm.getViews().size();
        AppHost.idle(3500);
        assertEquals(withSplash - 1, wm.getViews().size());
        assertTrue(GuopanActivityStub.isInitialized());
    }

    @Test
    public void backKeyExitsThroughChannel() throws Exception {
        mainActivity main = AppHost.launch();
        SecurityManager previous = System.getSecurityManager();
        // checkExit throws, so System.exit(0) from the exit path becomes a catchable exception
        // instead of ending the JVM. The empty checkPermission allows everything else, including
        // restoring the previous manager in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // If dispatch returns normally, no exit happened. AssertionError is not a
            // SecurityException, so it escapes the catch and fails the test.
            throw new AssertionError("exit not reached");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void screenOffDisconnectsGameServer() throws Exception {
        mainActivity main = AppHost.launch();
        // Screen-on comes first to show it does not disconnect: exactly one disconnect call is
        // expected, from screen-off.
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.idle(10);
        assertEquals(1, ShadowIxbetroLogin.calls.stream().filter("disConnectGameServer"::equals).count());
    }

    @Test
    public void locationLookupKeepsFirstAddressOnly() throws Exception {
        AppHost.launch();
        InitService.location = null;
        new RequestLBS("http://127.0.0.1:18080/geocode").join();
        assertEquals(null, InitService.location);
        new RequestLBS("http://127.0.0.1:18080/geocode?latlng=30.5,114.3").join();
        assertEquals("near 30.5,114.3", InitService.location);
    }
}
