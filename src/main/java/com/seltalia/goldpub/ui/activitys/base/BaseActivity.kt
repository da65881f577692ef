/*
 * Gives every screen the same creation order, plus the loading and toast handling that BaseView
 * requires. One ProgressDialog is reused while it is shown and dropped when it is hidden.
 */
package com.seltalia.goldpub.ui.activitys.base

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.seltalia.goldpub.utils.ToastUtils
import com.seltalia.goldpub.view.BaseView

/**
 * Sets getLayoutId()'s layout, reads the extras, then builds the views.
 */
abstract class BaseActivity : FragmentActivity(), BaseView {
    private var loadingDialog: ProgressDialog? = null

    val context: Context
        get() = this

    abstract fun getLayoutId(): Int

    open fun readExtras(extras: Bundle?) {}

    abstract fun initViews()

    /** True for dark status bar icons on a light page. */
    open fun isStatusBarDark(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isStatusBarDark()) {
            // The assignment replaces every other system UI flag with the light status bar flag.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        setContentView(getLayoutId())
        // Extras are read before initViews, so subclasses such as AwardActivity build their views
        // from the fields that readExtras filled.
        readExtras(intent.extras)
        initViews()
    }

    fun startActivity(cls: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    override fun showLoading(msg: String) {
        showLoading(msg, true)
    }

    @Suppress("DEPRECATION")
    fun showLoading(msg: String, cancelable: Boolean) {
        // A finishing activity shows no dialog; a cached dialog gets its message and cancelable
        // flag updated and is shown again.
        if (isFinishing) return
        val dialog = loadingDialog ?: ProgressDialog(this).also { loadingDialog = it }
        dialog.setMessage(msg)
        dialog.setCancelable(cancelable)
        dialog.show()
    }

    /** Safe to call again when nothing shows. */
    override fun hideLoading() {
        loadingDialog?.dismiss()
        // Clearing the field makes the next showLoading build a fresh dialog.
        loadingDialog = null
    }

    override fun showToast(msg: String?) {
        // Null or empty messages are dropped without a toast.
        if (!msg.isNullOrEmpty()) {
            ToastUtils.show(msg)
        }
    }
}
