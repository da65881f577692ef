/*
 * Holds two mutable in-memory ad values, both zero at each process start.
 */
package com.seltalia.goldpub.config

/** The ad settings in memory: mode 0 shows the news tab's rewards. */
object AdConfigState {
    var mode = 0
    var gromoreVideoSurplus = 0
}
