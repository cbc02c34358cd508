/*
 * Stand-in for the native game (libgame.so) behind IxbetroLogin's native methods: it holds the
 * player and server the game would have selected, set by a run, and records what the shell
 * hands to the game.
 */
package com.dralato.rxzz.host;

import com.talnolor.shell.IxbetroLogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IxbetroLogin.class)
public class ShadowIxbetroLogin {
    public static String currentPlayerInfo = "";
    public static int selectServer = 0;
    /** Calls the game received, in order, e.g. "loginSuccess" or "sdkLogout:false". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    protected static String native_getCurrentPlayerInfo() {
        return currentPlayerInfo;
    }

    @Implementation
    protected static int native_getSelectServer() {
        return selectServer;
    }

    @Implementation
    protected static void native_loginSuccess() {
        calls.add("loginSuccess");
    }

    @Implementation
    protected static void native_showWaitView(int status) {
        calls.add("showWaitView:" + status);
    }

    @Implementation
    protected static void native_hideWaitView() {
        calls.add("hideWaitView");
    }

    @Implementation
    protected static void native_cancelUpdate() {
        calls.add("cancelUpdate");
    }

    @Implementation
    protected static void native_disConnectGameServer() {
        calls.add("disConnectGameServer");
    }

    @Implementation
    protected static void native_sdkLogout(boolean needShowLogin) {
        calls.add("sdkLogout:" + needShowLogin);
    }
}
