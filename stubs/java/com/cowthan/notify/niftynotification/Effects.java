// Stand-in for the cowthan notify library (NiftyNotification's show effects): only what this app
// uses, written from its callers.
package com.cowthan.notify.niftynotification;

public enum Effects {
	/** Springs in, a little larger, then settles. */
	jelly
}
