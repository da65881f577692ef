/*
 * Binds each channel to a centered TextView built in code and colored by its marked flag, and
 * passes taps by position to one optional listener.
 */
package com.seltalia.goldpub.news.tab

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The channel popup's grid of names; the selected channel's is red. */
class NewsTabAdapter(private val context: Context?, private val channels: List<NewsChannel>) :
    RecyclerView.Adapter<NewsTabAdapter.Holder>() {
    private var listener: OnItemClickListener? = null

    fun interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(context).apply { gravity = Gravity.CENTER; setPadding(0, 24, 0, 24) })

    override fun getItemCount() = channels.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = channels[position].channelName()
        holder.text.setTextColor(if (channels[position].marked) Color.RED else Color.BLACK)
        // The position is captured at bind time, so after the list changes the adapter must be
        // notified to rebind; with no listener set, a tap does nothing.
        holder.text.setOnClickListener { listener?.onItemClick(position) }
    }
}
