/*
 * Drives the in-app update flow: showNewVersionDlg shows the version prompt and remembers its
 * arguments, beginUpdate starts a download through the UpdateServiceChecker singleton and
 * registers progress, finish and error listeners, and installApk hands the downloaded package to
 * the system installer. checkUpdateServices reconnects at startup and, if a download is still
 * under way, re-registers listeners and shows progress. All state is static, so both views are
 * created once and reused.
 */
package com.talnolor.shell;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixbetro.components.update.UpdateServiceChecker;
import com.talnolor.shell.view.UpdateDownloadView;
import com.talnolor.shell.view.UpdateVersionView;

import java.io.File;

public class IxbetroUpdate {
	
	/**
	 * Pushes each progress reply into the progress view; replies that arrive before that view
	 * exists are dropped.
	 */
	static class DownloadListener implements UpdateServiceChecker.Listenner {
		@Override
		public void onReply() {
			if(progressView != null) {
				progressView.updateProgress(UpdateServiceChecker.getInstance()
						.getDownloadProgress());
			}
		}
		
	}
	
	/**
	 * Runs when the download completes; appUpdateType gets 2 as its second argument here, against
	 * 1 at start and 3 on error.
	 */
	static class DownloadFinishListener implements UpdateServiceChecker.Listenner {
		@Override
		public void onReply() {
			Log.i("game123", "complete DownloadFinishListener DownloadFinishListener DownloadFinishListener");
			IxbetroHelper.appUpdateType(2, 2);
		}
	}
	
	private static UpdateVersionView versionView = null;
	private static UpdateDownloadView progressView = null;
	
	private static DownloadListener downloadListener = new DownloadListener();
	private static DownloadFinishListener finishListener = new DownloadFinishListener();
	
	/**
	 * Last arguments given to showNewVersionDlg, kept so a failed download can reopen the same
	 * prompt.
	 */
	private static String strNewVersion = "";
	private static String strUrl = "";
	private static boolean bForceUpdate = false;

	/**
	 * A visible progress view is taken as an active download; before that view is first created
	 * this returns false.
	 */
	public static boolean IsDownloading()
	{
		if(progressView != null)
		{
	        int show = progressView.getView().getVisibility();
	        if(show==View.VISIBLE) 
	        {
	        		return true;
	        }
		}	
		return false;
	}
	
	/**
	 * The progress view is shown from the service's reply, while listeners are registered as soon
	 * as beginDownload returns. Any exception from the call goes down the same error path as a
	 * service error.
	 */
	public static void beginUpdate(String url) {
		Log.i("game123", "complete beginUpdate beginUpdate beginUpdate");
		IxbetroHelper.appUpdateType(2, 1);
		String activityClass = IxbetroHelper.getActivity().getClass().getName();
	    try {
	    	UpdateServiceChecker.getInstance().beginDownload(url, 
	    			"update", activityClass, "rxxt_install.apk", new UpdateServiceChecker.Listenner() {
				@Override
				public void onReply() {
					showProgressDlg();
				}
			});
	    	registerListener();
	      } catch (Exception e) {
	        	Log.i("IxbetroUpdate", "beginUpdate() :+" + url, e);
	        	onDownloadError();
	      }
	}
	
	/**
	 * Only the mounted state counts, so read-only or removed storage sends installApk to
	 * app-private storage.
	 */
	private static boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Each step waits for the previous reply: connect, then query the state, and only inside that
	 * reply is the state read by onReadyUpdateChecker.
	 */
	public static void checkUpdateServices() {
        UpdateServiceChecker.getInstance().connect(GameApplication.getContext(),
                new UpdateServiceChecker.Listenner() {
                  @Override
                  public void onReply() {
                    UpdateServiceChecker.getInstance().checkServiceState(new UpdateServiceChecker.Listenner() {
                      @Override
                      public void onReply() {
                        UpdateServiceChecker.getInstance().checkServiceState(null);
                        onReadyUpdateChecker();
                      }
                    });
                  }
                });
    }
	
	/**
	 * Also cancels the update on the login side, but only once the prompt view has been created.
	 */
	public static void hideNewVersionDlg() {
		if(versionView != null) {
			IxbetroHelper.getActivity().hideView(versionView.getView());
			IxbetroLogin.cancelUpdate();
		}
	}
	
	public static void hideProgressDlg() {
		if(progressView != null) {
			IxbetroHelper.getActivity().hideView(progressView.getView());
		}
	}
	
	/**
	 * Looks for the file name that beginUpdate passes to the service, in app-private storage when
	 * external storage is not mounted and in the external storage root otherwise.
	 */
	public static void installApk() {
		
		File path = null;
		
		if(!checkSDCard())
		{
			path = IxbetroHelper.getActivity().getFilesDir();
		}
		else
		{
			path = Environment.getExternalStorageDirectory();
		}
    
    File file = new File(path, "rxxt_install.apk");
    if (file != null) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
      IxbetroHelper.getActivity().startActivity(intent);
    }
		
	}
	/**
	 * Reports the error, hides progress, shows a short toast, then reopens the prompt with the
	 * stored values so the user can retry.
	 */
	private static void onDownloadError() {
		IxbetroHelper.appUpdateType(2, 3);
		hideProgressDlg();
		Toast.makeText(IxbetroHelper.getActivity(), "下载更新出错, 请手动重试!", Toast.LENGTH_SHORT).show();
		showNewVersionDlg(IxbetroUpdate.strNewVersion, IxbetroUpdate.strUrl, IxbetroUpdate.bForceUpdate);
	}
	
	private static void onReadyUpdateChecker() {
        // A download is still running unless the service reports it is waiting or in error
        if (UpdateServiceChecker.getInstance().getServiceState() != UpdateServiceChecker.Service_State_Error
                && UpdateServiceChecker.getInstance().getServiceState() != UpdateServiceChecker.Service_State_Waiting) {
          registerListener();
          showProgressDlg();
        }
    }

    private static void registerListener() {
        UpdateServiceChecker.getInstance().checkDownloadProgress(downloadListener, finishListener);
        UpdateServiceChecker.getInstance().checkServiceState(new UpdateServiceChecker.Listenner() {
		        @Override
		        public void onReply() {
		          if (UpdateServiceChecker.getInstance().getServiceState() == UpdateServiceChecker.Service_State_Error) {
		            onDownloadError();
		          }
		        }
		    });
    }
	
	/**
	 * Stores the arguments before filling the view so a later download error can replay them.
	 * Showing goes through runOnUiThread, so service callbacks can call this.
	 */
	public static void showNewVersionDlg(String strNewVersion, String strUrl, boolean bForceUpdate) {
		if(versionView == null) {
			versionView = new UpdateVersionView();
		}
		
		IxbetroUpdate.strNewVersion = strNewVersion;
		IxbetroUpdate.strUrl = strUrl;
		IxbetroUpdate.bForceUpdate = bForceUpdate;
		
		versionView.setVersion(IxbetroHelper.getVersion(), strNewVersion);
		versionView.setUpdateUrl(strUrl);
		versionView.setForceUpdate(bForceUpdate);
		
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxbetroHelper.getActivity().showView(versionView.getView());
			}
		});
	}	
	
	/**
	 * Showing is posted to the UI thread because this is also reached from download callbacks.
	 */
	public static void showProgressDlg() {
		if(progressView == null) {
			progressView = new UpdateDownloadView();
		}
		
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxbetroHelper.getActivity().showView(progressView.getView());
			}
		});
		
	}

}
