/*
 * Saves the two high-user values as two separate ConfigStore writes under fixed keys.
 */
package com.seltalia.goldpub.manager

/** Keeps the high-user task settings in ConfigStore. */
object HighTaskManager {
    fun getInstance(): HighTaskManager = this

    fun update(isShowHigh: Boolean, highTipRate: Int) {
        ConfigStore.put("high_show", isShowHigh)
        ConfigStore.put("high_tip_rate", highTipRate)
    }
}
