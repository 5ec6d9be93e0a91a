/*
 * Stand-in for the Titanium SDK, which no registry serves: only what 001_mobile calls.
 */
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * The launcher activity of a Titanium app: it has its application verify the custom modules,
 * then reads the app's entry script app.js.
 */
public class TiRootActivity extends Activity {

	private String appJs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TiApplication) getApplication()).verifyCustomModules(this);
		appJs = KrollAssetHelper.readAsset("app.js");
	}

	/** app.js as it was read, or null where no asset crypt knows it. */
	public String getAppJs() {
		return appJs;
	}
}
