/*
 * Displays a web page in a panel with a close button. show stores the close callback, then on the
 * UI thread inflates a new layout, shows it and loads the URL. close hides the panel and runs the
 * callback if one was given.
 */
package com.talnolor.shell.view;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixbetro.shell.R;
import com.talnolor.shell.IxbetroHelper;

public class NoticeView {
	private ViewGroup layout = null;
	private ImageButton btnClose = null;
	private WebView webView = null;
	private Runnable closeCallBack;
	
	private void close() {
		IxbetroHelper.getActivity().hideView(layout);
		if (closeCallBack != null) closeCallBack.run();
	}
	
	private void init() {
		layout = (ViewGroup) IxbetroHelper.getActivity().getLayoutInflater().inflate(R.layout.ixbetro_notice_view, null);
		btnClose = (ImageButton)layout.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		
		webView = (WebView)layout.findViewById(R.id.webView);
		// Loading the URL in the same view and returning true keeps clicked links inside this
		// panel rather than passing them to another app.
		webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
	}
	
	public void show(final String url, Runnable closeCallBack) {
		this.closeCallBack = closeCallBack;
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				init();
				IxbetroHelper.getActivity().showView(layout);
				webView.loadUrl(url);
			}
		});
	}
}
