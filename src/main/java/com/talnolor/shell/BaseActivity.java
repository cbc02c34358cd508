/*
 * Hosts the Cocos2d-x game and wires it to the platform layer: onCreating registers the
 * SelritraAPI delegates and a server-list handler, initialises the Ixbetro helpers, some with this
 * activity, and hooks screen on/off, while onCreate shows a splash after the parent setup. One
 * Handler on the creating thread times the splash fades and a later update check, and
 * showView/hideView keep at most one tracked view in the inherited framelayout.
 */
package com.talnolor.shell;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selritra.api.EventArgs;
import com.selritra.api.ISrvPartitionHandler;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.delegate.CommonDelegate;
import com.talnolor.shell.delegate.LoginDelegate;
import com.talnolor.shell.delegate.PayDelegate;
import com.talnolor.shell.delegate.SrvPartitionDelegate;
import com.talnolor.shell.services.ScreenObserverService;
import com.talnolor.shell.utils.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseActivity extends Cocos2dxActivity {
	private View mCurrentView = null;
	private LinearLayout mLogoView = null;
	private Handler mHandler = new Handler();
	private ScreenObserverService observer;

	static {
		// Runs once when the class loads, before any instance exists, so native calls made by any
		// instance can link.
		System.loadLibrary("game");
	}

	public BaseActivity() {
		super();
		observer = new ScreenObserverService(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// Only the key-down of Back is consumed and turned into the exit dialog; the key-up and
		// every other key still reach the default handling.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			IxbetroHelper.showExitDialog();
			return true;
		}
		return super.dispatchKeyEvent(keyEvent);
	}

	public String getChannelId() {
		return "";
	}

	public Handler getHandler() {
		return mHandler;
	}

	public View getLogoView() {
		return mLogoView;
	}

	public ScreenObserverService getScreenObserverService() {
		return observer;
	}

	public void hideView(View view) {
		if (view != null) {
			if (mCurrentView == view)
				mCurrentView = null;
			view.setVisibility(View.GONE);
			framelayout.removeView(view);
			framelayout.requestLayout();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		showLogoView();
	}

	/**
	 * Delegates must be set before the Ixbetro init calls that may read them.
	 */
	@Override
	protected void onCreating(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SelritraAPI.setCommonDelegate(new CommonDelegate());
		SelritraAPI.setLoginDelegate(new LoginDelegate());
		SelritraAPI.setPayDelegate(new PayDelegate());
		SelritraAPI.setSrvPartitionDelegate(new SrvPartitionDelegate());
		SelritraAPI.setSrvPartitionHandler(new ISrvPartitionHandler() {

			@Override
			public void onObtainFailed() {
				Toast.makeText(BaseActivity.this, "获取服务器列表失败!",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onObtainSucceeded(String json) {
				// The server-list JSON is not read here; a successful fetch just starts login,
				// which needs a login handler already set in SelritraAPI.
				SelritraAPI.getLoginHandler().onLogin(new EventArgs());
			}
		});

		// These calls come after the delegates above; IxbetroDeviceInfo.init stores this activity,
		// which its carrier and density getters need.
		IxbetroLogin.init(this);
		IxbetroHelper.init(this);
		IxbetroAnalyzer.init();
		IxbetroPay.init();
		IxbetroDeviceInfo.init(this);
		IxbetroGameConfig.init();

		observer.registerScreenListener(new ScreenObserverService.ScreenStatusListener() {
			@Override
			public void off() {
				Log.d("ScreenStatusListener",
						"俺锁屏了！！！！");
				// Locking the screen drops the game-server connection, while unlocking only logs.
				IxbetroLogin.disConnectGameServer();
			}

			@Override
			public void on() {
				Log.d("ScreenStatusListener",
						"俺解屏了！！！！");
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void showLogoView() {
		// Layout, view id and both drawables are looked up by name at run time; getIdentifier
		// returns 0 for a missing name, which is why the second logo is used only when its id is
		// above zero.
		LinearLayout logo = (LinearLayout) getLayoutInflater()
				.inflate(
						getContext().getResources()
								.getIdentifier("ixbetro_logo_view", "layout",
										getPackageName()), null);
		mLogoView = logo;
		ImageView imgLogo = (ImageView) logo.findViewById(getContext()
				.getResources()
				.getIdentifier("imgLogo", "id", getPackageName()));

		int resId = getContext()
				.getResources()
				.getIdentifier("ixbetro_logo", "drawable",
						getPackageName());
		final int secondLogoId = getContext()
				.getResources()
				.getIdentifier("ixbetro_logo2", "drawable",
						getPackageName());
		imgLogo.setImageResource(resId);
		showView(logo);

		long delay = 0;
		// Timeline: at 300 ms the first logo fades from full to half opacity over 10000 ms; when
		// that ends at about 10300 ms the second logo, if present, fades out over 10300 ms and the
		// view is hidden at about 20600 ms, otherwise the view is hidden at about 10300 ms.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				AlphaAnimation aniFirst = new AlphaAnimation(1f, 0.5f);
				aniFirst.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(final Animation animation) {
						if (secondLogoId > 0) {
							imgLogo.setImageResource(secondLogoId);
							Animation ani = new AlphaAnimation(1f, 0f);
							ani.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									BaseActivity.this.hideView(mLogoView);
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}
							});
							ani.setDuration(10300);
							imgLogo.startAnimation(ani);
						} else {
							BaseActivity.this.hideView(mLogoView);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				aniFirst.setDuration(10000);
				imgLogo.startAnimation(aniFirst);
			}
		}, delay + 300);

		// With a second logo delay becomes 20300 + 300 = 20600 ms, else 10000 + 300 = 10300 ms, so
		// the update check fires about when the splash view is hidden.
		delay += secondLogoId > 0 ? 20300 + 300 : 10000 + 300;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				IxbetroUpdate.checkUpdateServices();
			}
		}, delay);
	}

	public void showView(View view) {
		if (mCurrentView != null)
			framelayout.removeView(mCurrentView);
		view.setVisibility(View.VISIBLE);
		// A view that is still attached must be detached before addView, which rejects a child
		// that already has a parent.
		if (view.getParent() != null)
			framelayout.removeView(view);
		framelayout.addView(view);
		mCurrentView = view;
	}
}
