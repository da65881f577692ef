/*
 * Writes the ad settings it is given under fixed ConfigStore keys; each call overwrites the old
 * value, and a null string removes its key.
 */
package com.seltalia.goldpub.manager

/** Keeps the GroMore ad settings in ConfigStore. */
object GromoreAdIdManager {
    fun setVideoRateInVideoAndFull(rate: Int) = ConfigStore.put("video_rate_in_video_and_full", rate)

    fun setCashOutInsertRate(rate: Int) = ConfigStore.put("cash_out_insert_rate", rate)

    fun saveAdConfig(appId: String?, adCodes: String?) {
        ConfigStore.put("gromore_appid", appId)
        ConfigStore.put("gromore_adcodes", adCodes)
    }

    fun saveGromoreFlags(flags: String?) = ConfigStore.put("gromore_flags", flags)
}
