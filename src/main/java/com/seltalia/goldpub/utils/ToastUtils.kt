/*
 * Shows a short toast through the application context, so callers pass no Context.
 */
package com.seltalia.goldpub.utils

import android.widget.Toast
import com.seltalia.goldpub.WenshuApplication

object ToastUtils {
    fun show(msg: String?) {
        Toast.makeText(WenshuApplication.getContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
