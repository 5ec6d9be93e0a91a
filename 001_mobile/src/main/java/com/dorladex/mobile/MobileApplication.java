/*
 * Android application entry point that boots the Titanium app. It posts the app metadata, installs
 * asset decryption, starts a V8 runtime with two bundled native modules, sets the stylesheet and
 * registers descriptive info for those modules. The steps in onCreate depend on their order, and
 * verifyCustomModules runs the library check over the root activity.
 */
package com.dorladex.mobile;

import facebook.FacebookBootstrap;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;
import org.appcelerator.titanium.TiVerify;

import ti.map.MapBootstrap;

public final class MobileApplication extends TiApplication {

	private static final String TAG = "MobileApplication";

	public void onCreate() {
		super.onCreate();

		appInfo = new MobileAppInfo(this);
		postAppInfo();

		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());

		// Modules are added to the runtime before it is handed to KrollRuntime.init, and each name
		// is paired with its bootstrap class.
		V8Runtime v8Runtime = new V8Runtime();
		v8Runtime.addExternalModule("facebook", FacebookBootstrap.class);
		v8Runtime.addExternalModule("ti.map", MapBootstrap.class);
		KrollRuntime.init(this, v8Runtime);

		// The stylesheet is assigned before postOnCreate, in the same way appInfo is set before
		// postAppInfo.
		stylesheet = new ApplicationStylesheet();
		postOnCreate();

		KrollModule.addCustomModuleInfo(new KrollModuleInfo(
				"Facebook",
				"facebook",
				"e4f7ac61-1ee7-44c5-bc27-fa6876e2dce9",
				"3.0.2",
				"Allows facebook integration for Titanium apps",
				"Alex Rivers",
				"Apache Public License v2",
				"Copyright (c) 2009-2013 by Appcelerator, Inc."
		));

		KrollModule.addCustomModuleInfo(new KrollModuleInfo(
				"map",
				"ti.map",
				"f0d8fd44-86d2-4730-b67d-bd454577aeee",
				"2.1.4",
				"External version of Map module to support new Google Map v2 sdk",
				"Morgan Hale",
				"Apache Public License v2",
				"Copyright (c) 2013 by Appcelerator, Inc."
		));
	}

	@Override
	public void verifyCustomModules(TiRootActivity rootActivity) {
		new TiVerify(rootActivity, this).verify();
	}
}
