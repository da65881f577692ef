/*
 * Screen contract for an empty state and two kinds of Cpd data.
 */
package com.seltalia.goldpub.view

import com.seltalia.goldpub.mvp.model.CpdBean
import com.seltalia.goldpub.mvp.model.CpdModelBean

interface CpdView: BaseView {
    fun showCpdEmpty()
    fun showCpd(t: CpdBean)
    fun showCpdModel(t: CpdModelBean.DataBean)
}
