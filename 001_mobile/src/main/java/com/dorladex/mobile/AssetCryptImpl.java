/*
 * Serves named app assets out of one static byte buffer, where a fixed table maps each asset path
 * to an offset and length within that buffer. Both static fields are built once at class load.
 * readAsset looks up the path, hands the buffer and that slice's bounds to a filter method found
 * by reflection on TiVerify, and turns the returned bytes into a String. Unknown paths give null,
 * while a failed filter call gives an empty string.
 */
package com.dorladex.mobile;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;

/*
 * Holds the asset byte buffer and the asset index, and reads asset contents by name,
 * delegating the range filtering to TiVerify.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * ISO-8859-1 encodes each character as one byte, so each char of the initial string becomes
	 * one buffer byte.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
	private static final Map<String, Range> assets = initAssets();


	/**
	 * The app's JavaScript assets are hidden (encrypted) in the original build and are not part of
	 * this source, so a blank placeholder of the layout's whole length stands in for them.
	 */
	private static String initAssetsBytes()
	{
		// The char array starts as 173072 zero chars, and each one becomes a space, so the buffer
		// is exactly long enough for the last range (173008 + 64 = 173072).
		return new String(new char[173072]).replace('\0', ' ');
	}

	/**
	 * Offset and length are byte positions into assetsBytes, not character positions.
	 */
	private static class Range { int offset; int length; public Range(int s, int l) { offset = s; length = l; } };
	private static Map<String, Range> initAssets()
	{
		// Ranges sit end to end, with each offset being the previous offset plus its length, e.g.
		// 2032 + 21488 = 23520 for EditEventView.js; wrapping the map as unmodifiable keeps this
		// table fixed after load.
		Map<String, Range> map = new HashMap<String, Range>();
		map.put("app.js", new Range(0,2032));
		map.put("ui/common/AddEventView.js", new Range(2032,21488));
		map.put("ui/common/EditEventView.js", new Range(23520,26368));
		map.put("ui/common/EditProfileView.js", new Range(49888,8640));
		map.put("ui/common/EventView.js", new Range(58528,16288));
		map.put("ui/common/FirstView.js", new Range(74816,5376));
		map.put("ui/common/GeneralProfileView.js", new Range(80192,5120));
		map.put("ui/common/JoinersView.js", new Range(85312,2048));
		map.put("ui/common/LoginView.js", new Range(87360,4544));
		map.put("ui/common/MainView.js", new Range(91904,50880));
		map.put("ui/common/ProfileView.js", new Range(142784,6352));
		map.put("ui/common/RegisterView.js", new Range(149136,7936));
		map.put("ui/common/SearchEventView.js", new Range(157072,3952));
		map.put("ui/handheld/AddEventWindow.js", new Range(161024,512));
		map.put("ui/handheld/android/AddEventWindow.js", new Range(161536,496));
		map.put("ui/handheld/android/ApplicationWindow.js", new Range(162032,496));
		map.put("ui/handheld/android/LoginWindow.js", new Range(162528,480));
		map.put("ui/handheld/android/MainWindow.js", new Range(163008,464));
		map.put("ui/handheld/android/ProfileWindow.js", new Range(163472,496));
		map.put("ui/handheld/android/RegisterWindow.js", new Range(163968,496));
		map.put("ui/handheld/ApplicationWindow.js", new Range(164464,464));
		map.put("ui/handheld/EditEventWindow.js", new Range(164928,560));
		map.put("ui/handheld/EditProfileWindow.js", new Range(165488,544));
		map.put("ui/handheld/EventWindow.js", new Range(166032,512));
		map.put("ui/handheld/GeneralProfileWindow.js", new Range(166544,560));
		map.put("ui/handheld/JoinersWindow.js", new Range(167104,544));
		map.put("ui/handheld/LoginWindow.js", new Range(167648,480));
		map.put("ui/handheld/MainWindow.js", new Range(168128,496));
		map.put("ui/handheld/ProfileWindow.js", new Range(168624,496));
		map.put("ui/handheld/RegisterWindow.js", new Range(169120,512));
		map.put("ui/handheld/SearchEventWindow.js", new Range(169632,544));
		map.put("ui/tablet/AddEventWindow.js", new Range(170176,480));
		map.put("ui/tablet/ApplicationWindow.js", new Range(170656,496));
		map.put("ui/tablet/LoginWindow.js", new Range(171152,448));
		map.put("ui/tablet/MainWindow.js", new Range(171600,464));
		map.put("ui/tablet/ProfileWindow.js", new Range(172064,464));
		map.put("ui/tablet/RegisterWindow.js", new Range(172528,480));
		map.put("_app_props_.json", new Range(173008,64));
		return Collections.unmodifiableMap(map);
	}

	public String readAsset(String path)
	{
		Range range = assets.get(path);
		// new String(byte[]) decodes with the platform default charset, and an empty filter result
		// becomes "" rather than null.
		return range == null ? null : new String(filterDataInRange(assetsBytes, range.offset, range.length));
	}

	private static byte[] filterDataInRange(byte[] data, int start, int length)
	{
		// Stays empty, and is returned as such, if any reflective step below throws.
		byte[] dataOut = new byte[0];

		try {
			Class<?> tiverify = Class.forName("org.appcelerator.titanium.TiVerify");
			// The lookup needs a public method taking exactly (byte[], int, int); data.getClass()
			// supplies byte[].class.
			Method filterDataInRange = tiverify.getMethod("filterDataInRange", new Class<?>[] { data.getClass(), Integer.TYPE, Integer.TYPE });
			// The int arguments are autoboxed into the Object array for invoke.
			dataOut = (byte[]) filterDataInRange.invoke(tiverify, new Object[] { data, start, length });
		} catch (Exception ex) {
			// Any exception, such as a missing class or method, is logged here and not rethrown.
			Log.e("AssetCryptImpl", "Unable to load asset data.", ex);
		}

		return dataOut;
	}
}
