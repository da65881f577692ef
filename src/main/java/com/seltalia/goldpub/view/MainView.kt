/*
 * Screen contract for the main screen's network, retry, loading and empty states, and for its
 * video and running-message data.
 */
package com.seltalia.goldpub.view

import com.seltalia.goldpub.mvp.model.HomeRuningMsgBean
import com.seltalia.goldpub.mvp.model.MainVideoMsgBean

interface MainView : BaseView {
    fun showMainNoNetwork()
    fun showMainRetry()
    fun showMainLoading()
    fun showMainEmpty()
    fun showMainVideoMsg(t: MainVideoMsgBean)
    fun showMainRunningMsg(t: HomeRuningMsgBean)
}
