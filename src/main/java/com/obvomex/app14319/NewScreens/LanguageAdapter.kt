/*
 * Shows languages in a RecyclerView, each row with a name, title and check box, and keeps the
 * choice in SharedPreference. A row is checked when its code equals the saved language code.
 * Tapping a box saves that row's code and title, redraws every row and passes the code to the
 * SelectLanguage callback. When no code is saved, pos decides which row is checked.
 */
package com.obvomex.app14319.NewScreens

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

class LanguageAdapter(
    private val mContext: Context,
    private val languageList: Array<LanguageModel>,
    var languageClick: SelectLanguage
) :
    RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    private var lastCheckedRB: RadioButton? = null

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.language_items, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rv_grouppayment: RadioGroup? = itemView.findViewById(R.id.radio_group)
        var languageName: TextView? = itemView.findViewById(R.id.languageName)
        var languageTitle: TextView? = itemView.findViewById(R.id.langaugeTitle)
        var checkbox: CheckBox? = itemView.findViewById(R.id.languagecheck)
    }

    /**
     * Adapter position of the last tapped row; -1 matches no row, so nothing is picked by position
     * before a tap.
     */
    var pos: Int = -1

    override fun getItemCount(): Int {
        return languageList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = languageList[position]
        holder.languageName!!.text = data.name
        holder.languageTitle!!.text = data.title
        // Read again on every bind, so rows redrawn after a tap see the code just saved.
        val code = SharedPreference.getInstance().getString(Constants.languageCode)
        if(code==data.code){
            holder.checkbox!!.isChecked=true
        }else{
            holder.checkbox!!.isChecked=false
        }
        holder.checkbox!!.setOnClickListener {
            pos = holder.adapterPosition
            // The redraw runs on a later layout pass, so it sees the code and title saved below.
            notifyDataSetChanged()
            SharedPreference.getInstance().putString(Constants.languageCode,data.code)
            SharedPreference.getInstance().putString(Constants.languageTitle,data.title)
            languageClick.languageClick(data.code)
        }
        // No saved language yet: the row at pos becomes the selection
        if (code.isEmpty()) {
            // Example: with nothing saved and pos 2, binding row 2 checks it, saves its code and
            // fires the callback, while rows 0 and 1 stay unchecked.
            if (pos == position) {
                holder.checkbox!!.isChecked = true
                languageClick.languageClick(data.code)
                SharedPreference.getInstance().putString(Constants.languageCode, data.code)
                SharedPreference.getInstance().putString(Constants.languageTitle, data.title)

            } else {
                holder.checkbox!!.isChecked = false
                SharedPreference.getInstance().putString(Constants.languageCode, "")
            }
        }


    }
}
