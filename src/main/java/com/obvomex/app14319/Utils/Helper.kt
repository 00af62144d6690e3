package com.obvomex.app14319.Utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.net.ConnectivityManager
import android.util.Patterns
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Small app-wide helpers: colour strings, keyboard, connectivity, dates, sizes and the Gson
 * instances that parse the store's API answers.
 */
object Helper {

    /**
     * Turns a colour from the store's theme into one Color.parseColor reads: "#" is added when
     * missing and "#abc" becomes "#aabbcc". Null, empty or unreadable text gives black.
     */
    fun colorcodeverify(color: String?): String {
        var code = color?.trim() ?: ""
        if (!code.startsWith("#")) code = "#$code"
        // Length 4 counts the "#", so only three-digit codes are doubled; other lengths go to
        // parseColor as they are.
        if (code.length == 4) code = "#" + code.substring(1).map { "$it$it" }.joinToString("")
        return try {
            // Called only to validate: parseColor throws IllegalArgumentException on bad text,
            // which gives black.
            Color.parseColor(code)
            code
        } catch (e: IllegalArgumentException) {
            "#000000"
        }
    }

    /**
     * A price formatted with the default locale's NumberFormat, shown with a dot decimal: its
     * grouping marks are dropped and its decimal mark becomes a dot ("1.234,50" in de → "1234.50").
     */
    fun dotDecimal(s: String): String {
        val sym = DecimalFormatSymbols.getInstance()
        // Grouping marks go first: in de, "1.234,50" → "1234,50" → "1234.50"; replacing the
        // decimal mark first would let the grouping step strip the new dot.
        return s.replace(sym.groupingSeparator.toString(), "").replace(sym.decimalSeparator, '.')
    }

    fun closeKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This is a toggle, so a keyboard that is already showing is hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as not connected.
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun isConnectingToInternet(context: Context): Boolean = isConnected(context)

    fun isValidEmailCom(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** Gson that parses the given class through JsonDeserializerWithOptions (FieldRequired checks). */
    fun getGson(clazz: Class<*>): Gson =
        GsonBuilder().registerTypeAdapter(clazz, JsonDeserializerWithOptions<Any>()).create()

    /** Gson that parses the given class through JsonDeserializerWithOptionsShippingAndTaxes. */
    fun getGsonForShippingAndTaxes(clazz: Class<*>): Gson =
        GsonBuilder().registerTypeAdapter(clazz, JsonDeserializerWithOptionsShippingAndTaxes<Any>()).create()

    /**
     * dp times the display density: 16 dp at density 2.0 gives 32f px.
     */
    fun getPixelsForDp(resources: Resources, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)

    /** "2020-01-05 10:30:00" (the API's date with "T" replaced) → "05 Jan 2020"; other text is returned as it is. */
    fun ChangeDateToString(date: String): String {
        return try {
            // Locale.US reads the digits whatever the device locale; the month name in the output
            // follows the device locale.
            val parsed = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date)
            // parse throws instead of returning null on unreadable text, so !! holds; text after
            // the seconds is ignored.
            SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(parsed!!)
        } catch (e: ParseException) {
            date
        }
    }

    /** Whether the font file (e.g. "Roboto.ttf") is among the app's assets/fonts. */
    fun checksystemfont(font: String, context: Context): Boolean =
        context.assets.list("fonts")?.contains(font) == true
}
