/*
 * Robolectric tests of the login path from the shell, through the SDK and the channel, and back to
 * the game. Each test launches the host app, feeds in a server list or user action, then waits on
 * the recorded login calls or on the auth requests the local server records. loginToGame is the
 * shared step: it feeds a server list, waits for one more loginSuccess, and parses the auth data
 * string into a map. The tests cover the auth fields, a failed session check, server lookups, the
 * notice view, repeated logins, name decoding on the bridge, the back-login form and role
 * reporting.
 */
package com.dralato.rxzz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.dralato.rxzz.host.AppHost;
import com.dralato.rxzz.host.ShadowIxbetroLogin;
import com.dralato.rxzz.host.StandInServer;
import com.eldatia.issueSDK.ZDSDK;
import com.eldatia.issueSDK.api.Url;
import com.ixbetro.shell.R;
import com.selritra.api.EventArgs;
import com.selritra.api.ILoginHandler;
import com.selritra.api.LoginHandlerBase;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.IxbetroLogin;
import com.talnolor.shell.delegate.LoginDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * One server, with id 3 and name s3, and an empty notice URL, so login starts without showing
     * a notice.
     */
    private static final String SERVERS = "{\"noticeUrl\":\"\",\"serversList\":[{\"id\":3,\"name\":\"s3\"}]}";

    static Map<String, String> loginToGame(String serverList) throws Exception {
        // The count is taken first so a test can log in again after an earlier login; the wait
        // below needs one more loginSuccess than this count.
        int before = (int) ShadowIxbetroLogin.calls.stream().filter("loginSuccess"::equals).count();
        IxbetroLogin.getSrvListSuccess(serverList);
        assertTrue(AppHost.runUntil(() -> ShadowIxbetroLogin.calls.stream().filter("loginSuccess"::equals).count() > before));
        Map<String, String> auth = new HashMap<>();
        // Splits on & and then at the first =, so a value that contains = keeps it; for example,
        // "a=b=c" maps a to "b=c". Values are not URL-decoded.
        for (String pair : IxbetroLogin.getAuthData().split("&")) {
            auth.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return auth;
    }

    @Test
    public void loginPassesChannelUserThroughAuthBridgeToGame() throws Exception {
        AppHost.launch();
        Map<String, String> auth = loginToGame(SERVERS);

        String userId = auth.get("userId");
        // The user name is guest_ plus the first 8 characters of the user id; for example, id
        // "abcdef123456" gives "guest_abcdef12".
        assertEquals("guest_" + userId.substring(0, 8), auth.get("userName"));
        // The token starts with the channel id, a dash, the user id and another dash, followed by
        // further text.
        assertTrue(auth.get("token").startsWith("1112-" + userId + "-"));
        assertEquals("1112", auth.get("channelId"));
        assertEquals("rxzz", auth.get("gameKey"));
        // The first auth request the server received carries the same userId, with act "0".
        assertEquals(userId, StandInServer.authRequests.get(0).get("userId"));
        assertEquals("0", StandInServer.authRequests.get(0).get("act"));
    }

    @Test
    public void failedSessionCheckIsReportedAsLoginError() throws Exception {
        mainActivity main = AppHost.launch();
        String baseUrl = Url.BASE_URL;
        final String[] result = new String[1];
        // Nothing listens on port 1 of localhost, so the session check fails with a network error.
        // The saved address is restored in finally so later tests use the launched one.
        Url.BASE_URL = "http://127.0.0.1:1/";
        try {
            ZDSDK.getInstance().sdkLogin(main, PayTest.recording(result));
            assertTrue(AppHost.runUntil(() -> result[0] != null));
        } finally {
            Url.BASE_URL = baseUrl;
        }
        // Error code 2 is the login error, followed by the network failure message.
        assertEquals("2:net work error", result[0]);
    }

    @Test
    public void selectServerParamReadsTheLatestServerList() {
        LoginDelegate delegate = new LoginDelegate();
        // The lookup returns an empty string both before any list is set and for an id that is not
        // in the list.
        assertEquals("", delegate.getSelectServerParam(3, "name"));
        delegate.setSrvListJson(SERVERS);
        assertEquals("s3", delegate.getSelectServerParam(3, "name"));
        assertEquals("", delegate.getSelectServerParam(4, "name"));
        // Setting a new list makes id 4 resolve from it.
        delegate.setSrvListJson("{\"serversList\":[{\"id\":4,\"name\":\"s4\"}]}");
        assertEquals("s4", delegate.getSelectServerParam(4, "name"));
    }

    @Test
    public void noticeViewShowsFirstAndLoginFollowsItsClose() throws Exception {
        mainActivity main = AppHost.launch();
        // A non-empty noticeUrl shows the notice web view before any login.
        IxbetroLogin.getSrvListSuccess("{\"noticeUrl\":\"http://127.0.0.1:18080/notice\"}");
        AppHost.idle(10);
        WebView web = main.findViewById(R.id.webView);
        // The loaded address is the notice URL with a _t query parameter appended.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/notice?_t="));
        // No auth request goes out while the notice is open.
        assertTrue(StandInServer.authRequests.isEmpty());

        // Closing the notice starts the login and removes the web view.
        main.findViewById(R.id.btnClose).performClick();
        assertTrue(AppHost.runUntil(() -> ShadowIxbetroLogin.calls.contains("loginSuccess")));
        assertNull(main.findViewById(R.id.webView));
    }

    @Test
    public void loginErrorAccountManageAndLogoutLogInAgain() throws Exception {
        mainActivity main = AppHost.launch();
        loginToGame(SERVERS);
        // After a login, account management is reported as available.
        assertTrue(IxbetroLogin.isAccountManger());

        // A login error from the game sends a new auth request and produces a second loginSuccess,
        // and wait view status 3 is shown along the way.
        IxbetroLogin.loginError(5);
        assertTrue(AppHost.runUntil(() -> StandInServer.authRequests.size() == 2
                && ShadowIxbetroLogin.calls.stream().filter("loginSuccess"::equals).count() == 2));
        assertTrue(ShadowIxbetroLogin.calls.contains("showWaitView:3"));

        // Account management also ends in another login, the third.
        IxbetroLogin.showAccountManger();
        assertTrue(AppHost.runUntil(() -> ShadowIxbetroLogin.calls.stream().filter("loginSuccess"::equals).count() == 3));

        // A logout raised by the channel before the game ever logged out has no game listener to tell.
        SFOnlineHelper.logout(main, null);
        assertFalse(ShadowIxbetroLogin.calls.contains("sdkLogout:false"));

        // A logout started by the game reaches the SDK logout with false.
        IxbetroLogin.logout();
        AppHost.idle(10);
        assertTrue(ShadowIxbetroLogin.calls.contains("sdkLogout:false"));
    }

    @Test
    public void bridgeAuthSuccessDecodesNamesForLoginCompleted() throws Exception {
        AppHost.launch();
        // Slot 0 keeps the completed-login args, slot 1 the error args.
        final EventArgs[] completed = new EventArgs[2];
        SelritraAPI.setLoginHandler(new LoginHandlerBase() {
            @Override
            public void onLoginCompleted(EventArgs args) {
                completed[0] = args;
            }

            @Override
            public void onLoginError(EventArgs args) {
                completed[1] = args;
            }

            public void submitUserData(String data) {
            }

            public boolean isNeedPlatformInit() {
                return false;
            }

            public void onPlatformInit() {
            }
        });
        // A full success reply with code 0 whose names are URL-encoded; for example, a%20b decodes
        // to "a b".
        IxbetroLogin.bridgeAuthSuccess("{\"code\":0,\"serverId\":3,\"tstamp\":1700000000,\"userId\":\"u1\","
                + "\"userName\":\"%E5%BC%A0%E4%B8%89\",\"identityId\":\"i1\",\"identityName\":\"a%20b\",\"sign\":\"s\"}");
        // A reply with code 0 but no user fields ends in onLoginError, with LoginErrorEventArgs.
        IxbetroLogin.bridgeAuthSuccess("{\"code\":0}");
        AppHost.idle(10);

        assertEquals("张三", completed[0].getEventData("userName"));
        assertEquals("a b", completed[0].getEventData("identityName"));
        // tstamp arrives as a number but is read back as text, and the missing remarks field reads
        // as an empty string.
        assertEquals("1700000000", completed[0].getEventData("tstamp"));
        assertEquals("", completed[0].getEventData("remarks"));
        assertTrue(completed[1] instanceof ILoginHandler.LoginErrorEventArgs);
    }

    @Test
    public void backDoorLoginRefusesEmptyNameThenLogsInByName() throws Exception {
        // The helper file lives under xiantuHelper in external storage and holds URL-safe Base64
        // of a JSON object with backLogin true and a uuid.
        File helper = new File(Environment.getExternalStorageDirectory(), "xiantuHelper/helper.txt");
        helper.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(helper)) {
            out.write(Base64.encode("{\"backLogin\":true,\"uuid\":\"dev-1\"}".getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE));
        }
        mainActivity main = AppHost.launch();
        IxbetroLogin.getSrvListSuccess(SERVERS);
        AppHost.idle(10);

        EditText name = main.findViewById(R.id.txt_userName);
        // A name made only of spaces counts as empty, so no login happens and the empty-name toast
        // is shown.
        name.setText("  ");
        main.findViewById(R.id._btn_login).performClick();
        AppHost.idle(10);
        assertEquals("用户名不能为空！请重新输入！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowIxbetroLogin.calls.contains("loginSuccess"));

        name.setText("alice");
        main.findViewById(R.id._btn_login).performClick();
        AppHost.idle(10);
        // With a name, the auth data is built locally from the name, the uuid from the file and
        // the game key. No server auth request is sent, and the form closes.
        assertEquals("action=backLogin&userName=alice&uuid=dev-1&gameKey=rxzz", IxbetroLogin.getAuthData());
        assertTrue(StandInServer.authRequests.isEmpty());
        assertNull(main.findViewById(R.id.txt_userName));
    }

    @Test
    public void enterServerHandsRoleDataToChannel() throws Exception {
        AppHost.launch();
        loginToGame(SERVERS);
        // The enterServer action passes the role id, name, level, server id and server name to the
        // channel, in that order.
        IxbetroLogin.submitUserData(roleJson("enterServer"));
        AppHost.idle(10);
        assertArrayEquals(new String[] {"r1", "hero", "10", "3", "s3"}, SFOnlineHelper.getRoleData());
    }

    /**
     * Builds the role JSON the game submits, with the given action and a fixed role r1 on server
     * 3.
     */
    static String roleJson(String action) {
        return "{\"action\":\"" + action + "\",\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"10\","
                + "\"serverID\":\"3\",\"serverName\":\"s3\",\"balance\":\"0\",\"vipLevel\":\"1\",\"partyName\":\"\","
                + "\"roleCTime\":\"1\",\"roleLevelUpTime\":\"2\"}";
    }
}
