/*
 * RecyclerView adapter that lists the connected stores, each with its country name, store URL and
 * flag image. A row is checked when the site name stored in preferences equals its country name.
 * Clicking a checkbox records its position, calls SelectSite with that store's client id and
 * secret, and stores the country name. While no site name is stored, binding uses the recorded
 * position to decide which row is checked and writes the stored name itself.
 */
package com.obvomex.app14319.NewScreens

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvomex.app14319.ModelClasses.StoreModel.multisite_connected_stores
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants
import com.obvomex.app14319.presenter.SelectSite
import com.bumptech.glide.Glide

import java.util.Locale

class MultiSiteAdapter(
    private val mContext: Context,
    var multiSiteSetting: ArrayList<multisite_connected_stores>,
    var selectSite: SelectSite
) : RecyclerView.Adapter<MultiSiteAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rv_grouppayment: RadioGroup? = itemView.findViewById(R.id.radio_group)
        var flagImage: ImageView? =
            itemView.findViewById<ImageView>(R.id.flagImage)
        var appName: TextView? = itemView.findViewById<TextView>(R.id.text_Appname)
        var siteUrl: TextView? = itemView.findViewById<TextView>(R.id.siteUrl)
        var checkbox: CheckBox? = itemView.findViewById(R.id.brandcheck)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.multisite_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * -1 means that no row has been picked. Only a checkbox click changes this value.
     */
    var pos = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = multiSiteSetting.get(position)
        holder.appName!!.text = model.country_name
        holder.siteUrl!!.text = model.store_url

        Glide.with(mContext)
            .load(SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.countriesFlagUrl!!.flag_url + model.country_iso.lowercase(Locale.getDefault()) + ".png")
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(holder.flagImage!!)

        val localCountryName =
            SharedPreference.getInstance().getString(Constants.siteName)
        // This sets the checked state explicitly in both branches, because recycled holders keep
        // the state from their previous row.
        if (localCountryName.equals(model.country_name)) {
            holder.checkbox!!.isChecked = true
        } else {
            holder.checkbox!!.isChecked = false
        }
        holder.checkbox!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                pos = holder.adapterPosition
                // The rows are redrawn in a later layout pass, so by then the country name below
                // is already stored, and the rows are checked by name.
                notifyDataSetChanged()

                selectSite.selectSite(
                    model.client_id!!,
                    model.client_secret!!
                )
                SharedPreference.getInstance().putString(
                    Constants.siteName,
                    model.country_name
                )
            }
        })
        // This runs only while no site name is stored. The localCountryName value is read again in
        // each bind, so once the picked row stores its name, the rows bound after it skip this
        // block.
        if (localCountryName.isEmpty()) {
            if (pos == position) {
                holder.checkbox!!.isChecked = true
                selectSite.selectSite(
                    model.client_id!!,
                    model.client_secret!!
                )
                SharedPreference.getInstance().putString(
                    Constants.siteName,
                    model.country_name
                )
            } else {
                // Each unpicked row bound here writes an empty site name, so a row bound before
                // the picked one cannot leave a name behind.
                holder.checkbox!!.isChecked = false
                SharedPreference.getInstance().putString(
                    Constants.siteName,
                    ""
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return multiSiteSetting.size
    }
}
