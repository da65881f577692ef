/*
 * Mutable tier fields that Gson fills by name; the nullable boxed fields stay null when the reply
 * leaves them out.
 */
package com.seltalia.goldpub.mvp.model

/**
 * One withdraw tier; max and complete are reading seconds (BAIDU_NEWS tiers).
 */
class WithdrawItemBean {
    var unitId: String? = null
    var cash: Double? = null
    var coin = 0
    var di = 0
    var frequency = 0
    var carrierType: String? = null
    var max: Int? = null
    var complete: Int? = null
    var selectedItem = false
}
