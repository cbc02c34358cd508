/*
 * Implements the SDK's common delegate for the shell. Wait-view calls go to IxbetroLogin, and
 * toasts appear on the UI thread of the activity that IxbetroHelper holds.
 */
package com.talnolor.shell.delegate;

import android.widget.Toast;

import com.selritra.api.ICommonDelegate;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroLogin;

public class CommonDelegate implements ICommonDelegate {

	@Override
	public void showWaitView(int status) {
		IxbetroLogin.showWaitView(status);
	}

	@Override
	public void hideWaitView() {
		IxbetroLogin.hideWaitView();
	}

	@Override
	public void showToast(final String text, final int duration) {
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(IxbetroHelper.getActivity(), text, duration).show();
			}
		});
	}

}
