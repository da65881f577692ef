/*
 * Rows come straight from bean.list: a selectedItem of true gives shape_red and white text, and
 * anything else gives shape_gury and black. The adapter never sets that flag. A tap only reports
 * the position, so the owner marks the tier and calls notifyItemChanged(item), which rebinds the
 * row and tells the click listener.
 */
package com.seltalia.goldpub.views.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltalia.goldpub.R
import com.seltalia.goldpub.mvp.model.WithdrawBean
import com.seltalia.goldpub.mvp.model.WithdrawItemBean

/** The tiers' grid; a tap reports the tier's position, notifyItemChanged(item) hands the tier on. */
class WithdrawAdapter(
    private val context: Context,
    private var bean: WithdrawBean?,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<WithdrawAdapter.Holder>() {
    private var positionListener: OnPositionSelectedListener? = null

    interface OnItemClickListener {
        fun onItemClick(wbean: WithdrawItemBean?)
    }

    interface OnPositionSelectedListener {
        fun onPositionSelected(position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cash: TextView = view.findViewById(R.id.tv_cash)
        val coin: TextView = view.findViewById(R.id.tv_coin)
    }

    fun setOnPositionSelectedListener(listener: OnPositionSelectedListener) {
        positionListener = listener
    }

    /**
     * Swaps the bean without notifying, so the caller must refresh the rows itself.
     */
    fun updateData(bean: WithdrawBean?) {
        this.bean = bean
    }

    fun notifyItemChanged(item: WithdrawItemBean?) {
        // indexOf relies on the item's equals; an item that is not found, or a null bean, skips
        // the rebind but still reaches the listener.
        val position = bean?.list?.indexOf(item) ?: -1
        if (position >= 0) notifyItemChanged(position)
        listener.onItemClick(item)
    }

    override fun getItemCount() = bean?.list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_withdraw, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = bean?.list?.get(position)
        // A null item shows the text null before each unit.
        holder.cash.text = "${item?.cash}元"
        holder.coin.text = "${item?.coin}金币"
        // Comparing with true counts a null flag as unselected.
        val selected = item?.selectedItem == true
        holder.itemView.isSelected = selected
        holder.itemView.setBackgroundResource(if (selected) R.drawable.shape_red else R.drawable.shape_gury)
        val color = if (selected) Color.WHITE else Color.BLACK
        holder.cash.setTextColor(color)
        holder.coin.setTextColor(color)
        // Read at tap time, so it follows rows that have moved; it is -1 while the row is being
        // removed.
        holder.itemView.setOnClickListener { positionListener?.onPositionSelected(holder.adapterPosition) }
    }
}
