package com.jalnetro.market.view.show.common.helper;

import android.text.SpannableStringBuilder;

/**
 * The comment line's text with its clickable store-name spans; append(text, span, flags) attaches
 * a span to the appended text.
 */
public class SpannableStringBuilderCompat extends SpannableStringBuilder {
}
