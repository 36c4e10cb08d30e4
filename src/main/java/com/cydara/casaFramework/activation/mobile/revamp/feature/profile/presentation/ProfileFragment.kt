/*
 * Base for the profile fragments. It gives them a lazily built repository, month and year dropdown
 * adapters, and profile-name checks with matching error dialogs. Every lazy member calls
 * requireContext, so each must first be read while the fragment is attached. A subclass checks a
 * name with isValidProfileName and, on false, can call showInvalidProfileNameDialog.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation

import android.app.AlertDialog
import android.content.Context
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.toListInRange
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.repository.ProfileRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.domain.repository.ProfileRepository
import java.util.Calendar

abstract class ProfileFragment : Fragment() {
    protected val profileRepository: ProfileRepository by lazy {
        ProfileRepositoryImpl(requireContext())
    }

    protected val monthAdapter: ArrayAdapter<String> by lazy {
        ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            (1 to 12).toListInRange()
        )
    }
    /**
     * The range passed ends at the year before the current calendar year. That year is read once,
     * when the adapter is first built.
     */
    protected val yearAdapter: ArrayAdapter<String> by lazy {
        ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            (1900 to Calendar.getInstance().get(Calendar.YEAR) - 1).toListInRange()
        )
    }

    protected fun isValidProfileName(profileName: String): Boolean {
        // A name passes only if it has 1 to 20 UTF-16 chars and no blocked character. For example,
        // a 21-char name fails on length before the character scan runs.
        return profileName.isNotEmpty() && profileName.length <= 20 && !containsIllegalCharacters(profileName)
    }

    // Rejects symbol and emoji characters, including surrogate pairs in the 0x1D000..0x1F77F range
    private fun containsIllegalCharacters(displayName: String): Boolean {
        var i = 0
        val length = displayName.length
        while (i < length) {
            val codeUnit = displayName[i]
            // A high surrogate is joined with the following char, and the resulting code point is
            // tested against that range.
            if (codeUnit in '\ud800'..'\udbff') {
                val codePoint: Int = Character.toCodePoint(codeUnit, displayName[i + 1])
                if (codePoint in 118784..128895)
                    return true
            } else if (Character.isHighSurrogate(codeUnit)) {
                if (displayName[i + 1] == '\u20e3')
                    return true
            } else if (codeUnit in '℀'..'⟿' ||
                codeUnit in '⬅'..'⬇' || codeUnit in '⤴'..'⤵' ||
                codeUnit in '㊗'..'㊙' ||
                codeUnit == '©' || codeUnit == '®' || codeUnit == '〽' || codeUnit == '〰' || codeUnit == '⭕' ||
                codeUnit == '⬜' || codeUnit == '⬛' || codeUnit == '⭐'
            ) {
                // Single chars in the listed BMP ranges and the listed individual symbols are
                // rejected on their own, without looking at neighbouring chars.
                return true
            }
            // Advances one char even after a surrogate pair, so the low half is visited next and
            // falls through every branch.
            i++
        }
        return false
    }

    protected fun showInvalidProfileNameDialog() {
        val errorMessage = getString(R.string.profile_name_alert)
        showErrorDialog(requireContext(), errorMessage)
    }

    protected fun showInvalidMonthYearDialog() {
        val errorMessage = getString(R.string.profile_month_year_alert)
        showErrorDialog(requireContext(), errorMessage)
    }

    /**
     * Takes the context as a parameter, though both callers above pass requireContext(). The OK
     * button only dismisses the dialog.
     */
    protected fun showErrorDialog(context: Context, errorMessage: String) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(errorMessage)
        builder.setPositiveButton(context.getString(R.string.ok)) { _, _ -> }
        builder.show()
    }
}
