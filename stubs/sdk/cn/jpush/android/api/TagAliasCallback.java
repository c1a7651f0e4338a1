/* Stand-in for the JPush SDK (a push service, served by no registry): the alias/tags answer. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
