package com.selritra.api;

public interface ILoginHandler {
	boolean isAccountManager();

	void onAccountManage(EventArgs args);

	void onEnterGame(String account);

	void onLogin(EventArgs args);

	void onLoginCompleted(EventArgs args);

	/**
	 * A bridge auth reply without the user fields arrives here as LoginErrorEventArgs, even when
	 * its code is 0.
	 */
	void onLoginError(EventArgs args);

	void submitUserData(String data);

	boolean isNeedPlatformInit();

	void onPlatformInit();

	/**
	 * Login error payload; code is the error code the game reported.
	 */
	public static class LoginErrorEventArgs extends EventArgs {
		public int code;
	}
}
