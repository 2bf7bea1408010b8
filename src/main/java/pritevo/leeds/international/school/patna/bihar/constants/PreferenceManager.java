package pritevo.leeds.international.school.patna.bihar.constants;

import android.content.Context;

public class PreferenceManager {

    public static String getLastLoginId(Context context) {
        return context.getSharedPreferences("PARENTS_PORTAL", Context.MODE_PRIVATE).getString("last_login_id", "");
    }

    public static void saveLoginId(String loginId, Context context) {
        context.getSharedPreferences("PARENTS_PORTAL", Context.MODE_PRIVATE).edit().putString("last_login_id", loginId).commit();
    }

    public static void saveBooleanForKey(Context context, String key, boolean value) {
        context.getSharedPreferences("PARENTS_PORTAL", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean isLogin(Context context) {
        return context.getSharedPreferences("PARENTS_PORTAL", Context.MODE_PRIVATE).getBoolean("is_login", false);
    }
}
