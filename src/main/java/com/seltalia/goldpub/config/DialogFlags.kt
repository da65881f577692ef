/*
 * Keeps four in-memory booleans behind getter and setter pairs; all start false in each process
 * and are lost on restart, and each setter simply overwrites its flag.
 */
package com.seltalia.goldpub.config

/** The news tab's dialog flags, in memory. */
object DialogFlags {
    private var sign = false
    private var highUser = false
    private var newcomer = false
    private var firstVideo = false

    fun isSignShowing() = sign
    fun setSignShowing(value: Boolean) { sign = value }
    fun isHighUserShowing() = highUser
    fun setHighUserShowing(value: Boolean) { highUser = value }
    fun isNewcomerShowing() = newcomer
    fun setNewcomerShowing(value: Boolean) { newcomer = value }
    fun isFirstVideoStarted() = firstVideo
    fun setFirstVideoStarted(value: Boolean) { firstVideo = value }
}
