/*
 * Builds the panel offering a new app version, with buttons for an in-app update, an update
 * through the browser, and closing. The constructor inflates the layout; the caller then sets the
 * version texts, the update URL and whether the update is forced before showing getView. Auto
 * update records type 1 with IxbetroHelper, reports it to the service and starts IxbetroUpdate's
 * download. Manual update opens the URL with a VIEW intent and records and reports type 2 only if
 * the activity starts. Each report sends the two displayed version texts, so setVersion should run
 * before either button is clicked.
 */
package com.talnolor.shell.view;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetro.shell.R;
import com.ixbetro.util.HttpConnection;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroDeviceInfo;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroUpdate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateVersionView {
	private View layout = null;
	private Button btn_auto_update = null;
	private Button btn_manual_update = null;
	private Button btn_close = null;
	private TextView text_old_version = null;
	private TextView text_new_version = null;
	/**
	 * Empty until setUpdateUrl is called; both update buttons read whatever value it holds at
	 * click time.
	 */
	private String strUpdateUrl = "";
	private final static String UPDATE_ACTION = "versionUpdate";
	
	private void clickAutoUpdate() {
		Log.i("game123", "clickAutoUpdate clickAutoUpdate clickAutoUpdate clickAutoUpdate");
		IxbetroHelper.appUpdateType(1,1);
		// The report is sent before the download starts, so it goes out even if beginUpdate then
		// fails.
		sendUpdateInfoToService(1);
		IxbetroUpdate.beginUpdate(strUpdateUrl);
	}
	
	private void clickManualUpdate() {
		Uri uri = Uri.parse(strUpdateUrl);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(uri);
		// startActivity throws when no app can handle the URL; the toast is then shown and nothing
		// is recorded or reported.
		try {
			IxbetroHelper.getActivity().startActivity(intent);
			Log.i("game123", "clickManualUpdate clickManualUpdate clickManualUpdate clickManualUpdate");
			IxbetroHelper.appUpdateType(1,2);
			sendUpdateInfoToService(2);
		} catch (Exception e) {
			Toast.makeText(IxbetroHelper.getActivity(), "无法打开浏览器", Toast.LENGTH_LONG).show();
		}
	}
	
	private void clickClose() {
		IxbetroUpdate.hideNewVersionDlg();
	}
	
	public UpdateVersionView() {
		init();
	}
	
	private void init() {
		layout = IxbetroHelper.getActivity().getLayoutInflater().inflate(R.layout.ixbetro_update_version, null);
		
		ImageView logo = (ImageView)layout.findViewById(R.id.ivLogo);
		logo.setImageResource(IxbetroHelper.getActivity().getResources().getIdentifier("ixbetro_icon", "drawable", IxbetroHelper.getActivity().getPackageName()));
		text_old_version = (TextView)layout.findViewById(R.id.update_tvOldVersion);
		text_new_version = (TextView)layout.findViewById(R.id.update_tvNewVersion);
		btn_auto_update = (Button)layout.findViewById(R.id.update_ivlink);
		btn_manual_update = (Button)layout.findViewById(R.id.update_btnUpdate);
		btn_close = (Button)layout.findViewById(R.id.buttonClose);
		
		btn_auto_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickAutoUpdate();
			}
		});
		btn_manual_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickManualUpdate();
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickClose();
			}
		});
	}
	
	private void sendUpdateInfoToService(int updateType) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("action", UpdateVersionView.UPDATE_ACTION));
		nvps.add(new BasicNameValuePair("uuid", IxbetroDeviceInfo.getUUid()));	
		nvps.add(new BasicNameValuePair("gameKey", Config.instance().Game_Key));
		nvps.add(new BasicNameValuePair("qdKey", Config.instance().QD_Key));
		// The versions come from the displayed texts, so without setVersion the layout's default
		// texts are sent.
		nvps.add(new BasicNameValuePair("packageKey", text_old_version.getText().toString()));
		nvps.add(new BasicNameValuePair("targetKey", text_new_version.getText().toString()));
		nvps.add(new BasicNameValuePair("updateType", String.valueOf(updateType)));
		
		// The response is ignored; the report's outcome never affects the update flow.
		HttpConnection.create(Config.instance().Service_Url,nvps,new HttpConnection.CallbackListener() {
			@Override
			public void callBack(int responseCode, String responseText) {
			}
		}).exec(true);
	}
	
	public View getView() {
		return layout;
	}
	
	public void setForceUpdate(boolean forceUpdate) {
		int visibility = View.VISIBLE;
		// A forced update hides the close button, leaving only the update choices. INVISIBLE keeps
		// the button's space in the layout.
		if (forceUpdate) visibility = View.INVISIBLE;
		if (btn_close != null) {
			btn_close.setVisibility(visibility);
		}
	}
	
	public void setUpdateUrl(String strUpdateUrl) {
		this.strUpdateUrl = strUpdateUrl;
	}
	
	public void setVersion(String from, String to) {
		if (text_old_version != null) {
			text_old_version.setText(from);
		}
		if (text_new_version != null) {
			text_new_version.setText(to);
		}
	}
}
