// Stand-in for the GrowingIO analytics SDK (start-up options): only the members this app calls,
// written from its callers. It only keeps the options; nothing reads them.
package com.growingio.android.sdk.collection;

public class Configuration {

	boolean useId;
	boolean trackAllFragments;
	String channel;

	public Configuration useID() {
		useId = true;
		return this;
	}

	public Configuration trackAllFragments() {
		trackAllFragments = true;
		return this;
	}

	public Configuration setChannel(String channel) {
		this.channel = channel;
		return this;
	}
}
