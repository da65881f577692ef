/*
 * Screen contract reporting a DrawcashBean load and a completed user edit.
 */
package com.seltalia.goldpub.view

import com.seltalia.goldpub.mvp.model.DrawcashBean

interface UserInfoView : BaseView {
    fun getUserTaskMsgSuc(t: DrawcashBean)
    fun editUserMsgSuc()
}
