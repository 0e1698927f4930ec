// Stand-in for the Flutter embedding (io.flutter): the v1 plugin registry, its Registrar (what a
// v1 plugin's registerWith gets) and the activity-result listener plugins add.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    interface Registrar {
        /** The activity the engine is attached to, or null. */
        Activity activity();

        /** The application context. */
        Context context();

        BinaryMessenger messenger();
    }

    interface ActivityResultListener {
        /** True when the listener handled the result. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
