// Stand-in for the JPush push SDK (alias/tags result callback): only the members this app calls,
// written from its callers. responseCode 0 = success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
