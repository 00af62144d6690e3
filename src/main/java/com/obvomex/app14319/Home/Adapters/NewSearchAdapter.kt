/*
 * Shows saved search strings as rows, each with a tappable label and a clear icon. Tapping the
 * label opens ProductsActivity with the string under the "searchKeyword" extra. Tapping the icon
 * hands the string to the RemoveItem callback. The adapter never removes the entry from its own
 * list, so the row stays until the list or adapter is replaced.
 */
package com.obvomex.app14319.Home.Adapters

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app14319.Home.activity.ProductsActivity
import com.obvomex.app14319.R
import com.obvomex.app14319.presenter.RemoveItem
import java.text.NumberFormat
import java.util.Observable
import java.util.Observer

class NewSearchAdapter : RecyclerView.Adapter<NewSearchAdapter.ViewHolder>, Observer {
    val shippingArrayList: List<String>
    var con: Context
    var removeItem: RemoveItem
    private var lastCheckedRB: RadioButton? = null

    internal var currencyposition: String = "left"
    private val f: NumberFormat = NumberFormat.getNumberInstance()


    /**
     * This Observer hook only writes a log entry.
     */
    override fun update(o: Observable?, arg: Any?) {
        Log.e("CA", "CA")
    }

    constructor(
        shippingArrayList:List<String>,
        con: Context,
        removeItem: RemoveItem
    ) {
        this.shippingArrayList = shippingArrayList
        this.con = con
        this.removeItem = removeItem
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.infulate_searchhistory, parent, false)
        return ViewHolder(inflater)
    }

    var pos: Int = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = shippingArrayList[position]


        try {
            holder.text_search.text = data
            holder.text_search.setOnClickListener{
                // The activity is started from the con context given to the constructor, not from
                // the row view's context.
                val intent = Intent(con, ProductsActivity::class.java);
                // Uses the position captured at bind time, so it reads the same string as data
                // unless the list changes without a rebind.
                intent.putExtra("searchKeyword", shippingArrayList.get(position))
                con.startActivity(intent)
            }

            holder.iv_clear.setOnClickListener {
                // Only the text is passed, not the position, so duplicate entries cannot be told
                // apart by the callback.
                removeItem.value(data)

            }

        } catch (e: Exception) {
            // Any exception during binding is printed, and the row keeps whatever text and
            // listeners were set before it.
            e.printStackTrace()
        }

        }



    override fun getItemCount(): Int {
        return shippingArrayList.size
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var text_search : TextView
        var rv_clickcard : RelativeLayout
        var iv_clear : ImageView

        init {
            text_search =view.findViewById(R.id.text_search)
            rv_clickcard =view.findViewById(R.id.rv_clickcard)
            iv_clear =view.findViewById(R.id.iv_clear)
        }
    }
}
