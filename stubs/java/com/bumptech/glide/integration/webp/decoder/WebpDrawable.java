/*
 * Stand-in for the animated-WebP decoder's drawable (glide-webp integration; not served). No WebP
 * decoder is registered here, so Glide never hands out one of these: a WebP resource loads through
 * Glide's own decoders, and transformations asked for this type (optionalTransform) don't apply.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.drawable.Drawable;

public abstract class WebpDrawable extends Drawable {
}
