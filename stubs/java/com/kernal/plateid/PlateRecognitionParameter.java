/*
 * Stand-in for the kernal plate-recognition SDK (com.kernal; not served): one picture to read.
 */
package com.kernal.plateid;

public class PlateRecognitionParameter {
    public int height;
    public int width;
    public String pic;
    public String devCode;
}
