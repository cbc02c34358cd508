/*
 * Robolectric unit tests for the utility and shell helper classes: digesting, compression, device
 * id, raw config reading, string and time checks, logging, Wi-Fi address, a stored flag, async
 * asset copy, device and game config, and JSON response dispatch. Each test sets up and checks its
 * own class; the shared Application supplies context, resources and shared preferences.
 */
package com.ixbetro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.eldatia.issueSDK.net.JsonResponse;
import com.talnolor.shell.Config;
import com.talnolor.shell.IxbetroDeviceInfo;
import com.talnolor.shell.IxbetroGameConfig;
import com.talnolor.shell.utils.BaiduYunUtils;
import com.talnolor.shell.utils.FileCopyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void md5DigestsAndMainPrintsDigest() {
		// The one-argument digest is upper-case hex; passing true gives lower case and false gives
		// upper case.
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", MD5.digest("123456"));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.digest("123456", true));
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", MD5.digest("123456", false));

		// System.out is swapped to capture what main prints and restored in finally even if main
		// throws; the printed line must equal the upper-case digest above.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			MD5.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", buf.toString().trim());
	}

	/**
	 * The timeout turns a decompress that never returns on bad input into a failure instead of a
	 * hang.
	 */
	@Test(timeout = 10000)
	public void zipsRoundTripAndTruncatedInputReturnedUnchanged() {
		byte[] data = new byte[10000];
		// Repeating values 0..96 give the compressor a pattern, so the packed form must be
		// smaller.
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i % 97);
		byte[] packed = Zips.compress(data);
		assertTrue(packed.length < data.length);
		assertArrayEquals(data, Zips.decompress(packed));

		// Half of the packed bytes cannot be inflated; decompress must hand back the very same
		// array object rather than throw or copy.
		byte[] truncated = Arrays.copyOf(packed, packed.length / 2);
		assertSame(truncated, Zips.decompress(truncated));
	}

	@Test
	public void deviceUuidFallsBackAndIsStoredInPrefs() {
		// This ANDROID_ID is known to be shared by many devices and is not used.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// The id must be non-empty, differ from the rejected ANDROID_ID, stay the same across
		// obtain calls and be saved in the "device_id.xml" prefs.
		String uuid = DeviceUUID.obtain(app).getDeviceUUID();
		assertFalse(StringUtil.isEmpty(uuid));
		assertNotEquals("9774d56d682e549c", uuid);
		assertEquals(uuid, DeviceUUID.obtain(app).getDeviceUUID());
		assertEquals(uuid, app.getSharedPreferences("device_id.xml", 0).getString("device_id", null));
	}

	@Test
	public void basicConfigAndConfigReadRawConfig() {
		// Reads the raw "config" resource. A missing key gives the default, but a present
		// non-numeric value makes getInt throw NumberFormatException instead of falling back.
		BasicConfig config = new BasicConfig(app, "config", "raw");
		assertEquals("rxzz", config.getString("Game_Key", ""));
		assertEquals("def", config.getString("No_Such_Key", "def"));
		assertEquals(1112, config.getInt("QD_Code1", 0));
		assertEquals(7, config.getInt("No_Such_Key", 7));
		assertThrows(NumberFormatException.class, () -> config.getInt("Game_Key", 0));

		// The Config singleton reads the same raw config.
		Config shell = Config.instance();
		assertEquals("http://127.0.0.1:18080/stat", shell.Service_Url);
		assertEquals("guopan", shell.QD_Name);
		// BridgeUrl is read from the "AuthUrl" key.
		assertEquals("http://127.0.0.1:18080/auth", shell.BridgeUrl);
	}

	@Test
	public void stringUtilTimeStampAndLoggerRules() {
		// equals is null-safe and compares contents, so a separate String instance with the same
		// text is equal.
		assertTrue(StringUtil.equals(null, null));
		assertFalse(StringUtil.equals(null, "a"));
		assertFalse(StringUtil.equals("a", null));
		assertTrue(StringUtil.equals("a", new String("a")));
		assertTrue(StringUtil.isNumber("12"));
		assertTrue(StringUtil.isNumber("3.5"));
		// isNumber accepts digits with an optional fractional part, and rejects a sign, a leading
		// or trailing dot, empty text and null.
		for (String s : new String[] {"-1", ".5", "1.", "", null}) assertFalse(s, StringUtil.isNumber(s));

		assertTrue(TimeStampUtil.check(System.currentTimeMillis(), TimeStampUtil.TinyOffset));
		// These two cases pin TinyOffset's boundary: times 15000 apart pass, and 15001 apart fail.
		assertTrue(TimeStampUtil.check(15000, 0, TimeStampUtil.TinyOffset));
		assertFalse(TimeStampUtil.check(0, 15001, TimeStampUtil.TinyOffset));

		// Logging is off by default, so d and e write nothing. The static enable flag is reset in
		// finally so it does not leak into other tests.
		ShadowLog.clear();
		Logger.d("UtilTest", "off");
		Logger.e("UtilTest", "off");
		assertTrue(ShadowLog.getLogsForTag("UtilTest").isEmpty());
		Logger.setEnable(true);
		try {
			Logger.w("UtilTest", "on");
		} finally {
			Logger.setEnable(false);
		}
		assertEquals(1, ShadowLog.getLogsForTag("UtilTest").size());
		assertEquals("on", ShadowLog.getLogsForTag("UtilTest").get(0).msg);
	}

	@Test
	public void wifiIpAddressFormattedLowByteFirst() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.0.1"));
		shadowOf(wifi).setConnectionInfo(info);
		assertEquals("192.168.0.1", new MacAndIPAddress(app).getLocalIpAddress());
	}

	@Test
	public void baiduYunBindFlagRoundTrip() {
		// The flag starts false and each set persists until the next set.
		assertFalse(BaiduYunUtils.hasBind(app));
		BaiduYunUtils.setBind(app, true);
		assertTrue(BaiduYunUtils.hasBind(app));
		BaiduYunUtils.setBind(app, false);
		assertFalse(BaiduYunUtils.hasBind(app));
	}

	@Test
	public void fileCopyOfMissingAssetCallsBackFalse() throws Exception {
		// The copy reports through a callback on another thread. The latch waits up to 10 s, and
		// the result starts true so a false proves the callback ran and reported failure.
		CountDownLatch done = new CountDownLatch(1);
		boolean[] result = {true};
		String dest = new File(app.getCacheDir(), "copy/missing.txt").getPath();
		FileCopyUtils.copy("no_such_asset.txt", dest, success -> {
			result[0] = success;
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertFalse(result[0]);
	}

	@Test
	public void ixbetroDeviceInfoAndGameConfig() {
		// Build values set on the shadow flow straight through, and the UUID matches the one
		// DeviceUUID stores.
		ShadowBuild.setModel("TestModel");
		ShadowBuild.setVersionRelease("9.9");
		assertEquals("TestModel", IxbetroDeviceInfo.getModel());
		assertEquals("9.9", IxbetroDeviceInfo.getSystemVer());
		assertEquals(DeviceUUID.obtain(app).getDeviceUUID(), IxbetroDeviceInfo.getUUid());

		assertFalse(IxbetroGameConfig.getBooleanConfig("Is_ShowUserCenter"));
		assertEquals(1112, IxbetroGameConfig.getIntConfig("QD_Code1"));
		// Unlike BasicConfig.getInt with a default, getIntConfig throws for a missing key.
		assertThrows(NumberFormatException.class, () -> IxbetroGameConfig.getIntConfig("No_Such_Key"));
	}

	@Test
	public void jsonResponseSplitsSuccessAndErrors() throws Exception {
		String[] error = new String[1];
		JSONObject[] ok = new JSONObject[1];
		JsonResponse response = new JsonResponse() {
			@Override
			public void requestSuccess(JSONObject jObject) {
				ok[0] = jObject;
			}

			@Override
			public void requestError(String message) {
				error[0] = message;
			}
		};
		// Null and empty bodies give the fixed "net work error" message, a non-JSON body is passed
		// on as the error text itself, and neither reaches requestSuccess.
		response.response(null);
		assertEquals("net work error", error[0]);
		error[0] = null;
		response.response("");
		assertEquals("net work error", error[0]);
		response.response("<html>bad</html>");
		assertEquals("<html>bad</html>", error[0]);
		assertNull(ok[0]);

		error[0] = null;
		// A JSON body goes to requestSuccess as the parsed object, and requestError is not called.
		response.response("{\"code\":\"0\",\"msg\":\"fine\"}");
		assertNull(error[0]);
		assertEquals("fine", ok[0].getString("msg"));
	}
}
