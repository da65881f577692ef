/*
 * Screen contract with a single callback that displays sign data.
 */
package com.seltalia.goldpub.view

import com.seltalia.goldpub.mvp.model.SignMsgBean

interface SignView: BaseView {
    fun showSign(t: SignMsgBean)
}
