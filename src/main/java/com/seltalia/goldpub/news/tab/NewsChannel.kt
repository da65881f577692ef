/*
 * Holds an id, a name and a marked flag; setUnselected(false) sets marked true, and
 * setUnselected(true) clears it.
 */
package com.seltalia.goldpub.news.tab

/** One news channel; marked while it is the selected one. */
class NewsChannel(private val id: String?, private val name: String?) {
    var marked = false
        private set

    fun channelId() = id

    fun channelName() = name

    fun setUnselected(unselected: Boolean) {
        marked = !unselected
    }
}
