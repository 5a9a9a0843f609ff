// Stand-in for the Flutter embedding's FlutterEngine: no Dart VM, only the messenger that the
// channels use and the plugins added to it, attached to the engine and to the activity.
package io.flutter.embedding.engine;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final Plugins plugins;

    public FlutterEngine(Activity activity) {
        plugins = new Plugins(activity);
    }

    public BinaryMessenger getDartExecutor() {
        return messenger;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    public final class Plugins {
        private final Activity activity;
        private final ActivityPluginBinding activityBinding;

        Plugins(Activity activity) {
            this.activity = activity;
            this.activityBinding = new ActivityPluginBinding(activity);
        }

        public void add(FlutterPlugin plugin) {
            // No duplicate check, so the same plugin added twice is attached twice; Flutter
            // ignores a plugin class it already has.
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), messenger));
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        public ActivityPluginBinding getActivityPluginBinding() {
            return activityBinding;
        }
    }
}
