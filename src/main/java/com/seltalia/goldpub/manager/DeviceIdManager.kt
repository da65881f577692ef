/*
 * Reads the device id from SmAntiFraud on every access; nothing is cached here.
 */
package com.seltalia.goldpub.manager

import com.ishumei.smantifraud.SmAntiFraud

/** The device id of the Shumei SDK. */
object DeviceIdManager {
    fun getInstance(): DeviceIdManager = this

    val shumeiDeviceId: String
        get() = SmAntiFraud.getDeviceId()
}
