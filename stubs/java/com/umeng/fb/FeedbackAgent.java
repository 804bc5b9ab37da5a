// Stand-in for the Umeng feedback SDK: only the members this app calls, written from its callers.
// The app sends its feedback through its own server call; the agent only hands out the local
// conversation object.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

	private Conversation defaultConversation;

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		if (defaultConversation == null) {
			defaultConversation = new Conversation();
		}
		return defaultConversation;
	}
}
