/*
 * Starts the app under Robolectric the way Android does from its manifest and checks what start-up
 * set up. It covers the app info, the two custom modules in their order, the bootstrap class each
 * module id maps to in the V8 runtime, and the length of app.js. A second test reads assets
 * through KrollAssetHelper and through AssetCryptImpl directly, including a path that has no
 * asset.
 */
package com.dorladex.mobile;

import static org.junit.Assert.*;

import java.util.List;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import facebook.FacebookBootstrap;
import ti.map.MapBootstrap;

/** The app as Android starts it from its manifest, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class MobileApplicationTest {

	/** Launches the activity and prints what the app set up; the README's start command runs it. */
	@Test
	public void startsWithItsModulesAppInfoAndAssets() {
		// The cast holds only because the manifest names MobileApplication as the application
		// class that Robolectric creates.
		MobileApplication app = (MobileApplication) RuntimeEnvironment.getApplication();
		// setupActivity drives the activity through create, start and resume before the runtime
		// and the module list are read.
		MobileActivity activity = Robolectric.setupActivity(MobileActivity.class);
		V8Runtime runtime = (V8Runtime) KrollRuntime.getInstance();
		List<KrollModuleInfo> modules = KrollModule.getCustomModuleInfos();

		System.out.println("app info: " + app.getAppInfo().getId() + " " + app.getAppInfo().getName()
				+ " " + app.getAppInfo().getVersion());
		for (KrollModuleInfo module : modules)
			System.out.println("module: " + module.getName() + " " + module.getId() + " " + module.getVersion());
		System.out.println("external modules: " + runtime.getExternalModules());
		System.out.println("app.js: " + activity.getAppJs().length() + " characters");

		assertEquals("com.dorladex.mobile", app.getAppInfo().getId());
		// The index order matters: facebook must be listed before ti.map.
		assertEquals("facebook", modules.get(0).getId());
		assertEquals("ti.map", modules.get(1).getId());
		assertEquals(FacebookBootstrap.class, runtime.getExternalModules().get("facebook"));
		assertEquals(MapBootstrap.class, runtime.getExternalModules().get("ti.map"));
		assertEquals(2032, activity.getAppJs().length());
	}

	@Test
	public void readAssetGivesAKnownPathItsRangeAndAnUnknownOneNull() {
		assertEquals(64, KrollAssetHelper.readAsset("_app_props_.json").length());
		assertEquals(50880, new AssetCryptImpl().readAsset("ui/common/MainView.js").length());
		assertNull(new AssetCryptImpl().readAsset("ui/common/Missing.js"));
	}
}
