/*
 * Reads device and app details again on every property access, from system services, Build and the
 * context held by WenshuApplication; nothing is cached. Lookups that return null become "", and
 * failed lookups give "" or false.
 */
package com.seltalia.goldpub.common

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.seltalia.goldpub.WenshuApplication

/** The device's details, read from Android's own APIs. */
@Suppress("DEPRECATION")
object DeviceInfoHelper {
    fun getInstance(): DeviceInfoHelper = this

    private val context: Context
        get() = WenshuApplication.getContext()

    val appPackageList: String
        get() = context.packageManager.getInstalledPackages(0).joinToString(",") { it.packageName }

    val macAddress: String
        get() = (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo?.macAddress ?: ""

    /**
     * Any exception from the telephony lookup, such as a refused permission, is caught and gives
     * "".
     */
    val imei: String
        get() = runCatching { (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId }
            .getOrNull() ?: ""

    val model: String
        get() = Build.MODEL

    val osVersion: String
        get() = Build.VERSION.RELEASE

    val appVersion: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getAndroidId(context: Context?): String =
        Settings.Secure.getString((context ?: this.context).contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * Looks up a class by name and calls its static getOsBrand through reflection; any failure,
     * such as a missing class, gives false.
     */
    fun isHarmonyOs(): Boolean = runCatching {
        Class.forName("com.huawei.system.BuildEx").getMethod("getOsBrand").invoke(null) == "harmony"
    }.getOrDefault(false)
}
