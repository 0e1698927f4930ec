package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;

/**
 * The registrant Flutter's tool writes into the app for the plugins the Dart side depends on:
 * jalnetro_plugin and mpaas_flutter (v2 plugins) and qiyu_plugin (a v1 plugin, through the shim).
 * FlutterActivity.configureFlutterEngine calls it.
 */
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
    try {
      flutterEngine.getPlugins().add(new com.jalnetro.plugins.original.JalnetroPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin jalnetro_plugin, com.jalnetro.plugins.original.JalnetroPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new gov.lanrario.plugins.mpaasflutter.MpaasFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin mpaas_flutter, gov.lanrario.plugins.mpaasflutter.MpaasFlutterPlugin", e);
    }
    try {
      jalnetro.qiyu_plugin.QiyuPlugin.registerWith(shimPluginRegistry.registrarFor("jalnetro.qiyu_plugin.QiyuPlugin"));
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin qiyu_plugin, jalnetro.qiyu_plugin.QiyuPlugin", e);
    }
  }
}
