/*
 * Mutable reply fields that Gson fills; the tier list and both nullable extras may be null.
 */
package com.seltalia.goldpub.mvp.model

/**
 * The withdraw screen's figures and its tiers.
 */
class WithdrawBean {
    var coin = 0
    var di = 0
    var ruleText: String? = null
    var surplus = 0
    var list: List<WithdrawItemBean?>? = null
    var addCoin: Int? = null
    var cashCompleteNeedVedio: Boolean? = null
}
