// Stand-in for the Umeng update SDK (check result callback): only the members this app calls,
// written from its callers. Status 0 = a newer version exists, 1 = already the newest.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
