/*
 * Reports a numbered step for a gameKey, qdKey and packageKey triple on the shared queue. On HTTP
 * 200 it stores that step in a private preferences file, so getSavedStep returns the last step the
 * server accepted.
 */
package com.ixbetro.components.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbetro.util.HttpConnection;

public class StepStat {
	private static final String PREFS_FILE = "steps.xml";

	public static int getSavedStep(Context context, String uuid,
			String gameKey, String qdKey, String packageKey) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_FILE,
				Context.MODE_PRIVATE);
		// The key is the triple plus "_step", e.g. "g1_q2_1.0_step"; the uuid is not included, and
		// 0 is returned when nothing was stored.
		String key = gameKey + "_" + qdKey + "_" + packageKey + "_step";
		return sp.getInt(key, 0);
	}

	public static void save(final String url, final Context context,
			final String uuid, final String gameKey, final String qdKey,
			final String packageKey, final int step, final String resVer) {
		QueueExe.getDefault().execute(new Runnable() {

			@Override
			public void run() {
				StepStatData ssd = new StepStatData();
				ssd.gameKey = gameKey;
				ssd.packageKey = packageKey;
				ssd.qdKey = qdKey;
				ssd.resVer = resVer;
				ssd.step = step;
				ssd.uuid = uuid;
				HttpConnection hc = HttpConnection.create(url,
						ssd.toHttpParams(), new HttpConnection.CallbackListener() {

							@Override
							public void callBack(int code, String data) {
								if (code == 200) {
									SharedPreferences sp = context
											.getSharedPreferences(PREFS_FILE,
													Context.MODE_PRIVATE);
									String key = gameKey + "_" + qdKey + "_"
											+ packageKey + "_step";
									// The stored step is overwritten, not compared, so a lower
									// step accepted later replaces a higher one.
									sp.edit().putInt(key, step).commit();
								}
							}
						});
				hc.exec(false);
			}
		});
	}
}
