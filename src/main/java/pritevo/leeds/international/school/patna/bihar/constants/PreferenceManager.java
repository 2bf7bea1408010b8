/*
 * Static helpers over one private SharedPreferences file, holding the last login id typed and
 * boolean flags such as is_login; writes use commit, so each one is stored before the method
 * returns.
 */
package pritevo.leeds.international.school.patna.bihar.constants;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("PARENTS_PORTAL", Context.MODE_PRIVATE);
    }

    public static String getLastLoginId(Context context) {
        // Gives an empty string, not null, before any id is saved.
        return preferences(context).getString("last_login_id", "");
    }

    public static void saveLoginId(String loginId, Context context) {
        preferences(context).edit().putString("last_login_id", loginId).commit();
    }

    public static void saveBooleanForKey(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean isLogin(Context context) {
        return preferences(context).getBoolean("is_login", false);
    }
}
