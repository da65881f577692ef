/*
 * Screen contract for turn data and the user task messages shown alongside it.
 */
package com.seltalia.goldpub.view

import com.seltalia.goldpub.mvp.model.TurnBean
import com.seltalia.goldpub.mvp.model.UserTaskMsgBean

interface TurnView: BaseView {
    fun showTurn(t: TurnBean)
    fun showTurnTaskMsg(t: UserTaskMsgBean)
}
