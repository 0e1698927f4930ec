/*
 * Stand-in for the kernal plate-recognition SDK (com.kernal; not served): the camera screen's settings.
 */
package com.kernal.plateid;

import java.io.Serializable;

public class CoreSetup implements Serializable {
    /** Where a taken picture is saved ("" for none). */
    public String savePicturePath = "";
    /** Whether the screen shows a take-picture button. */
    public boolean takePicMode = false;
}
