/*
 * Robolectric tests of the new-version dialog shown by IxbetroUpdate. The link button starts an
 * in-app download with progress, then install. The update button instead opens the APK URL in a
 * browser. Close cancels. Results are checked through dialog views, UpdateServiceChecker state,
 * intents and stat reports collected by StandInServer. The progress dialog is closed after each
 * test.
 */
package com.dralato.rxzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.dralato.rxzz.host.AppHost;
import com.dralato.rxzz.host.ShadowIxbetroLogin;
import com.dralato.rxzz.host.StandInServer;
import com.ixbetro.components.update.UpdateServiceChecker;
import com.ixbetro.shell.R;
import com.talnolor.shell.IxbetroUpdate;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String APK_URL = "http://127.0.0.1:18080/download/rxzz.apk";

    private static String text(mainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Scans every stat so the latest entry with the given action wins; returns null when none was
     * reported yet.
     */
    private static Map<String, String> lastStat(String action) {
        Map<String, String> found = null;
        for (Map<String, String> stat : StandInServer.stats) {
            if (action.equals(stat.get("action"))) found = stat;
        }
        return found;
    }

    /**
     * The progress dialog would otherwise stay open into the next test.
     */
    @After
    public void closeProgress() {
        IxbetroUpdate.hideProgressDlg();
    }

    @Test
    public void autoUpdateDownloadsWithProgressAndInstalls() throws Exception {
        mainActivity main = AppHost.launch();
        // Before any download the checker is in its waiting state.
        assertEquals(UpdateServiceChecker.Service_State_Waiting, UpdateServiceChecker.getInstance().getServiceState());

        IxbetroUpdate.showNewVersionDlg("2.0", APK_URL, false);
        AppHost.idle(10);
        assertEquals("1.0", text(main, R.id.update_tvOldVersion));
        assertEquals("2.0", text(main, R.id.update_tvNewVersion));
        main.findViewById(R.id.update_ivlink).performClick();

        // The progress view is null-checked before text() is called, because text() casts and
        // reads the view and would throw before the dialog exists.
        assertTrue(AppHost.runUntil(() -> main.findViewById(R.id.tvProcess) != null && "100%".equals(text(main, R.id.tvProcess))));
        assertTrue(((Button) main.findViewById(R.id.btn_install)).isEnabled());
        assertTrue(AppHost.runUntil(() -> UpdateServiceChecker.getInstance().getServerInfo() != null));
        File apk = new File(Environment.getExternalStorageDirectory(), "rxxt_install.apk");
        assertEquals(StandInServer.APK_SIZE, apk.length());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // An in-app download reports updateType "1", and the manual browser path reports "2";
        // targetKey is the new version.
        assertEquals("1", lastStat("versionUpdate").get("updateType"));
        assertEquals("2.0", lastStat("versionUpdate").get("targetKey"));
    }

    @Test
    public void failedDownloadReportsErrorAndOffersUpdateAgain() throws Exception {
        mainActivity main = AppHost.launch();
        // The missing path makes the download fail.
        IxbetroUpdate.showNewVersionDlg("2.0", "http://127.0.0.1:18080/missing/rxzz.apk", false);
        AppHost.idle(10);
        main.findViewById(R.id.update_ivlink).performClick();

        // Both conditions must hold: the checker reaches its error state and the dialog is shown
        // again with its link button.
        assertTrue(AppHost.runUntil(() -> UpdateServiceChecker.getInstance().getServiceState()
                == UpdateServiceChecker.Service_State_Error && main.findViewById(R.id.update_ivlink) != null));
        assertTrue(ShadowToast.showedToast("下载更新出错, 请手动重试!"));
        assertTrue(AppHost.runUntil(() -> lastStat("step") != null));
        // The failure also reports a "step" stat carrying this code.
        assertEquals("19030", lastStat("step").get("step"));

        // After close nothing is downloading, and a later login still works and uses the userId
        // the server saw.
        main.findViewById(R.id.buttonClose).performClick();
        assertFalse(IxbetroUpdate.IsDownloading());
        Map<String, String> auth = LoginTest.loginToGame("{\"noticeUrl\":\"\"}");
        assertEquals(StandInServer.authRequests.get(0).get("userId"), auth.get("userId"));
    }

    @Test
    public void manualUpdateOpensBrowserAndCloseCancels() throws Exception {
        mainActivity main = AppHost.launch();
        IxbetroUpdate.showNewVersionDlg("2.0", APK_URL, false);
        AppHost.idle(10);
        main.findViewById(R.id.update_btnUpdate).performClick();
        // The update button starts a VIEW intent on the APK URL instead of downloading.
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(APK_URL, browse.getDataString());
        assertTrue(AppHost.runUntil(() -> lastStat("versionUpdate") != null));
        assertEquals("2", lastStat("versionUpdate").get("updateType"));

        // Close removes the dialog and records a cancelUpdate call on the login shadow.
        main.findViewById(R.id.buttonClose).performClick();
        assertNull(main.findViewById(R.id.update_btnUpdate));
        assertTrue(ShadowIxbetroLogin.calls.contains("cancelUpdate"));
    }
}
