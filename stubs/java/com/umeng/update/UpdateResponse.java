// Stand-in for the Umeng update SDK (an update check's answer): only what this app uses, written
// from its callers, which only pass it back to UmengUpdateAgent.showUpdateDialog.
package com.umeng.update;

public class UpdateResponse {
}
