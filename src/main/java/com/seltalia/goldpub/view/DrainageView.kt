/*
 * Screen contract for the drainage screen: a loading state, the user's nullable MyInfo, station
 * drainage data and user task messages.
 */
package com.seltalia.goldpub.view

import com.seltalia.goldpub.mvp.model.MyInfo
import com.seltalia.goldpub.mvp.model.StationDrainageBean
import com.seltalia.goldpub.mvp.model.UserTaskMsgBean

interface DrainageView: BaseView {
    fun showDrainageLoading()
    fun showDrainageInfo(myInfoBean: MyInfo?)
    fun showDrainage(t: StationDrainageBean)
    fun showDrainageTaskMsg(t: UserTaskMsgBean)
}
