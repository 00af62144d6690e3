/*
 * Hosts the settings screens in one container under a toolbar with an up arrow. onCreate installs
 * the toolbar and then shows Settings. After that, back and up presses walk a fixed hierarchy by
 * replacing the container's fragment rather than popping the back stack. StoreFragment or
 * CurrencyFragment go to StoreAndCurrency, StoreAndCurrency clears the temporary store and
 * currency picks and goes to Settings, and Settings closes the activity. Fragments label the
 * screen through setToolbarTitle.
 */
package com.obvomex.app14319.Home.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.obvomex.app14319.CustomViews.AppTextViewMedium
import com.obvomex.app14319.Home.fragment.CurrencyFragment
import com.obvomex.app14319.Home.fragment.Settings
import com.obvomex.app14319.Home.fragment.StoreAndCurrency
import com.obvomex.app14319.Home.fragment.StoreFragment
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Helper
import com.obvomex.app14319.Utils.SharedPreference
import com.obvomex.app14319.constants.Constants

class SettingsActivity : AppCompatActivity() {

    /**
     * Holds getFragment's result; only addFrag reads it.
     */
    var mFragment: Fragment?= null
    private fun getFragment(): Fragment? {
        return Settings.newInstance()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Installs the toolbar as the action bar, so it must run before any supportActionBar!! use
        // below.
        initviews()
        addFrag()

        val upArrow = resources.getDrawable(R.mipmap.back)
        supportActionBar!!.setHomeAsUpIndicator(upArrow)
    }

    private fun initviews() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

    }

    private fun addFrag() {
        mFragment = getFragment()
        if (mFragment != null) {
            // For a Settings result, a fresh Settings.newInstance() is committed rather than
            // mFragment, tagged and pushed with Constants.settings.
            if(mFragment is Settings)
            {
                supportFragmentManager.beginTransaction().replace(R.id.container, Settings.newInstance(),
                    Constants.settings)
                    .addToBackStack(Constants.settings)
                    .commit()
            }else {

                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.container, mFragment!!)
                transaction.commit()
            }
        }
    }

    override fun onBackPressed() {

        val fragmentManager: FragmentManager = supportFragmentManager
        val cFragment: Fragment? = fragmentManager.findFragmentById(R.id.container)
        // Chooses by the fragment now in the container, not by back-stack depth, so each press
        // moves exactly one level up.
        if (cFragment is Settings) {

            finish()
        }
        else if(cFragment is StoreAndCurrency) {

            // Leaving StoreAndCurrency discards the unconfirmed store and currency choices by
            // setting both to null.
            SharedPreference.getInstance().setTempSelectedStore(null)
            SharedPreference.getInstance().setTempSelectedCurrency(null)
            fragmentManager.beginTransaction()
                .replace(R.id.container, Settings.newInstance(),
                    Constants.settings)
                .addToBackStack(Constants.settings)
                .commit()

        }
        else if (cFragment is StoreFragment) {
            fragmentManager.beginTransaction()
                .replace(R.id.container, StoreAndCurrency.newInstance(),
                    Constants.storeAndCurrency)
                .addToBackStack(Constants.storeAndCurrency)
                .commit()

        }

        else if (cFragment is CurrencyFragment) {
            fragmentManager.beginTransaction()
                .replace(R.id.container, StoreAndCurrency.newInstance(),
                    Constants.storeAndCurrency)
                .addToBackStack(Constants.storeAndCurrency)
                .commit()

        }
        else {
            // Any other fragment, or an empty container, falls back to the default back handling.
            super.onBackPressed()
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {


            android.R.id.home -> {

                // The up arrow follows the same hierarchy as the back key, then hides the soft
                // keyboard.
                onBackPressed()
                Helper.closeKeyboard(this@SettingsActivity)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }



    fun setToolbarTitle(title: String) {
        val text = findViewById<AppTextViewMedium>(R.id.toolbar_title)
        text.text = title
    }
}
