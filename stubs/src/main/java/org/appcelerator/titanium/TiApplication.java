/*
 * Stand-in for the Titanium SDK, which no registry serves: only what 001_mobile calls.
 */
package org.appcelerator.titanium;

import android.app.Application;

/**
 * The application of a Titanium app. It keeps the app info and the stylesheet that the app sets.
 */
public class TiApplication extends Application {

	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;

	public ITiAppInfo getAppInfo() {
		return appInfo;
	}

	/** Called once appInfo is set; nothing here uses it yet. */
	protected void postAppInfo() {
	}

	/** Called at the end of the app's onCreate; nothing here follows it. */
	protected void postOnCreate() {
	}

	/** The root activity asks for this when it is created. */
	public void verifyCustomModules(TiRootActivity rootActivity) {
	}
}
