/*
 * Screen contract for the mine screen: nullable MyInfo, task messages, banner and a loading state.
 */
package com.seltalia.goldpub.view

import com.seltalia.goldpub.mvp.model.BannerBean
import com.seltalia.goldpub.mvp.model.MyInfo
import com.seltalia.goldpub.mvp.model.UserTaskMsgBean

interface MineView: BaseView {
    fun showMyInfo(myInfoBean: MyInfo?)
    fun showMineTaskMsg(t: UserTaskMsgBean)
    fun showBanner(t: BannerBean)
    fun showMineLoading()
}
