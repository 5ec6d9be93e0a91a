/*
 * Supplies fixed application metadata to the Titanium runtime through ITiAppInfo.
 * MobileApplication builds one in onCreate and posts it before the JavaScript runtime starts.
 * Every getter returns a literal, so nothing is read at run time.
 */
package com.dorladex.mobile;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class MobileAppInfo implements ITiAppInfo
{
	private static final String LCAT = "AppInfo";

	/**
	 * The application argument is neither stored nor used.
	 */
	public MobileAppInfo(TiApplication app) {

	}

	public String getDeployType() {
		return "test";
	}
	public String getId() {
		return "com.dorladex.mobile";
	}
	public String getName() {
		return "Mobile";
	}
	public String getVersion() {
		return "1.0";
	}
	public String getPublisher() {
		return "Robin";
	}
	public String getUrl() {
		return "http://";
	}
	public String getCopyright() {
		return "2013 by Robin";
	}
	public String getDescription() {
		return "not specified";
	}
	public String getIcon() {
		return "appicon.png";
	}
	public boolean isAnalyticsEnabled() {
		return true;
	}
	public String getGUID() {
		return "00000000-0000-0000-0000-000000000000";
	}
	public boolean isFullscreen() {
		return false;
	}
	public boolean isNavBarHidden() {
		return true;
	}
}
