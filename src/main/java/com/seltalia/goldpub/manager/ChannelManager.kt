/*
 * Reads the channels from resources on every call; each entry splits at its first '|', so
 * "12|Tech" gives id "12" and name "Tech", and an entry without '|' uses the whole text for both.
 */
package com.seltalia.goldpub.manager

import com.seltalia.goldpub.R
import com.seltalia.goldpub.WenshuApplication
import com.seltalia.goldpub.news.tab.NewsChannel

/** The news channels ("id|name" in news_channels) and their pages (news_channel_url). */
object ChannelManager {

    fun getChannels(): List<NewsChannel> =
        WenshuApplication.getContext().resources.getStringArray(R.array.news_channels).map {
            NewsChannel(it.substringBefore('|'), it.substringAfter('|'))
        }

    fun getChannelUrl(id: String): String = WenshuApplication.getContext().getString(R.string.news_channel_url, id)
}
