// Stand-in for the Umeng feedback SDK (a feedback thread): only what this app uses, written from its
// callers, which only keep a reference to it.
package com.umeng.fb.model;

public class Conversation {
}
