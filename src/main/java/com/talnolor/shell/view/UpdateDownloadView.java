/*
 * Builds the progress panel shown while an app update downloads. The constructor inflates the
 * layout at once, so the helper activity must already be available. The caller then takes the
 * panel from getView and feeds percentages to updateProgress. The install button starts disabled
 * and is enabled once progress reaches exactly 100; it calls IxbetroUpdate.installApk, and the
 * close button asks IxbetroUpdate to hide the dialog.
 */
package com.talnolor.shell.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetro.shell.R;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroUpdate;

public class UpdateDownloadView {
	private View layout = null;
	private TextView text_progess = null;
	private ProgressBar progess_bar = null;
	private Button btn_install = null;
	
	public UpdateDownloadView() {
		init();
	}
	
	private void init() {
		layout = IxbetroHelper.getActivity().getLayoutInflater().inflate(R.layout.ixbetro_update_download, null);
		
		ImageView logo = (ImageView)layout.findViewById(R.id.ivLogo);
		// The logo is looked up by the name "ixbetro_icon" among the app package's drawables at
		// run time rather than through a generated id.
		logo.setImageResource(IxbetroHelper.getActivity().getResources().getIdentifier("ixbetro_icon","drawable", IxbetroHelper.getActivity().getPackageName()));
		
		text_progess = (TextView)layout.findViewById(R.id.tvProcess);
		progess_bar = (ProgressBar)layout.findViewById(R.id.pbDownload);
		
		btn_install = (Button)layout.findViewById(R.id.btn_install);
		btn_install.setEnabled(false);
		btn_install.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				click_btn_install();
			}
		});
		
		Button btn_close = (Button)layout.findViewById(R.id.buttonClose);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IxbetroUpdate.hideProgressDlg();
			}
		});
		
		// A maximum of 100 lets updateProgress pass percentages straight through.
		progess_bar.setMax(100);
		progess_bar.setProgress(0);
	}
	
	public void click_btn_install() {
		IxbetroUpdate.installApk();
	}
	
	public View getView() {
		return layout;
	}
	
	public void updateProgress(int porcess) {
		if (progess_bar != null) {
			progess_bar.setProgress(porcess);
		}
		if (text_progess != null) {
			text_progess.setText(porcess+"%");
		}
		// Only the exact value 100 enables installing; for example, 99 or 101 leaves the button as
		// it was.
		if (100 == porcess) {
			btn_install.setEnabled(true);
		}
	}
}
