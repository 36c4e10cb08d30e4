/*
 * A FrameLayout that inflates a personal-data form and wraps its controls in InputField helpers.
 * It then checks those helpers and turns their values into a parcelable model. The init block
 * inflates the binding and builds the helpers, and each one is added to the shared inputFields
 * list. Validation, red highlighting and first-field lookup all walk that same list in its
 * insertion order. isAllPersonalDataValid reports empty mandatory fields before invalid ones in an
 * alert, and getPersonalDataModel reads the helpers' values into PersonalDataModel. That model
 * writes its nullable year and month behind a presence flag.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.custom

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.ViewPersonalDataInputBinding
import com.cydara.casaFramework.activation.mobile.utils.InputField
import com.cydara.casaFramework.activation.mobile.utils.InputFieldEditText
import com.cydara.casaFramework.activation.mobile.utils.InputFieldSpinner
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog

import java.util.Calendar

class PersonalDataInputView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val binding: ViewPersonalDataInputBinding
    private var inputFields: ArrayList<InputField> = ArrayList()
    lateinit var titleSpinner: InputFieldSpinner
    lateinit var surname: InputFieldEditText
    lateinit var givenName: InputFieldEditText
    lateinit var chineseName: InputFieldEditText
    lateinit var yearOfBirthSpinner: InputFieldSpinner
    lateinit var monthOfBirthSpinner: InputFieldSpinner
    lateinit var mobileNumber: InputFieldEditText
    lateinit var flatOrRoomSpinner: InputFieldSpinner
    lateinit var blockOrTowerSpinner: InputFieldSpinner
    lateinit var preferredLanguageSpinner: InputFieldSpinner
    lateinit var territorySpinner: InputFieldSpinner

    init {
        // The binding is inflated without attaching, and removeAllViews clears any children before
        // its root becomes the only child.
        binding = ViewPersonalDataInputBinding.inflate(inflater, this, false)
        removeAllViews()
        addView(binding.root)

        // Runs inside init so the lateinit fields it sets are ready as soon as construction
        // returns.
        initBasicInfoUI()
    }

    // Empty fields are checked before invalid ones, so a form with both problems reports only the
    // empty one. Comparing against "" just tests whether a message was built; any non-empty
    // message shows an alert and returns false.
    fun isAllPersonalDataValid(activity: Activity): Boolean {
        val emptyFieldMessage = getEmptyFieldMessage()
        val invalidFieldMessage = getInvalidFieldMessage()
        if (!"".equals(emptyFieldMessage, ignoreCase = true)) {
            promptAlertDialogWithMessage(emptyFieldMessage, activity)
            return false
        } else if (!"".equals(invalidFieldMessage, ignoreCase = true)) {
            promptAlertDialogWithMessage(invalidFieldMessage, activity)
            return false
        } else return true
    }

    // The spinner values are parsed with toInt, which throws NumberFormatException on a
    // non-numeric string, so call this after validation passes. Stripping \p{Punct} removes ASCII
    // punctuation but keeps spaces, e.g. "(+1) 555-0100" becomes "1 5550100".
    fun getPersonalDataModel(): PersonalDataModel {
        return PersonalDataModel(
            titleSpinner.inputValue,
            surname.inputValue,
            givenName.inputValue,
            chineseName.inputValue,
            yearOfBirthSpinner.inputValue?.toInt(),
            monthOfBirthSpinner.inputValue?.toInt(),
            mobileNumber.inputValue.replace("\\p{Punct}+".toRegex(), "")
        )
    }

    private fun initBasicInfoUI() {
        // Placeholder first, then years inserted at index 1 so the newest year comes first
        val yearList = ArrayList<String>()
        yearList.add(context.getString(R.string.please_select))
        // The range runs from 1900 up to the current year minus 18, so with current year Y the
        // list reads [placeholder, Y-18, Y-19, …, 1900]. If Y-18 were below 1900, the loop would
        // add nothing.
        for (i in 1900..getThisYear() - 18) {
            yearList.add(1, i.toString())
        }

        titleSpinner = InputFieldSpinner(
            "title",
            binding.titleSpinner,
            binding.titleBackground,
            true,
            true,
            context,
            R.array.title_spinner_items,
            R.array.title_spinner_values
        )
        surname =
            InputFieldEditText("last_name", binding.surname, binding.surnameBack, true)
        givenName =
            InputFieldEditText("first_name", binding.givenName, binding.givenNameBack, true)
        chineseName =
            InputFieldEditText(
                "chinese_name",
                binding.chineseName,
                binding.chineseNameBack,
                false
            )

        // Unlike the other spinners, this one takes the list built above instead of resource
        // arrays.
        yearOfBirthSpinner =
            InputFieldSpinner(
                "year_of_birth",
                binding.yearOfBirthSpinner,
                binding.yearOfBirthBack,
                true,
                false,
                context,
                yearList
            )

        monthOfBirthSpinner =
            InputFieldSpinner(
                "month_of_birth",
                binding.monthOfBirthSpinner,
                binding.monthOfBirthBack,
                true,
                false,
                context,
                R.array.month_of_birth_spinner_items,
                R.array.month_of_birth_spinner_values
            )

        mobileNumber =
            InputFieldEditText("mobile_number", binding.mobileNo, binding.mobileNoBack, true)

        // This order matters. Mobile number comes first, so getFirstEmptyField and
        // getFirstInvalidField check it first. Title comes last, so its message wins in the
        // message builders.
        inputFields.add(mobileNumber)
        inputFields.add(monthOfBirthSpinner)
        inputFields.add(yearOfBirthSpinner)
        inputFields.add(chineseName)
        inputFields.add(givenName)
        inputFields.add(surname)
        inputFields.add(titleSpinner)
    }

    // Names of mandatory empty fields are gathered in list order and then mapped to a text. If
    // mobile number and surname are both empty, the list is [mobile_number, last_name] and only
    // the surname error is returned. Each text ends in "\n", and nothing missing yields "".
    fun getEmptyFieldMessage(): String {
        val emptyFieldTitles = ArrayList<String>()
        for (inputField in inputFields) {
            Log.d("InputFieldBase", "inputField: " + inputField.fieldName)
            if (inputField.isMandatory && inputField.isEmpty) {
                emptyFieldTitles.add(inputField.fieldName)
            }
        }
        // Each match replaces the previous one, so the message of the last listed field is kept
        var emptyFieldsMessage = ""
        for (title in emptyFieldTitles) {
            if ("title"
                    .equals(title, ignoreCase = true)
            ) {
                emptyFieldsMessage =
                    context.getString(R.string.error_missing_title) + "\n"
            } else if ("last_name"
                    .equals(title, ignoreCase = true)
            ) {
                emptyFieldsMessage =
                    context.getString(R.string.error_missing_surname) + "\n"
            } else if ("first_name"
                    .equals(title, ignoreCase = true)
            ) {
                emptyFieldsMessage =
                    context.getString(R.string.error_missing_given_name) + "\n"
            } else if ("mobile_number"
                    .equals(title, ignoreCase = true)
            ) {
                emptyFieldsMessage =
                    context.getString(R.string.error_missing_mobile_number) + "\n"
            } else if ("year_of_birth"
                    .equals(title, ignoreCase = true)
            ) {
                emptyFieldsMessage =
                    context.getString(R.string.error_missing_year_of_birth) + "\n"
            } else if ("month_of_birth"
                    .equals(title, ignoreCase = true)
            ) {
                emptyFieldsMessage =
                    context.getString(R.string.error_missing_month_of_birth) + "\n"
            } else {
                // Any name without its own branch, such as chinese_name, gets the generic
                // invalid-value text.
                emptyFieldsMessage =
                    context.getString(R.string.error_invalid_value) + "\n"
            }
        }
        Log.d("InputFieldBase", "empty inputField message: $emptyFieldsMessage")
        return emptyFieldsMessage
    }

    // Same two-pass pattern as getEmptyFieldMessage. A mobile number failing isValidValue reuses
    // the missing-mobile text, any other name gets the generic text, and the last failing field
    // decides the message.
    fun getInvalidFieldMessage(): String {
        val invalidFieldTitles = ArrayList<String>()
        for (inputField in inputFields) {
            if (inputField.isMandatory && !inputField.isValidValue) {
                invalidFieldTitles.add(inputField.fieldName)
            }
        }
        var invalidFieldMessage = ""
        for (title in invalidFieldTitles) {
            if ("mobile_number"
                    .equals(title, ignoreCase = true)
            ) {
                invalidFieldMessage =
                    context.getString(R.string.error_missing_mobile_number) + "\n"
            } else {
                invalidFieldMessage =
                    context.getString(R.string.error_invalid_value) + "\n"
            }
        }
        Log.d("InputFieldBase", "invalid inputField message: $invalidFieldMessage")
        return invalidFieldMessage
    }

    protected fun promptAlertDialog(errorCode: String?, activity: Activity) {
        MyAlertDialog(activity, errorCode)
    }

    // The confirm string goes in the button position used by the callback variant below, with no
    // callback attached.
    fun promptAlertDialogWithMessage(message: String?, activity: Activity) {
        MyAlertDialog(
            activity,
            null,
            message,
            context.getString(R.string.confirm),
            null,
            null
        )
    }

    protected fun promptAlertDialogWithMessageButtonAndCallback(
        message: String?,
        button: String?,
        callback: MyAlertDialog.Callback?,
        activity: Activity
    ) {
        MyAlertDialog(activity, null, message, button, null, callback)
    }

    // changeBackground gets true for empty mandatory fields and false for filled ones, so a call
    // also resets fields that were fixed. Non-mandatory fields are not touched.
    fun turnEmptyFieldToRed() {
        for (inputField in inputFields) {
            if (inputField.isMandatory) {
                inputField.changeBackground(inputField.isEmpty)
            }
        }
    }

    // Same pass keyed on validity. Calling both highlight methods in turn leaves each mandatory
    // field showing the second method's result.
    fun turnInvalidFieldToRed() {
        for (inputField in inputFields) {
            if (inputField.isMandatory) {
                inputField.changeBackground(!inputField.isValidValue)
            }
        }
    }

    // Asking the parent to give focus to the view lets an enclosing ScrollView scroll it into
    // sight. A null view or a null parent makes this do nothing.
    fun scrollToField(firstField: View?) {
        firstField?.parent?.requestChildFocus(firstField, firstField)
    }

    // Returns the background view of the first mandatory empty field in inputFields order, or
    // null. The result is meant to be passed to scrollToField.
    fun getFirstEmptyField(): View? {
        for (inputField in inputFields) {
            if (inputField.isMandatory && inputField.isEmpty) return inputField.backgroundView
        }
        return null
    }

    fun getFirstInvalidField(): View? {
        for (inputField in inputFields) {
            if (inputField.isMandatory && !inputField.isValidValue) return inputField.backgroundView
        }
        return null
    }

    private fun getThisYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
    private fun getThisMonth(): Int {
        return Calendar.getInstance().get(Calendar.MONTH) + 1
    }

    // Parcelable is written by hand, so the write order in writeToParcel must match the read order
    // in createFromParcel field for field.
    data class PersonalDataModel(
        val title: String,
        val surname: String,
        val givenName: String,
        val chineseName: String,
        val yearOfBirth: Int?,
        val monthOfBirth: Int?,
        val mobileNumber: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(surname)
            dest.writeString(givenName)
            dest.writeString(chineseName)
            // A nullable Int is written as a flag and then the value only when present.
            // monthOfBirth 7 writes 1, 7, while null writes a single 0.
            if (yearOfBirth == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(yearOfBirth)
            }
            if (monthOfBirth == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(monthOfBirth)
            }
            dest.writeString(mobileNumber)
        }

        class Creator : Parcelable.Creator<PersonalDataModel> {
            override fun createFromParcel(source: Parcel): PersonalDataModel {
                // Kotlin evaluates arguments left to right, so each flag is read just before its
                // optional value, mirroring writeToParcel. The !! matches the non-null string
                // properties that were written.
                return PersonalDataModel(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString()!!
                )
            }

            /**
             * Returns an array of nulls of the requested size.
             */
            override fun newArray(size: Int): Array<PersonalDataModel?> {
                return arrayOfNulls(size)
            }

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PersonalDataModel> = Creator()
        }
    }
}
