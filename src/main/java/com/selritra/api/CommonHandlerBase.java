/*
 * No-op implementation of ICommonHandler for subclasses to extend: every callback does nothing,
 * custom app update is reported as off, and no channel info is given, so only the needed methods
 * have to be overridden.
 */
package com.selritra.api;

public class CommonHandlerBase implements ICommonHandler {
	@Override
	public void customAppUpdate(String version, String text,boolean bForce) {
	}

	@Override
	public String getChannelInfo() {
		// Null means no channel info; IxbetroGameConfig.getChannelId passes it through as is.
		return null;
	}

	@Override
	public boolean isCustomAppUpdate() {
		return false;
	}

	@Override
	public void logout() {
	}

	@Override
	public void onExit(EventArgs args) {
	}

	@Override
	public void onExitCanceled(EventArgs args) {
	}

	@Override
	public void setFloatBtnVisible(boolean bVisible) {
	}

	@Override
	public void showExitDlg() {
	}

	@Override
	public void showUserCenter() {
	}
}
