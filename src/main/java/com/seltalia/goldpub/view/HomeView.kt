/*
 * Screen contract for the home screen: three fallback states (no network, empty home, empty
 * messages) and three success callbacks, one for each fetched model.
 */
package com.seltalia.goldpub.view

import com.seltalia.goldpub.mvp.model.HomeRuningMsgBean
import com.seltalia.goldpub.mvp.model.MainVideoMsgBean
import com.seltalia.goldpub.mvp.model.UserTaskMsgBean

interface HomeView : BaseView {
    fun showNoNetwork()
    fun showHomeEmpty()
    fun showMessageEmpty()
    fun getHallBaseMsgSuc(t: UserTaskMsgBean)
    fun getHomeNewsMiniMsgSuc(t: MainVideoMsgBean)
    fun getHomeRuningMsgSuc(t: HomeRuningMsgBean)
}
