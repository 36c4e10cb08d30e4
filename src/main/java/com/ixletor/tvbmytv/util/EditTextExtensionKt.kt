/*
 * Extensions that attach text-change callbacks to an EditText or check its current text once. Each
 * call to afterTextChanged adds another TextWatcher, so repeated calls stack callbacks rather than
 * replacing them.
 */
package com.ixletor.tvbmytv.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

//TextWatcher
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            afterTextChanged.invoke(s?.toString()?.trim() ?: "")
        }
    })
}

//Validator
fun EditText.validateAfterTextChanged(validator: (String) -> Unit) {
    afterTextChanged {
        // Reads the field's raw text, so the validator sees leading and trailing spaces that
        // afterTextChanged's own argument trims away.
        validator(this.text.toString())
    }
}
inline fun EditText.validate(crossinline validator: (String) -> Boolean) : Boolean {
    return validator(this.text.toString())
}
