/*
 * Extends Volley's default retry policy so any retry attempt logs the error and fails at once
 * instead of retrying.
 */
package com.jalnetro.market.protocol

import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.jalnetro.market.common.utils.LogUtils

class CustomRetryPolicy constructor(initialTimeoutMs: Int, maxNumRetries: Int, backoffMultiplier: Float) : DefaultRetryPolicy(initialTimeoutMs, maxNumRetries, backoffMultiplier) {

	@Throws(VolleyError::class)
	override fun retry(error: VolleyError?) {
		// A null error makes the `!!` throw before logging.
		LogUtils.e("VOLLEY:${error!!}")
		// Because super.retry is never called, the retry count and backoff never come into play.
		throw VolleyError("Client is not authorized, retry is pointless")
	}

}
