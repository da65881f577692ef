/*
 * Unlike ToastUtils, the caller supplies the Context, and msg must not be null.
 */
package com.seltalia.goldpub.utils

import android.content.Context
import android.widget.Toast

/** Shows a short toast. */
object ToastUtils2 {
    fun show(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
