/*
 * Screen contract for coin data, with separate error and empty states.
 */
package com.seltalia.goldpub.view

import com.seltalia.goldpub.mvp.model.CoinMsgBean

interface CoinView: BaseView {
    fun showCoinMsg(coin: CoinMsgBean)
    fun showError(isRefresh: Boolean, message: String?)
    fun showEmpty()
}
