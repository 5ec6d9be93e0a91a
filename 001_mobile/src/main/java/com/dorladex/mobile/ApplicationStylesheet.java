/*
 * Empty TiStylesheet subclass that MobileApplication installs as the application stylesheet.
 */
package com.dorladex.mobile;

import org.appcelerator.titanium.TiStylesheet;

public final class ApplicationStylesheet extends TiStylesheet {
}
