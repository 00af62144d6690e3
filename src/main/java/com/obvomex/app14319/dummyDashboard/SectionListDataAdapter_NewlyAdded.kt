/*
 * Shows a nullable list of NewlyModel in a RecyclerView, one list_single_card_7 row per item.
 * Binding writes each item's name into the title view and sets the same placeholder drawable on
 * every row's image. Tapping a row shows a short Toast with the title text.
 */
package com.obvomex.app14319.dummyDashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.R
import com.obvomex.app14319.dummyDashboard.dummyModel.NewlyModel

class SectionListDataAdapter_NewlyAdded(private val mContext: Context, itemsList: ArrayList<NewlyModel>?) :
    RecyclerView.Adapter<SectionListDataAdapter_NewlyAdded.SingleItemRowHolder>() {
    private val itemsList: ArrayList<NewlyModel>?

    init {
        this.itemsList = itemsList
    }

    @NonNull
    override fun onCreateViewHolder(
        @NonNull parent: ViewGroup,
        viewType: Int): SingleItemRowHolder{
        val v: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_card_7, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(@NonNull holder: SingleItemRowHolder, i: Int) {
        // itemsList!! is reached only for a non-null list, because getItemCount reports zero rows
        // when the list is null.
        val singleItem = itemsList!![i]
        holder.tvTitle.setText(singleItem.name)
        holder.itemImage.setImageResource(R.drawable.placeholder)
    }

    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }

    inner class SingleItemRowHolder(@NonNull view: View) : RecyclerView.ViewHolder(view!!) {
        var tvTitle: TextView
        var itemImage: ImageView

        init {
            tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            itemImage = view.findViewById(R.id.blogImage)
            // The listener is set once per holder, and it reads tvTitle at tap time, so the Toast
            // matches the item last bound to this reused row.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    Toast.makeText(view.getContext(), tvTitle.getText(), Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}
