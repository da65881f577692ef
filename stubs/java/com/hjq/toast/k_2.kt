package com.hjq.toast

import android.widget.Toast
import com.seltalia.goldpub.WenshuApplication

/** Stand-in for the toast library's call: shows the text as a toast. */
object k_2 {
    @JvmStatic
    fun k(text: CharSequence?) {
        Toast.makeText(WenshuApplication.getContext(), text, Toast.LENGTH_SHORT).show()
    }
}
