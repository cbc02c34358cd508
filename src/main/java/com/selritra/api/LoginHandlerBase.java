/*
 * Abstract base giving ILoginHandler a do-nothing default for every callback and reporting no
 * account manager, so subclasses override only what they need.
 */
package com.selritra.api;

public abstract class LoginHandlerBase implements ILoginHandler {
	@Override
	public boolean isAccountManager() {
		return false;
	}

	@Override
	public void onAccountManage(EventArgs args) {
	}

	@Override
	public void onEnterGame(String account) {
	}

	@Override
	public void onLogin(EventArgs args) {
	}

	@Override
	public void onLoginCompleted(EventArgs args) {
	}

	@Override
	public void onLoginError(EventArgs args) {
	}
}
