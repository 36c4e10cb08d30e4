/*
 * Shows the first page for adding a profile, where the user enters a name, gender, birth
 * month/year and kids mode. Pressing next validates the input and, if it passes, hands the values
 * to AddProfileSecondFragment. Two boolean arguments, set by newInstance and read lazily, decide
 * two things: whether the kids-mode section is visible, and whether name, gender and birthday are
 * all required. The view binding only exists between onCreateView and onDestroyView, and every
 * handler reads it through the non-null binding getter.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels

import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.CasaFragmentProfileBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragmentWithBackStack
import com.cydara.casaFramework.deviceModel.Utils
import com.cydara.sharedLib.activation.utils.Sniper

class AddProfileFragment : ProfileFragment() {
    private val viewModel: AddProfileViewModel by viewModels()

    /**
     * Non-null only while the view exists; it is cleared in onDestroyView.
     */
    private var _binding: CasaFragmentProfileBinding? = null

    /**
     * Defaults to false when there is no arguments bundle or no key. When true, onViewCreated
     * shows the kids-mode choice and its hint.
     */
    private val updateProfileClass: Boolean by lazy{
        arguments?.getBoolean(ARGS_UPDATE_PROFILE_CLASS, false) ?: false
    }

    /**
     * When true, handleNextButton demands a name, a gender and at least one of month or year
     * before any other check runs.
     */
    private val fillAllOptions: Boolean by lazy{
        arguments?.getBoolean(ARGS_FILL_ALL_OPTIONS, false) ?: false
    }
    /**
     * Throws if used outside the onCreateView to onDestroyView window, so click handlers can only
     * run while the view is alive.
     */
    private val binding: CasaFragmentProfileBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CasaFragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to avoid holding on to
        // a destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSniperString()

        if(updateProfileClass) {
            binding.kidModeLayout.visibility = View.VISIBLE
            binding.kidModeHintLayout.visibility = View.VISIBLE
        } else {
            binding.kidModeLayout.visibility = View.GONE
            binding.kidModeHintLayout.visibility = View.GONE
        }

        binding.yearMonthLabel.apply {
            // Outside Chinese, the label is set to 16sp. In Chinese it keeps the size from the
            // layout.
            if (!Utils.isLanguageZh())
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        binding.monthAutoComplete.setAdapter(monthAdapter)

        binding.yearAutoComplete.setAdapter(yearAdapter)

        binding.nextButton.setOnClickListener {
            handleNextButton()
        }

        binding.cancelButton.setOnClickListener {
            handleCancelButton()
        }

        // Tapping the already selected gender button clears the selection
        var lastCheckedId = -1
        // lastCheckedId is shared by both buttons. For example: tap male, and it stores the male
        // id; tap male again, and it resets to -1 and clears the group; tap female after male, and
        // it simply switches to the female id.
        binding.maleButton.setOnClickListener {
            if (lastCheckedId != it.id) {
                lastCheckedId = it.id
            } else {
                lastCheckedId = -1
                binding.genderGroup.clearCheck()
            }
        }

        binding.femaleButton.setOnClickListener {
            if (lastCheckedId != it.id) {
                lastCheckedId = it.id
            } else {
                lastCheckedId = -1
                binding.genderGroup.clearCheck()
            }
        }

        // Kids mode starts on "No", so profileClass resolves to "general" even when the kids-mode
        // section is hidden.
        binding.kidModeNo.isChecked = true
    }

    private fun setSniperString() {
        binding.profileNameLabel.hint =
            Sniper.getSniperStringGeneral(activity, R.string.profile_name)

        binding.profileNameLabel.helperText =
            Sniper.getSniperStringGeneral(activity, R.string.profile_name_note)
        binding.genderLabel.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_gender_label)

        binding.maleButton.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_gender_male)

        binding.femaleButton.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_gender_female)

        binding.yearMonthLabel.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_birthday)

        binding.monthLayout.hint =
            Sniper.getSniperStringGeneral(activity, R.string.profile_month_of_birth)

        binding.yearLayout.hint =
            Sniper.getSniperStringGeneral(activity, R.string.profile_year_of_birth)

        binding.monthLayoutDisabled.hint =
            Sniper.getSniperStringGeneral(activity, R.string.profile_month_of_birth)

        binding.yearLayoutDisabled.hint =
            Sniper.getSniperStringGeneral(activity, R.string.profile_year_of_birth)

        binding.reminderText.text =
            "(" + Sniper.getSniperString(activity, R.string.dob_reminder_2) + ")"


        binding.kidModeLabel.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_kids_mode)
        binding.kidModeYes.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_kids_mode_enable)
        binding.kidModeNo.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_kids_mode_disable)
        binding.kidModeHint.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_kids_mode_hints)
        binding.kidModeNote.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_kids_mode_note)

        binding.cancelButton.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_cancel)
        binding.nextButton.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_next_page)
    }

    private fun handleCancelButton() {
        // Does nothing when the fragment has no activity.
        activity?.onBackPressed()
    }

    private fun handleNextButton() {
        val profileName: String = binding.profileName.text.toString()

        // Null when neither radio button is checked, including after a gender has been cleared by
        // a second tap.
        val profileGender: String? = when (binding.genderGroup.getCheckedRadioButtonId()) {
            R.id.male_button -> "male"
            R.id.female_button -> "female"
            else -> null
        }

        // An untouched field gives an empty string, so the checks below use isNullOrEmpty to treat
        // empty the same as missing.
        val profileBirthMonth: String? = binding.monthAutoComplete.text?.toString()

        val profileBirthYear: String? = binding.yearAutoComplete.text?.toString()

        // Becomes "kids" only when the yes button is checked; otherwise it stays "general".
        var profileClass = "general"

        if(binding.kidModeGroup.getCheckedRadioButtonId() == R.id.kid_mode_yes)
            profileClass = "kids"
        else if(binding.kidModeGroup.getCheckedRadioButtonId() == R.id.kid_mode_no)
            profileClass = "general"

        // The checks run in this order: required fields (only with fillAllOptions), then name
        // validity, then month/year pairing. The birthday counts as missing only when both month
        // and year are empty. Example: month "3" and year "" passes this check and is then
        // rejected by the pairing check.
        if (fillAllOptions
            && (profileName.isEmpty()
                    || profileGender.isNullOrEmpty()
                    || (profileBirthMonth.isNullOrEmpty() && profileBirthYear.isNullOrEmpty()))) {

            // Each flag adds its own line to the dialog, so the user sees every missing item at
            // once.
            showMandatoryDialog(
                profileName.isEmpty(),
                profileGender.isNullOrEmpty(),
                profileBirthMonth.isNullOrEmpty() && profileBirthYear.isNullOrEmpty(),
            )
        }
        else if (!isValidProfileName(profileName)) {
            // Without fillAllOptions, an empty name reaches this point, and isValidProfileName
            // alone decides whether it is accepted.
            showInvalidProfileNameDialog()
        }
        else if ((!profileBirthMonth.isNullOrEmpty() && profileBirthYear.isNullOrEmpty())
            || (profileBirthMonth.isNullOrEmpty() && !profileBirthYear.isNullOrEmpty())
        ) {
            showInvalidMonthYearDialog()
        }
        else {
            // Month and year are passed on as entered, so they may be empty strings.
            replaceFragmentWithBackStack(
                fragment = AddProfileSecondFragment.newInstance(
                    profileName,
                    profileGender,
                    profileBirthMonth,
                    profileBirthYear,
                    profileClass),
                containerId = R.id.mobile_fragment_container)

        }
    }

    private fun showMandatoryDialog(
        isProfileNameMissing: Boolean, isGenderMissing: Boolean, isBirthdayMissing: Boolean
    ) {
        // The message starts with the title, and each missing item is appended on its own line.
        // Example: with name and birthday missing, it reads title, then the name line, then the
        // birthday line.
        var profileMissingInfoMsg = Sniper.getSniperStringGeneral(activity, R.string.profile_chk_missing_title)
        if (isProfileNameMissing) {
            profileMissingInfoMsg = (profileMissingInfoMsg
                    + "\n" + Sniper.getSniperStringGeneral(activity, R.string.profile_chk_missing_pname))
        }
        if (isGenderMissing) {
            profileMissingInfoMsg = (profileMissingInfoMsg
                    + "\n" + Sniper.getSniperStringGeneral(activity, R.string.profile_chk_missing_gender))
        }
        if (isBirthdayMissing) {
            profileMissingInfoMsg = (profileMissingInfoMsg
                    + "\n" + Sniper.getSniperStringGeneral(activity, R.string.profile_chk_missing_dob))
        }

        // requireContext throws if the fragment is no longer attached.
        showErrorDialog(requireContext(), profileMissingInfoMsg)
    }

    companion object {
        private const val ARGS_UPDATE_PROFILE_CLASS = "updateProfileClass"
        private const val ARGS_FILL_ALL_OPTIONS = "fillAllOptions"
        /**
         * The flags are stored in the arguments bundle, so they survive recreation of the
         * fragment. They are read back through the lazy properties.
         */
        fun newInstance(
            updateProfileClass: Boolean,
            fillAllOptions: Boolean
        ): AddProfileFragment {
            return AddProfileFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARGS_UPDATE_PROFILE_CLASS, updateProfileClass)
                    putBoolean(ARGS_FILL_ALL_OPTIONS, fillAllOptions)
                }
            }
        }
    }
}
