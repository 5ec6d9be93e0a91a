/*
 * Stand-in for the Titanium SDK, which no registry serves: only what 001_mobile calls.
 */
package org.appcelerator.kroll.util;

/** Reads the app's scripts through the asset crypt that the app sets. */
public class KrollAssetHelper {

	public interface AssetCrypt {
		String readAsset(String path);
	}

	private static AssetCrypt assetCrypt;

	public static void setAssetCrypt(AssetCrypt crypt) {
		assetCrypt = crypt;
	}

	/** The asset, or null where no crypt is set or the crypt does not know the path. */
	public static String readAsset(String path) {
		return assetCrypt == null ? null : assetCrypt.readAsset(path);
	}
}
