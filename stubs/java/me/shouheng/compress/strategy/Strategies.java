/*
 * Stand-in for the image compressor me.shouheng.compress (not served): the one strategy called,
 * scaling down to a maximum size.
 */
package me.shouheng.compress.strategy;

public class Strategies {
    public static Compressor compressor() {
        return new Compressor();
    }

    public static class Compressor {
    }
}
