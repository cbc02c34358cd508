/*
 * Common operations the SDK side supplies: exit dialog and exit events, user center, floating
 * button, logout, channel info and custom app update.
 */
package com.selritra.api;

public interface ICommonHandler {
	void customAppUpdate(String version, String text, boolean bForce);

	String getChannelInfo();

	boolean isCustomAppUpdate();

	void logout();

	void onExit(EventArgs args);

	void onExitCanceled(EventArgs args);

	void setFloatBtnVisible(boolean bVisible);

	void showExitDlg();

	void showUserCenter();
}
