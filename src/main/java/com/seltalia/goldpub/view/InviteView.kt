/*
 * Screen contract for invite stats, passed as three strings, plus an empty state.
 */
package com.seltalia.goldpub.view

interface InviteView: BaseView {
    fun showInviteEmpty()
    fun showInviteInfo(totalCount: String, totalReward: String, todayReward: String)
}
