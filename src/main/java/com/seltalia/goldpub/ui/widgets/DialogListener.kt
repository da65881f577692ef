/*
 * Callback base that receives the tapped button's view and its dialog.
 */
package com.seltalia.goldpub.ui.widgets

import android.app.Dialog
import android.view.View

/** A tap on one of a dialog's buttons. */
abstract class DialogListener {
    abstract fun onClick(dialog: Dialog?, view: View)
}
