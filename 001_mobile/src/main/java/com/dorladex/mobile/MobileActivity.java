/*
 * Root activity for the app, inheriting all behavior from TiRootActivity unchanged.
 */
package com.dorladex.mobile;

import org.appcelerator.titanium.TiRootActivity;

public final class MobileActivity extends
		TiRootActivity {

}
