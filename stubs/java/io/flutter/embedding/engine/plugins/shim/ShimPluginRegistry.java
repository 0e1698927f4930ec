// Stand-in for the Flutter embedding (io.flutter): lets v1 plugins (registerWith(Registrar)) run
// on an engine. Each registrar is itself a plugin added to the engine, so it sees the engine's
// messenger and the activity the engine is attached to.
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flutter's registry also answers hasPlugin and valuePublishedByPlugin; this stub offers only
 * registrarFor, and its map serves just to refuse a key that is already in use.
 */
public class ShimPluginRegistry implements PluginRegistry {
    private final Map<String, ShimRegistrar> registrars = new HashMap<>();
    private final Aggregate aggregate = new Aggregate();

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(aggregate);
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (registrars.containsKey(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        ShimRegistrar registrar = new ShimRegistrar();
        registrars.put(pluginKey, registrar);
        aggregate.add(registrar);
        return registrar;
    }

    /** One engine plugin that hands the engine's and activity's bindings on to every registrar. */
    private static class Aggregate implements FlutterPlugin, ActivityAware {
        private final List<ShimRegistrar> registrars = new ArrayList<>();
        private FlutterPluginBinding pluginBinding;
        private ActivityPluginBinding activityBinding;

        void add(ShimRegistrar registrar) {
            registrars.add(registrar);
            registrar.pluginBinding = pluginBinding;
            registrar.setActivityBinding(activityBinding);
        }

        @Override
        public void onAttachedToEngine(FlutterPluginBinding binding) {
            pluginBinding = binding;
            for (ShimRegistrar registrar : registrars) {
                registrar.pluginBinding = binding;
            }
        }

        @Override
        public void onDetachedFromEngine(FlutterPluginBinding binding) {
            pluginBinding = null;
            for (ShimRegistrar registrar : registrars) {
                registrar.pluginBinding = null;
            }
        }

        @Override
        public void onAttachedToActivity(ActivityPluginBinding binding) {
            activityBinding = binding;
            for (ShimRegistrar registrar : registrars) {
                registrar.setActivityBinding(binding);
            }
        }

        @Override
        public void onDetachedFromActivityForConfigChanges() {
            onDetachedFromActivity();
        }

        @Override
        public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
            onAttachedToActivity(binding);
        }

        @Override
        public void onDetachedFromActivity() {
            activityBinding = null;
            for (ShimRegistrar registrar : registrars) {
                registrar.setActivityBinding(null);
            }
        }
    }

    /**
     * This registrar offers only activity, context and messenger; Flutter's registrar also offers
     * activity-result listeners, publish, textures and platform views.
     */
    private static class ShimRegistrar implements Registrar {
        private FlutterPlugin.FlutterPluginBinding pluginBinding;
        private ActivityPluginBinding activityBinding;

        void setActivityBinding(ActivityPluginBinding binding) {
            activityBinding = binding;
        }

        @Override
        public Activity activity() {
            return activityBinding != null ? activityBinding.getActivity() : null;
        }

        @Override
        public Context context() {
            return pluginBinding != null ? pluginBinding.getApplicationContext() : null;
        }

        @Override
        public BinaryMessenger messenger() {
            return pluginBinding != null ? pluginBinding.getBinaryMessenger() : null;
        }
    }
}
