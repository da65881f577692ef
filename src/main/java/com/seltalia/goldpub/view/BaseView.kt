/*
 * showToast accepts a null message; showLoading does not.
 */
package com.seltalia.goldpub.view

/**
 * What every presenter may call on its view.
 */
interface BaseView {
    fun showLoading(msg: String)
    fun hideLoading()
    fun showToast(msg: String?)
}
