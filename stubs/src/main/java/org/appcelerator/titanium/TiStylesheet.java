/*
 * Stand-in for the Titanium SDK, which no registry serves: only what 001_mobile calls.
 */
package org.appcelerator.titanium;

/** The stylesheet of an app; the app's own subclass holds nothing more. */
public class TiStylesheet {
}
