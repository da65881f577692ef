/*
 * Drops leftover seconds: 119 gives 1; negatives round toward zero.
 */
package com.seltalia.goldpub.utils

object DateUtils {
    /** Whole minutes in the seconds. */
    fun formatMinutes(seconds: Int) = seconds / 60
}
