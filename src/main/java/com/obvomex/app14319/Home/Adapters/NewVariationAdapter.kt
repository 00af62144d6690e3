/*
 * Lists strings in a RecyclerView, one `variation_item` row each, with the string set as the row's
 * text. As an Observer its `update` only writes a log line, and binding does nothing beyond
 * setting that text.
 */
package com.obvomex.app14319.Home.Adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.R

import java.text.NumberFormat
import java.util.Observable
import java.util.Observer

class NewVariationAdapter(
    val shippingArrayList: MutableList<String>,
    var con: Context,
) : RecyclerView.Adapter<NewVariationAdapter.ViewHolder>(),Observer {
    private var lastCheckedRB: RadioButton? = null
    internal  var currencyposition="left"
    private val f = NumberFormat.getNumberInstance()
    var pos = -1

    override fun update(o: Observable?, arg: Any?) {
        Log.e("CA", "CA")
    }

    /**
     * Any exception thrown while setting the text is printed, and the row is left showing whatever
     * text it had.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = shippingArrayList[position]
        try {
            holder.variation.text = data

        }catch (x:Exception){
            x.printStackTrace()
        }


    }

    /**
     * Finds the row's TextView once per inflated layout, and each bind reuses it.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view){
        var variation = view.findViewById<TextView>(R.id.variation)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.variation_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The count follows the list's current size, so after the caller changes the list it has to
     * notify the adapter before rows are added or removed.
     */
    override fun getItemCount(): Int {
        return shippingArrayList.size
    }

}
