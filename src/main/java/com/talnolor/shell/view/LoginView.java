/*
 * Shows a "welcome back" login panel on the helper activity for a device uuid. show stores the
 * uuid and handler, then on the UI thread inflates a fresh layout and displays it. The OK button
 * checks that a name was typed, closes the panel and sends a backLogin request with the name, uuid
 * and game key through SelritraAPI's login delegate. The switch button closes the panel and hands
 * control to the supplied ILoginHandler instead.
 */
package com.talnolor.shell.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixbetro.shell.R;
import com.selritra.api.EventArgs;
import com.selritra.api.ILoginHandler;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginView {
	protected View layout = null;
	protected EditText edit_name = null;
	protected Button btn_ok = null;
	protected Button btn_switch = null;
	protected ILoginHandler loginHandler = null;
	protected String uuid = null;
	
	private void init() {
		// The layout is inflated again on every show, and close hides whichever layout the latest
		// init created.
		layout = IxbetroHelper.getActivity().getLayoutInflater().inflate(R.layout.ixbetro_login_view, null);
		
		edit_name = (EditText)layout.findViewById(R.id.txt_userName);
		btn_ok = (Button)layout.findViewById(R.id._btn_login);
		btn_switch = (Button)layout.findViewById(R.id._btn_switch);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wait view goes up before validation, and both branches below hide it again.
				SelritraAPI.getCommonDelegate().showWaitView(3);
				
				String userName = edit_name.getText().toString();
				// Names made only of whitespace are rejected with a toast, and the panel stays
				// open for another try.
				if (userName==null || "".equals(userName.trim())) {
					SelritraAPI.getCommonDelegate().showToast("用户名不能为空！请重新输入！",0);
					SelritraAPI.getCommonDelegate().hideWaitView();
				} else {
					close();
					
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("action", "backLogin"));
					nvps.add(new BasicNameValuePair("userName", userName));
					// The uuid is the one stored by the most recent show call.
					nvps.add(new BasicNameValuePair("uuid", LoginView.this.uuid));
					nvps.add(new BasicNameValuePair("gameKey", Config.instance().Game_Key));
					SelritraAPI.getCommonDelegate().showToast(userName+"，欢迎回来",0);
					SelritraAPI.getLoginDelegate().login(nvps, true);
					
					SelritraAPI.getCommonDelegate().hideWaitView();
				}
			}
		});
		btn_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
				// With a null handler, the switch button only closes the panel.
				if (loginHandler != null) {
					loginHandler.onLogin(new EventArgs());
				}
			}
		});
	}

	public void close() {
		IxbetroHelper.getActivity().hideView(layout);
	}
	
	public void show(final String uuid, final ILoginHandler loginHandler) {
		this.uuid = uuid;
		this.loginHandler = loginHandler;
		// init and showView create and attach views, so they are posted to the UI thread; show
		// itself may be called from any thread.
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				init();
				IxbetroHelper.getActivity().showView(layout);
			}
		});
	}
}
