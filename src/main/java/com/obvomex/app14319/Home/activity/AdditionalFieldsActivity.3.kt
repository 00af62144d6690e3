package com.obvomex.app14319.Home.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.View.LAYOUT_DIRECTION_LTR
import android.view.View.LAYOUT_DIRECTION_RTL
import android.view.View.TEXT_ALIGNMENT_VIEW_START
import android.view.View.TEXT_DIRECTION_LTR
import android.view.View.TEXT_DIRECTION_RTL
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import com.obvomex.app14319.ModelClasses.CustomCheckout.CustomCheckoutData
import com.obvomex.app14319.ModelClasses.ShippingModelReq
import com.obvomex.app14319.R
import com.obvomex.app14319.Utils.Network.NetworkCall
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

// Activity that builds the additional checkout fields
// (text areas, inputs, selects, radios, checkboxes, dates, passwords and headings)
// into the layout, and wires their listeners.
class AdditionalFieldsActivity : AppCompatActivity(),
    NetworkCall.MyNetworkCallBack, View.OnClickListener {

    /**
     * lin is the container every generated row is appended to. It must be assigned before
     * setLayout is called.
     */
    private var lin: LinearLayout? = null
    var customCheckoutData: CustomCheckoutData? = null
    var applicableShippingReq: ShippingModelReq? = null
    private var context: Context? = null
    /**
     * first is compared against "ar" and "fa" to choose the text direction for every generated
     * view.
     */
    private var first: String? = null
    /**
     * Collects field_name-to-value pairs, only for custom radio and checkbox fields.
     */
    var hashMap: HashMap<String, String>? = null
    private val allAdditionalTextArea = ArrayList<EditText>()
    var additionalMultipleOptions: List<String>? = null
    private var additionalSingleOption: List<String>? = null
    /**
     * One string shared by every radio group on the form. It holds the text of the last option
     * selected in any of them.
     */
    private var additionalRadioString = ""
    private var additionalTestingCheckboxString = ""
    private var additionalRadioLabel: TextView? = null
    private var additionalHeading: TextView? = null
    private var additionalTestingCheckbox: CheckBox? = null
    /**
     * The members from here down hold only the most recently built view of each kind. Earlier
     * fields of the same type are reachable only through their own listeners, or, for textareas,
     * through allAdditionalTextArea.
     */
    private var textArea: EditText? = null
    var additionalMultiSelectEditetext: EditText? = null
    private var additonalSelectField: EditText? = null
    private var additionalEditext: EditText? = null
    var additionalDate: EditText? = null
    private var AdditionalPassword: EditText? = null


    @SuppressLint("ClickableViewAccessibility")
    private fun setLayout() {
        // Walks the additional fields in list order, so views are appended to lin in the same
        // order as checkout_additional_fields. A field whose type matches none of the branches
        // below adds nothing. Every branch dereferences customCheckoutData, lin, first and context
        // with !!, so all four must be set before this runs.
        for (index in 0 until customCheckoutData!!.checkout_additional_fields.size) {
            Log.e("Posittion", "$index")
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("textarea")) {

                val ll_additional = LinearLayout(this)
                val mTextLp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                mTextLp.setMargins(10, 40, 0, 0)
                ll_additional.layoutParams = mTextLp
                val additionalTextview = TextView(this)
                // An empty label falls back to the R.string.order_comments resource. A non-empty
                // label is shown upper-cased using the device's default locale.
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additionalTextview.setText(R.string.order_comments).toString()
                        .uppercase(Locale.getDefault())
                } else {
                    additionalTextview.setText(
                        customCheckoutData!!.checkout_additional_fields.get(index).label!!
                            .uppercase(Locale.getDefault())
                    )
                }
                additionalTextview.typeface =
                    Typeface.createFromAsset(
                        context!!.assets,
                        "fonts/Poppins-Light.ttf"
                    )
                additionalTextview.setTextColor(Color.parseColor("#BBC3DB"))
                additionalTextview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                ll_additional.addView(additionalTextview)
                lin!!.addView(ll_additional)

                val relativeTextArea = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(0, 0, 0, 0)
                relativeTextArea.layoutParams = relParams

                textArea = EditText(this@AdditionalFieldsActivity)
                // A first value of "ar" or "fa" selects right-to-left text. Any other value,
                // including an empty one, falls back to left-to-right. The same test is repeated
                // for every field type below.
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    textArea!!.textDirection = TEXT_DIRECTION_RTL
                } else {
                    textArea!!.textDirection = TEXT_DIRECTION_LTR
                }
                textArea!!.typeface = Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Light.ttf")
                textArea!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                // Every textarea is collected here, in field order, while textArea itself only
                // points at the most recently built one. Code reading the entered comments should
                // walk this list, not the single member.
                allAdditionalTextArea.add(textArea!!)
                // The fallback hint is used only when both label and placeholder are empty.
                // Otherwise the placeholder is shown, even if it is empty while the label is not.
                // Both values are dereferenced with !!, so neither may be null.
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty() && customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).placeholder!!.isEmpty()
                ) {
                    textArea!!.setHint(getString(R.string.extra_order_comments)).toString()
                        .uppercase(Locale.getDefault())
                } else {
                    textArea!!.hint = customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).placeholder!!.uppercase(Locale.getDefault())
                }
                textArea!!.setText("")
                textArea!!.gravity = Gravity.TOP
                textArea!!.setHintTextColor(Color.parseColor("#BBC3DB"))
                textArea!!.setTextColor(Color.parseColor("#000000"))
                textArea!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                textArea!!.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                textArea!!.isSingleLine = false
                // Enter inserts a newline instead of triggering an IME action, which goes together
                // with the multi-line input type set just above.
                textArea!!.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
                // The box opens at three lines of height and grows to 50 lines. Beyond that, the
                // ScrollingMovementMethod lets the text scroll inside the view.
                textArea!!.setLines(3)
                textArea!!.maxLines = 50
                textArea!!.isVerticalScrollBarEnabled = true
                textArea!!.movementMethod = ScrollingMovementMethod.getInstance()
                textArea!!.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
                // Removing the background drops the default underline. The separate divider view
                // is what visually separates the fields.
                textArea!!.background = null
                relativeTextArea.addView(textArea)
                // A disabled field is built but never attached, yet the divider below is still
                // added. A disabled field therefore leaves a lone divider in the form. For a
                // textarea, its label row (added above) also stays visible, and the EditText is
                // still kept in allAdditionalTextArea.
                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(relativeTextArea)
                }

                // A 5-pixel full-width strip in the #F3F5FC color is added after every field,
                // whether the field was attached or not.
                val view_additional = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_additional.layoutParams = testLine
                view_additional.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_additional)

            }
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("text")) {

                val additionalTextRelative = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(0, 30, 0, 0)
                additionalTextRelative.layoutParams = relParams

                val additional_billing_text_input = TextInputLayout(this@AdditionalFieldsActivity)
                val addLayout =
                    ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                additional_billing_text_input.layoutParams = addLayout
                additional_billing_text_input.setDefaultHintTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#BBC3DB")
                    )
                )

                additionalEditext = EditText(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additionalEditext!!.textDirection = TEXT_DIRECTION_RTL
                } else {
                    additionalEditext!!.textDirection = TEXT_DIRECTION_LTR
                }
                additionalEditext!!.typeface =
                    Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Light.ttf")

                additionalEditext!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                // The label is preferred as the hint. The placeholder is used only when the label
                // is empty. Both are upper-cased with the default locale, so for example "phone"
                // shows as "PHONE".
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additionalEditext!!.hint = customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).placeholder!!.uppercase(Locale.getDefault())
                } else {
                    additionalEditext!!.hint = customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).label!!.uppercase(Locale.getDefault())
                }

                additionalEditext!!.setText("")
                additionalEditext!!.setHintTextColor(Color.parseColor("#BBC3DB"))
                additionalEditext!!.setTextColor(Color.parseColor("#000000"))
                additionalEditext!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                // Only an autocomplete value of exactly "tel" switches to the phone keypad. Any
                // other value keeps the EditText's default input type.
                if (customCheckoutData!!.checkout_additional_fields.get(index).autocomplete.equals(
                        "tel"
                    )
                ) {
                    additionalEditext!!.inputType = InputType.TYPE_CLASS_PHONE
                }
                additionalEditext!!.background = null
                additional_billing_text_input.addView(additionalEditext)
                additionalTextRelative.addView(additional_billing_text_input)

                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalTextRelative)
                }

                val view_additional = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_additional.layoutParams = testLine
                view_additional.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_additional)
            }
            // MultiSelect data
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("multiselect")) {
                additionalMultipleOptions =
                    customCheckoutData!!.checkout_additional_fields.get(index).options

                val additionalTextRelative = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(0, 30, 0, 0)
                additionalTextRelative.layoutParams = relParams

                val additional_billing_text_input = TextInputLayout(this@AdditionalFieldsActivity)
                val addLayout =
                    ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                additional_billing_text_input.layoutParams = addLayout
                additional_billing_text_input.setDefaultHintTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#BBC3DB")
                    )
                )

                additionalMultiSelectEditetext = EditText(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additionalMultiSelectEditetext!!.textDirection = TEXT_DIRECTION_RTL
                    // In right-to-left mode the drop-down arrow goes in the left slot, which is
                    // the trailing side there. The else branch puts it on the right for
                    // left-to-right.
                    additionalMultiSelectEditetext!!.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.downnn_orange,
                        0,
                        0,
                        0
                    )
                } else {
                    additionalMultiSelectEditetext!!.textDirection = TEXT_DIRECTION_LTR
                    additionalMultiSelectEditetext!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.downnn_orange,
                        0
                    )
                }
                additionalMultiSelectEditetext!!.typeface =
                    Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Light.ttf")

                additionalMultiSelectEditetext!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additionalMultiSelectEditetext!!.hint =
                        customCheckoutData!!.checkout_additional_fields.get(
                            index
                        ).placeholder!!.uppercase(Locale.getDefault())
                } else {
                    additionalMultiSelectEditetext!!.hint =
                        customCheckoutData!!.checkout_additional_fields.get(
                            index
                        ).label!!.uppercase(Locale.getDefault())
                }

                additionalMultiSelectEditetext!!.setText("")
                additionalMultiSelectEditetext!!.setHintTextColor(Color.parseColor("#BBC3DB"))
                additionalMultiSelectEditetext!!.setTextColor(Color.parseColor("#000000"))
                additionalMultiSelectEditetext!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                // Not focusable, so tapping does not raise the keyboard and the click goes to
                // MultiSelectClickListener, which fills the text instead of the user typing it.
                additionalMultiSelectEditetext!!.isFocusable = false
                additionalMultiSelectEditetext!!.background = null
                additional_billing_text_input.addView(additionalMultiSelectEditetext)
                additionalTextRelative.addView(additional_billing_text_input)

                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalTextRelative)
                }

                val view_additional = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_additional.layoutParams = testLine
                view_additional.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_additional)


                // position is a copy of this pass's index, so each listener knows which field's
                // options it serves. additionalMultipleOptions, by contrast, is reassigned by
                // every multiselect field and ends up holding the options of the last one.
                val position = index
                additionalMultiSelectEditetext!!.setOnClickListener(
                    MultiSelectClickListener(
                        position
                    )
                )
            }
            // SingleSelect data
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("select")) {
                Log.e("SelectPosition", "$index")
                // Like additionalMultipleOptions, this member is overwritten by each "select"
                // field in turn. Only position and index, passed to the listener below, identify
                // the field that was tapped.
                additionalSingleOption =
                    customCheckoutData!!.checkout_additional_fields.get(index).options

                val bilingtextrelativeSingle = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(0, 30, 0, 0)
                bilingtextrelativeSingle.layoutParams = relParams

                val billingTextTitleTextinput = TextInputLayout(this@AdditionalFieldsActivity)
                val billingTitleLayout =
                    ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                billingTextTitleTextinput.layoutParams = billingTitleLayout
                billingTextTitleTextinput.setDefaultHintTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#BBC3DB")
                    )
                )

                additonalSelectField = EditText(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additonalSelectField!!.textDirection = TEXT_DIRECTION_RTL
                    additonalSelectField!!.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.downnn_orange,
                        0,
                        0,
                        0
                    )
                } else {
                    additonalSelectField!!.textDirection = TEXT_DIRECTION_LTR
                    additonalSelectField!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.downnn_orange,
                        0
                    )
                }
                additonalSelectField!!.typeface =
                    Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Light.ttf")

                additonalSelectField!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additonalSelectField!!.hint =
                        customCheckoutData!!.checkout_additional_fields.get(
                            index
                        ).placeholder!!.uppercase(Locale.getDefault())
                } else {
                    additonalSelectField!!.hint =
                        customCheckoutData!!.checkout_additional_fields.get(
                            index
                        ).label!!.uppercase(Locale.getDefault())
                }

                additonalSelectField!!.setText("")
                additonalSelectField!!.setHintTextColor(Color.parseColor("#BBC3DB"))
                additonalSelectField!!.setTextColor(Color.parseColor("#000000"))
                additonalSelectField!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                // Same as multiselect: focus is disabled so the tap reaches SelectClickListener
                // rather than opening the keyboard.
                additonalSelectField!!.isFocusable = false
                additonalSelectField!!.background = null
                billingTextTitleTextinput.addView(additonalSelectField)
                bilingtextrelativeSingle.addView(billingTextTitleTextinput)

                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(bilingtextrelativeSingle)
                }

                val view_single = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_single.layoutParams = testLine
                view_single.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_single)


                val position = index
                additonalSelectField!!.setOnClickListener(
                    SelectClickListener(
                        position,
                        index
                    )
                )
            }
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("radio")) {
                val additionalRadioRelative = LinearLayout(this@AdditionalFieldsActivity)
                additionalRadioRelative.orientation = LinearLayout.VERTICAL
                val signUpLap = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                signUpLap.setMargins(20, 30, 20, 20)
                additionalRadioRelative.layoutParams = signUpLap

                additionalRadioLabel = TextView(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additionalRadioLabel!!.textDirection = TEXT_DIRECTION_RTL
                } else {
                    additionalRadioLabel!!.textDirection = TEXT_DIRECTION_LTR
                }
                additionalRadioLabel!!.typeface =
                    Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Light.ttf")
                additionalRadioLabel!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                // Radio fields reverse the usual rule: the placeholder wins when it is non-empty,
                // and the label is used only when the placeholder is empty. The text is not
                // upper-cased here.
                if (customCheckoutData!!.checkout_additional_fields.get(index).placeholder!!.isEmpty()) {
                    additionalRadioLabel!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).label
                } else {
                    additionalRadioLabel!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).placeholder
                }
                additionalRadioLabel!!.setTextColor(Color.parseColor("#000000"))
                additionalRadioLabel!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    13F
                )
                additionalRadioRelative.addView(additionalRadioLabel)

                // options must be non-null for a radio field. An empty list gives a group with no
                // buttons, but the label is still shown.
                val radioOptions =
                    customCheckoutData!!.checkout_additional_fields.get(index).options!!
                val radioButtons: Array<RadioButton?> =
                    arrayOfNulls(radioOptions.size)
                val radioGroup = RadioGroup(this@AdditionalFieldsActivity)
                radioGroup.orientation = RadioGroup.VERTICAL
                for (i in radioButtons.indices) {
                    radioButtons[i] = RadioButton(this@AdditionalFieldsActivity)
                    radioButtons[i]!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).options!!.get(i)
                            .toString()
                    val typeRadio =
                        Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
                    radioButtons[i]!!.typeface = typeRadio
                    // Button ids are the option position plus 100, so option 0 gets 100 and option
                    // 2 gets 102. onCheckedChanged looks the button up again by this id through
                    // findViewById, which searches the whole activity layout rather than only this
                    // group.
                    radioButtons[i]!!.id = i + 100
                    radioButtons[i]!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                    radioGroup.addView(radioButtons[i])

                }
                // index is a fresh val on each loop pass, so this listener reads the field at its
                // own position. additionalRadioString, though, is one member shared by every radio
                // group. A cleared group (checkedId -1) leaves it holding whatever was last chosen
                // in any group, and that value is then stored under this field's name.
                radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                        if (checkedId != -1) {
                            val radio = findViewById<RadioButton>(checkedId)
                            additionalRadioString = radio.text.toString()
                            Log.e("BillingRadioString", additionalRadioString)
                        } else {
                            Log.e("BillingRadioString", "Nothing")
                        }

                        // Both the key and the value are overwritten on every change, so
                        // applicableShippingReq.additional only ever holds the last radio or
                        // checkbox touched, across all fields. hashMap is what keeps one entry per
                        // field_name.
                        applicableShippingReq!!.additional.key =
                            customCheckoutData!!.checkout_additional_fields.get(index).field_name!!.toString()
                        applicableShippingReq!!.additional.value =
                            additionalRadioString.toString()
                        // A radio change is copied into hashMap only for custom fields and only
                        // once additionalRadioString is non-empty. For a non-custom field, or
                        // before any option has been picked, nothing is written to the map.
                        if (customCheckoutData!!.checkout_additional_fields.get(index).custom && !additionalRadioString.toString()
                                .equals("")
                        ) {
                            hashMap!![applicableShippingReq!!.additional.key] =
                                applicableShippingReq!!.additional.value
                        }

                    }

                })

                additionalRadioRelative.addView(radioGroup)
                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalRadioRelative)
                }

                val view_additional = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_additional.layoutParams = testLine
                view_additional.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_additional)
            }
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("checkbox")) {
                val additionalCheckboxRelative = LinearLayout(this@AdditionalFieldsActivity)
                val signUpLap = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                signUpLap.setMargins(0, 20, 20, 20)
                additionalCheckboxRelative.layoutParams = signUpLap

                additionalTestingCheckbox = AppCompatCheckBox(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    // Checkboxes flip layoutDirection rather than textDirection, so that the box
                    // and its text swap sides in right-to-left mode.
                    additionalTestingCheckbox!!.layoutDirection = LAYOUT_DIRECTION_RTL
                } else {
                    additionalTestingCheckbox!!.layoutDirection = LAYOUT_DIRECTION_LTR
                }
                additionalTestingCheckbox!!.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val typeface = Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
                additionalTestingCheckbox!!.typeface = typeface
                // Checkbox and heading text prefers the label and falls back to the placeholder.
                // Unlike inputs, it is not upper-cased.
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additionalTestingCheckbox!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).placeholder
                } else {
                    additionalTestingCheckbox!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).label
                }
                additionalTestingCheckbox!!.setTextColor(Color.parseColor("#000000"))
                additionalTestingCheckbox!!.setButtonDrawable(R.drawable.start_checkox)
                additionalTestingCheckbox!!.setPadding(40, 0, 20, 0)
                additionalTestingCheckbox!!.gravity = Gravity.CENTER_VERTICAL
                additionalTestingCheckbox!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                additionalCheckboxRelative.addView(additionalTestingCheckbox)
                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalCheckboxRelative)
                }

                // Only an actual toggle writes to hashMap: "1" when checked, "0" when unchecked,
                // and only for custom fields. A checkbox the user never touches gets no entry at
                // all. Once toggled, its entry stays in the map until it is overwritten.
                additionalTestingCheckbox!!.setOnCheckedChangeListener { _, checked ->
                    if (checked) {
                        additionalTestingCheckboxString = "1"
                        applicableShippingReq!!.additional.key =
                            customCheckoutData!!.checkout_additional_fields.get(index).field_name!!.toString()
                        applicableShippingReq!!.additional.value =
                            additionalTestingCheckboxString.toString()
                        if (customCheckoutData!!.checkout_additional_fields.get(index).custom) {
                            hashMap!![applicableShippingReq!!.additional.key] =
                                applicableShippingReq!!.additional.value
                        }
                    } else {
                        additionalTestingCheckboxString = "0"
                        applicableShippingReq!!.additional.key =
                            customCheckoutData!!.checkout_additional_fields.get(index).field_name!!.toString()
                        applicableShippingReq!!.additional.value =
                            additionalTestingCheckboxString.toString()
                        if (customCheckoutData!!.checkout_additional_fields.get(index).custom) {
                            hashMap!![applicableShippingReq!!.additional.key] =
                                applicableShippingReq!!.additional.value
                        }
                    }
                }

                val view_additional = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_additional.layoutParams = testLine
                view_additional.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_additional)
            }
            // Date Picker
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("date")) {
                val additionalTextRelative = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(0, 10, 0, 0)
                additionalTextRelative.layoutParams = relParams

                val additional_billing_text_input = TextInputLayout(this@AdditionalFieldsActivity)
                val addLayout =
                    ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                additional_billing_text_input.layoutParams = addLayout
                additional_billing_text_input.setDefaultHintTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#BBC3DB")
                    )
                )

                additionalDate = EditText(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additionalDate!!.textDirection = TEXT_DIRECTION_RTL
                    // The calendar icon follows the same rule as the select arrows: left slot for
                    // "ar"/"fa", right slot otherwise.
                    additionalDate!!.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.calendar,
                        0,
                        0,
                        0
                    )
                } else {
                    additionalDate!!.textDirection = TEXT_DIRECTION_LTR
                    additionalDate!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.calendar,
                        0
                    )
                }
                additionalDate!!.typeface =
                    Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Light.ttf")

                additionalDate!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additionalDate!!.hint = customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).placeholder!!.uppercase(Locale.getDefault())
                } else {
                    additionalDate!!.hint = customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).label!!.uppercase(Locale.getDefault())
                }

                additionalDate!!.setText("")
                additionalDate!!.setHintTextColor(Color.parseColor("#BBC3DB"))
                additionalDate!!.setTextColor(Color.parseColor("#000000"))
                additionalDate!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                // Focus is disabled so the click goes to DateClickListener. The value is expected
                // to be set from that listener, not typed.
                additionalDate!!.isFocusable = false
                additionalDate!!.background = null
                additional_billing_text_input.addView(additionalDate)
                additionalTextRelative.addView(additional_billing_text_input)

                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalTextRelative)
                }

                val view_additional = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_additional.layoutParams = testLine
                view_additional.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_additional)


                val position = index
                additionalDate!!.setOnClickListener(
                    DateClickListener(
                        position
                    )
                )
            }
            // Password
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("password")) {

                val additionalTextRelative = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(0, 30, 0, 0)
                additionalTextRelative.layoutParams = relParams

                val additional_billing_text_input = TextInputLayout(this@AdditionalFieldsActivity)
                val addLayout =
                    ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                additional_billing_text_input.layoutParams = addLayout
                additional_billing_text_input.setDefaultHintTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#BBC3DB")
                    )
                )
                // The font is set on the TextInputLayout as well, so that the floating hint also
                // uses Poppins.
                additional_billing_text_input.typeface =
                    Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")

                AdditionalPassword = EditText(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    AdditionalPassword!!.textDirection = TEXT_DIRECTION_RTL
                } else {
                    AdditionalPassword!!.textDirection = TEXT_DIRECTION_LTR
                }
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    AdditionalPassword!!.hint = customCheckoutData!!.checkout_additional_fields.get(
                        index
                    ).placeholder!!.uppercase(Locale.getDefault())
                } else {
                    AdditionalPassword!!.hint =
                        customCheckoutData!!.checkout_additional_fields.get(index).label!!
                            .uppercase(Locale.getDefault())
                }

                AdditionalPassword!!.setText("")
                AdditionalPassword!!.setHintTextColor(Color.parseColor("#BBC3DB"))
                AdditionalPassword!!.setTextColor(Color.parseColor("#000000"))
                AdditionalPassword!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                // TYPE_TEXT_VARIATION_PASSWORD masks the typed characters. Setting the typeface
                // after inputType keeps the Poppins font, because changing inputType can reset it
                // to a monospace face.
                AdditionalPassword!!.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                AdditionalPassword!!.typeface = Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
                AdditionalPassword!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                AdditionalPassword!!.background = null
                additional_billing_text_input.addView(AdditionalPassword)
                additionalTextRelative.addView(additional_billing_text_input)

                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalTextRelative)
                }

                val view_single = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_single.layoutParams = testLine
                view_single.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_single)
            }
            // Heading data
            if (customCheckoutData!!.checkout_additional_fields.get(index).type.equals("heading")) {
                val additionalTextRelative = RelativeLayout(this@AdditionalFieldsActivity)
                val relParams = RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                relParams.setMargins(10, 30, 0, 30)
                additionalTextRelative.layoutParams = relParams

                additionalHeading = TextView(this@AdditionalFieldsActivity)
                if (first!!.equals("ar") || first!!.equals("fa")) {
                    additionalHeading!!.textDirection = TEXT_DIRECTION_RTL
                } else {
                    additionalHeading!!.textDirection = TEXT_DIRECTION_LTR
                }
                // Headings use the Medium weight and 14sp, set against the Light 12sp used by the
                // inputs, so they stand out as section titles.
                val headingtypeface =
                    Typeface.createFromAsset(context!!.assets, "fonts/Poppins-Medium.ttf")
                additionalHeading!!.typeface = headingtypeface
                additionalHeading!!.textAlignment = TEXT_ALIGNMENT_VIEW_START
                if (customCheckoutData!!.checkout_additional_fields.get(index).label!!.isEmpty()) {
                    additionalHeading!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).placeholder
                } else {
                    additionalHeading!!.text =
                        customCheckoutData!!.checkout_additional_fields.get(index).label
                }
                additionalHeading!!.setTextColor(Color.parseColor("#000000"))
                additionalHeading!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    14F
                )
                additionalTextRelative.addView(additionalHeading)
                if (customCheckoutData!!.checkout_additional_fields.get(index).enabled) {
                    lin!!.addView(additionalTextRelative)
                }

                val view_single = View(this@AdditionalFieldsActivity)
                val testLine = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
                )
                view_single.layoutParams = testLine
                view_single.setBackgroundColor(Color.parseColor("#F3F5FC"))
                lin!!.addView(view_single)
            }

        }
    }

}
