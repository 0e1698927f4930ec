/*
 * Image view that reveals its bitmap from the bottom up, repeating on a three-second cycle.
 * Attaching to a window starts an endlessly restarting ProgressAnimation driven by a
 * ProgressInterpolator. On each draw the interpolator's progress moves the top edge of a clip
 * rectangle. The image is then composited with SRC_IN, so only the part inside that rectangle
 * shows. onSizeChanged resets the rectangle to the full view; drawables that are not bitmaps are
 * drawn normally.
 */
package com.garvira.pay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.garvira.pay.util.PayUtils;

public class LoadingProgressImageView extends ImageView { 
	/**
	 * SRC_IN mode is reused on every frame to keep only image pixels that overlap the opaque
	 * rectangle.
	 */
	PorterDuffXfermode xfermode;
	/**
	 * Reveal rectangle; it stays empty until the first onSizeChanged gives it the view's size.
	 */
	RectF bounds;

	float viewHeight;
	float viewWidth;
 
	public LoadingProgressImageView(Context context) {
		super(context);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		bounds = new RectF(0, 0, 0, 0);
	}

	public LoadingProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		bounds = new RectF(0, 0, 0, 0);
	}

	public LoadingProgressImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		bounds = new RectF(0, 0, 0, 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new animation is created on every attach. RESTART with INFINITE repeat makes each 3000
		// ms cycle start over from its initial state.
		Animation animation = new ProgressAnimation(this);
		ProgressInterpolator interpolator = new ProgressInterpolator();
		animation.setInterpolator(interpolator);
		long duration = 3000;
		animation.setDuration(duration);
		animation.setRepeatMode(Animation.RESTART);
		animation.setRepeatCount(Animation.INFINITE);
		startAnimation(animation);
	}
 
	@Override
	protected void onDraw(Canvas canvas) {
		// In the layout editor the image is drawn plainly, without the reveal effect.
		if (isInEditMode()) {
			super.onDraw(canvas);
			return;
		}

		Drawable d = getDrawable();
		if (d instanceof BitmapDrawable) {
			Animation anim = getAnimation();
			if (anim != null) {
				Interpolator interpolator = anim.getInterpolator();
				// bounds.top changes only when the running animation uses a ProgressInterpolator;
				// otherwise the previous top is kept.
				if (interpolator != null
						&& interpolator instanceof ProgressInterpolator) {
					float f = ((ProgressInterpolator) interpolator).getProgress();
					// reveal the image from the bottom up as progress grows
					bounds.top = (float) (viewHeight * (1.0 - f));
				}
			}

			Paint p = ((BitmapDrawable) d).getPaint();
			// Drawing happens in an offscreen layer limited to bounds, so the SRC_IN composite
			// affects only that layer.
			int sc = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
			p.setAntiAlias(true);
			// Clears the layer to fully transparent before the opaque black mask is drawn.
			canvas.drawARGB(0, 0, 0, 0);
			p.setColor(0xff000000);
			canvas.drawRect(bounds, p);
			Xfermode x = p.getXfermode();
			p.setXfermode(xfermode);
			super.onDraw(canvas);
			// The drawable's own paint is restored to its previous xfermode, so later draws of
			// this drawable are not composited with SRC_IN.
			p.setXfermode(x);
			canvas.restoreToCount(sc);
		
			
			// Requests another frame only when PayUtils allows it and the view is hardware
			// accelerated.
			if(PayUtils.shouldInvalidate()&&isHardwareAccelerated()){
        		invalidate();  
        	} 
		} else {
			super.onDraw(canvas);
		}
	}
 
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		bounds.left = 0;
		bounds.top = 0;
		bounds.bottom = h;
		bounds.right = w;
	}


}
