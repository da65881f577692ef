/*
 * Screen contract whose single callback signals that a refresh has finished.
 */
package com.seltalia.goldpub.view

interface RefreshView: BaseView {
    fun onRefreshDone()
}
