// Stand-in for android.support.multidex.MultiDex: install(Context) has nothing to load on a runtime that reads every dex itself.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
	public static void install(Context context) {
	}
}
