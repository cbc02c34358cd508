/*
 * Forwards game events to the registered events handler and, for event ids of 10000 and above,
 * records install progress steps through StepStat.
 */
package com.talnolor.shell;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixbetro.components.stat.InstalledStat;
import com.ixbetro.components.stat.StepStat;
import com.ixbetro.components.update.UpdateServiceChecker;
import com.ixbetro.util.DeviceUUID;
import com.selritra.api.IEventsHandler;
import com.selritra.api.SelritraAPI;

public class IxbetroAnalyzer {

	/**
	 * Counts only 10130 events that pass the step check and is never reset, so just the third such
	 * event in the process is saved.
	 */
	private static int _e10130count = 0;

	static void init() {
	}

	static void postEvent(int eventId, String data) {
		Log.i("IxbetroAnalyzer", ":postEvent:" + eventId + " " + data);
		// This disconnect runs before the handler null check, so it happens even when no handler
		// is registered.
		if(eventId == 10120){
			UpdateServiceChecker.getInstance().disconnect();
		}
		try {
			final IEventsHandler handler = SelritraAPI.getEventsHandler();
			if (handler == null)
				return;
			final IEventsHandler.EventArgs eventArgs = new IEventsHandler.EventArgs();
			eventArgs.setEventId(eventId);

			if (data != null) {
				// data is "key=value" pairs joined by "|"; "resVer=1.2|step=3" adds two entries,
				// while a piece like "a=b=c" or "flag" splits into other than two parts and is
				// dropped.
				String[] arrs = data.split("\\|");
				for (String it : arrs) {
					String[] arrs1 = it.split("=");
					if (arrs1.length == 2)
						eventArgs.addEventData(arrs1[0], arrs1[1]);
				}
			}

			if (eventId >= 10000) {
				try {
					BaseActivity activity = IxbetroHelper.getActivity();
					String uuid = DeviceUUID.obtain(activity).getDeviceUUID();

					PackageInfo packageInfo = activity.getPackageManager()
							.getPackageInfo(activity.getPackageName(),
									PackageManager.GET_CONFIGURATIONS);

					// A step is saved only once install stats exist and the event id is not below
					// the last saved step.
					if (InstalledStat.isSaved(activity, uuid,
							Config.instance().Game_Key,
							Config.instance().QD_Key, packageInfo.versionName)
							&& eventId >= StepStat.getSavedStep(activity, uuid,
									Config.instance().Game_Key,
									Config.instance().QD_Key,
									packageInfo.versionName)) {
						String resVer = "";

						if (eventId == 10000 || eventId == 10020
								|| eventId == 10090) {
							resVer = eventArgs.getEventData("resVer");
						}
						if (eventId == 10130){
							_e10130count++;
							if(_e10130count == 3){
								StepStat.save(Config.instance().Service_Url,
										activity, uuid,
										Config.instance().Game_Key,
										Config.instance().QD_Key,
										packageInfo.versionName, eventId,
										resVer);
							}
						}
						else
							StepStat.save(Config.instance().Service_Url,
									activity, uuid,
									Config.instance().Game_Key,
									Config.instance().QD_Key,
									packageInfo.versionName, eventId, resVer);
					}
				} catch (Exception e) {
					// A failed step save is logged and the event is still dispatched below.
					Log.e("StepStat", "", e);
				}
			}

			// The callback runs later on the activity's Handler thread, not on the caller's
			// thread.
			IxbetroHelper.getActivity().getHandler().post(new Runnable() {
				@Override
				public void run() {
					handler.onEvent(eventArgs);
				}
			});
		} catch (Exception e) {
			Log.e("IxbetroAnalyzer", "", e);
		}
	}

}
