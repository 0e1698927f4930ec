/*
 * Stand-in for the image compressor me.shouheng.compress (not served): a small working
 * replacement. launch() decodes the picture scaled down to fit the maximum width and height,
 * writes it as JPEG at the quality asked into the target folder, and reports the new file (or the
 * error) to the listener.
 */
package me.shouheng.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import me.shouheng.compress.listener.CompressListener;
import me.shouheng.compress.strategy.Strategies;

public class Compress {
    private final File source;
    private String targetDir;
    private int quality = 75;
    private float maxWidth = 1280f;
    private float maxHeight = 1280f;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    private CompressListener listener;

    private Compress(Context context, File source) {
        this.source = source;
        this.targetDir = context.getCacheDir().getAbsolutePath();
    }

    public static Compress with(Context context, File source) {
        return new Compress(context, source);
    }

    public Compress setTargetDir(String dir) {
        this.targetDir = dir;
        return this;
    }

    public Compress setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public Compress setCompressListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This stub ignores the compressor and always scales with the power-of-two sample loop in
     * launch. In the compressor library, the chosen strategy decides how the picture is scaled and
     * compressed.
     */
    public Compress strategy(Strategies.Compressor compressor) {
        return this;
    }

    public Compress setConfig(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    public Compress setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Compress setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Compress setScaleMode(int scaleMode) {
        return this;
    }

    public void launch() {
        if (listener != null) listener.onStart();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            options.inPreferredConfig = config;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IllegalArgumentException("not a picture: " + source);
            }
            File dir = new File(targetDir);
            dir.mkdirs();
            File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            }
            if (listener != null) listener.onSuccess(out);
        } catch (Exception e) {
            if (listener != null) listener.onError(e);
        }
    }
}
