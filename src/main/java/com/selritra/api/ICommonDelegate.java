/*
 * UI services the SDK can ask of the shell: a wait view and toasts.
 */
package com.selritra.api;

public interface ICommonDelegate {
	void showWaitView(int status);

	void hideWaitView();

	void showToast(String text, int duration);
}
