/*
 * Stand-in for the kernal plate-recognition SDK (com.kernal; not served): the SDK's base screen, which asks Android for the permissions its subclass names.
 */
package com.kernal.permission;

import android.app.Activity;
import android.os.Bundle;

public abstract class PlateBaseActivity extends Activity {
    public abstract String[] getPermissions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getPermissions(), 1);
    }
}
