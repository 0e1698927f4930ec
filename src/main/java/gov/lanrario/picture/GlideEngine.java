/*
 * Loads images for the picture selector through Glide. It covers full images, size-capped images,
 * album covers and grid cells, and can pause or resume requests. Each of these methods first
 * passes the context to ActivityCompatHelper.assertValidRequest and returns without loading when
 * that check fails. Album covers and grid cells take their target size from the default display
 * width read by getXPixels, so each one aims at one third of the screen width. One shared instance
 * exists, reached only through createGlideEngine.
 */
package gov.lanrario.picture;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

public class GlideEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // override tells Glide to decode at maxWidth by maxHeight instead of the view's measured
        // size, so large sources are not held in memory at full resolution.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().override(maxWidth, maxHeight))
                .into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Worked example on a 1080 px wide screen: override gives 360x360, sizeMultiplier 0.5
        // brings that to 180x180, then CenterCrop fills the square and RoundedCorners rounds it
        // with an 8 px radius. asBitmap decodes a still bitmap, so an animated source shows a
        // single frame.
        int xPixels = getXPixels(context);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().override(xPixels / 3, xPixels / 3)
                        .sizeMultiplier(0.5f)
                        .transforms(new CenterCrop(), new RoundedCorners(8))
                        .placeholder(R.drawable.ps_image_placeholder))
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Grid cells keep the full third-width target (360x360 on a 1080 px screen), with no size
        // multiplier and no rounded corners, center-cropped to fill the cell.
        int xPixels = getXPixels(context);
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().override(xPixels / 3, xPixels / 3)
                        .centerCrop()
                        .placeholder(R.drawable.ps_image_placeholder))
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Requests paused here stay paused until resumeRequests is called with the same context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }

    /**
     * Private so that only InstanceHolder can construct the shared instance.
     */
    private GlideEngine() {

    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder once, on the first createGlideEngine call,
     * so the engine is built lazily and only once.
     */
    private static final class InstanceHolder {
        static final GlideEngine instance = new GlideEngine();
    }

    public static GlideEngine createGlideEngine() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the default display's width in pixels as reported by Display.getSize. It is read on
     * every call, so a rotation changes the cell size used for later loads.
     */
    private int getXPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

}
