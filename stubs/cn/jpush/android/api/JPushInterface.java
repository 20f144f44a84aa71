// Stand-in for JPush JPushInterface: no push service here; the registration id is fixed per app and setting the alias always succeeds.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    private static volatile String alias = "";

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        String pkg = context == null ? null : context.getPackageName();
        return "stub-" + Integer.toHexString(pkg == null ? 0 : pkg.hashCode());
    }

    /** Test hook: the alias last set, as the push service would keep it for this device ("" = none). */
    public static String getAlias() {
        return alias;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        // A null alias clears it here, while JPush leaves the alias unchanged for null.
        JPushInterface.alias = alias == null ? "" : alias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
