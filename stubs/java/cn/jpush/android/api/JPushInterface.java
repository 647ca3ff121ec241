/*
 * Stand-in for the JPush push SDK (not served by any registry). There is no push service here: it
 * keeps the alias and tags the app sets in the "jpush" preferences, where the push service would
 * register them.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    /**
     * The sequence argument is ignored; no result callback is ever made.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putStringSet("tags", tags).apply();
    }
}
