/*
 * Inflates getLayoutId() without attaching it, stores the context, then calls initData once the
 * view exists. Loading, toast and launch calls are passed on to the host activity, which must be a
 * BaseActivity.
 */
package com.seltalia.goldpub.ui.fragment.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.seltalia.goldpub.ui.activitys.base.BaseActivity
import com.seltalia.goldpub.view.BaseView

/** The fragments' base: inflates getLayoutId(), then initData(); the rest goes to the host screen. */
abstract class NewsAdapterListener : Fragment(), BaseView {
    var mContext: Context? = null

    abstract fun getLayoutId(): Int

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mContext is set before initData so that subclass setup can use it; it is set again each
        // time the view is created.
        mContext = context
        initData()
    }

    /**
     * Throws if the fragment is not attached or its host is not a BaseActivity.
     */
    private fun base() = requireActivity() as BaseActivity

    fun launchActivity(cls: Class<*>, bundle: Bundle? = null) = base().startActivity(cls, bundle)

    fun showLoading(msg: String, cancelable: Boolean) = base().showLoading(msg, cancelable)

    override fun showLoading(msg: String) = base().showLoading(msg)

    override fun hideLoading() = base().hideLoading()

    override fun showToast(msg: String?) = base().showToast(msg)
}
