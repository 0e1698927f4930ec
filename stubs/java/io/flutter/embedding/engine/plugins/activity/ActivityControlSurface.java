// Stand-in for the Flutter embedding (io.flutter): how the host activity attaches itself to the
// engine and hands on the activity results plugins listen for.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

public interface ActivityControlSurface {
    void attachToActivity(Activity activity);

    void detachFromActivity();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
