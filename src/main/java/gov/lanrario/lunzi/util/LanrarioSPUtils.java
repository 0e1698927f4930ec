package gov.lanrario.lunzi.util;

import android.content.Context;

import com.jalnetro.market.common.utils.SPUtils;

/**
 * Reads and writes the preferences the Flutter side keeps (Flutter's shared_preferences file, whose
 * keys carry the "flutter." prefix, e.g. "flutter.saved_access_token_v4"), so native screens and
 * the Dart side see the same values. The type stored follows the type of the value; get returns
 * the value in the type of the default, or the default when the key holds nothing.
 */
public class LanrarioSPUtils {
    public static final String FILE_NAME = "FlutterSharedPreferences";

    private LanrarioSPUtils() {
    }

    public static void put(Context context, String key, Object object) {
        SPUtils.put(context, FILE_NAME, key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return SPUtils.get(context, FILE_NAME, key, defaultObject);
    }

    public static void remove(Context context, String key) {
        SPUtils.put(context, FILE_NAME, key, null);
    }
}
