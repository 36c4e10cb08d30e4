/*
 * Edits an existing profile by loading its details, filling and partly locking the form, and
 * passing the user's edits on to a second edit page. Each onResume asks the view model for the
 * profile's details, and the LiveData observers send each result to a handler. The detail handler
 * fills the form and keeps the icon, color and genres for handleNextButton to pass on. The delete,
 * update and error results hide the progress bar; the delete and update results also send a
 * profile state change event and finish the hosting ProfileActivity, while an error shows an alert
 * dialog. The binding is only valid between onCreateView and onDestroyView.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.CasaFragmentProfileBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragmentWithBackStack
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendProfileStateChangeEvent
import com.cydara.casaFramework.activation.mobile.revamp.feature.external.ProfileManager
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.DeleteProfileResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.ProfileDetailResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.UpdateProfileResponse
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog
import com.cydara.casaFramework.deviceModel.Utils
import com.cydara.sharedLib.activation.utils.Sniper

class EditProfileFragment : ProfileFragment() {

    companion object {
        private const val ARGS_PROFILED_ID = "profileId"
        private const val ARGS_UPDATE_PROFILE_CLASS = "updateProfileClass"
        private const val ARGS_IS_NEED_EDIT_DEFAULT_PROFILE = "is_need_edit_default_profile"
        private const val ARGS_IS_DEFAULT_PROFILE = "is_default_profile"

        /**
         * Stores every value in the arguments Bundle; the lazy properties below read them back and
         * fall back to "" or false when arguments are absent.
         */
        fun newInstance(
            profileId: String,
            updateProfileClass: Boolean,
            isNeedEditDefaultProfile: Boolean = false,
            isDefaultProfile: Boolean = false,
        ): EditProfileFragment {
            val args = Bundle()
            val fragment = EditProfileFragment()
            args.putString(ARGS_PROFILED_ID, profileId)
            args.putBoolean(ARGS_UPDATE_PROFILE_CLASS, updateProfileClass)
            args.putBoolean(ARGS_IS_NEED_EDIT_DEFAULT_PROFILE, isNeedEditDefaultProfile)
            args.putBoolean(ARGS_IS_DEFAULT_PROFILE, isDefaultProfile)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: CasaFragmentProfileBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, which is why the late-running
     * handlers check _binding first.
     */
    private val binding get() = _binding!!

    private val viewModel: EditProfileViewModel by viewModels()

    private val profileId: String by lazy { arguments?.getString(ARGS_PROFILED_ID) ?: "" }

    private val updateProfileClass: Boolean by lazy {
        // The default argument covers a missing key; the elvis only covers a null arguments
        // Bundle.
        arguments?.getBoolean(ARGS_UPDATE_PROFILE_CLASS, false) ?: false
    }

    private val isNeedEditDefaultProfile: Boolean by lazy {
        arguments?.getBoolean(ARGS_IS_NEED_EDIT_DEFAULT_PROFILE) ?: false
    }

    private val isDefaultProfile: Boolean by lazy {
        arguments?.getBoolean(ARGS_IS_DEFAULT_PROFILE) ?: false
    }

    /**
     * These three stay null until the first detail response arrives, and are then passed unchanged
     * to the second page.
     */
    private var profileIconId: String? = null
    private var profileColor: String? = null
    private var interestedGenre: ArrayList<Int>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = CasaFragmentProfileBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference stops the fragment from holding views of a destroyed view
        // hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setSniperString()

        (activity as? ProfileActivity)?.isFirstPage = true

        // Kid mode controls appear only for a class update of a non-default profile; for example
        // newInstance(id, true) shows them, but newInstance(id, true, isDefaultProfile = true)
        // hides them.
        if (updateProfileClass && !isDefaultProfile && !isNeedEditDefaultProfile) {
            binding.kidModeLayout.visibility = View.VISIBLE
            binding.kidModeHintLayout.visibility = View.VISIBLE
        } else {
            binding.kidModeLayout.visibility = View.GONE
            binding.kidModeHintLayout.visibility = View.GONE
        }

        // When Utils.isLanguageZh() is false, the year-month label is set to 16sp.
        if (!Utils.isLanguageZh()) {
            binding.yearMonthLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        binding.monthAutoComplete.setAdapter(monthAdapter)
        binding.yearAutoComplete.setAdapter(yearAdapter)
        binding.deleteButton.visibility = View.VISIBLE
        binding.deleteButton.setOnClickListener { handleDeleteButton() }
        binding.nextButton.setOnClickListener { handleNextButton() }
        binding.cancelButton.setOnClickListener { handleCancelButton() }
        binding.cancelButton.visibility = if (isNeedEditDefaultProfile) View.GONE else View.VISIBLE
        // This overrides the VISIBLE set above: delete is hidden for the default profile, for
        // default-profile editing, or when the id equals the one ProfileManager holds.
        binding.deleteButton.visibility = if (isNeedEditDefaultProfile || isDefaultProfile || ProfileManager.getProfileId(
                requireContext()
            ) == profileId
        ) View.GONE else View.VISIBLE

        // Tapping the already selected gender button again clears the selection.
        var lastCheckedId = -1
        // The click listener runs after the RadioGroup has already checked the button. A gender
        // preset by the detail response leaves lastCheckedId at -1, so the first tap on it only
        // records its id and the second tap clears it.
        binding.maleButton.setOnClickListener { v ->
            if (lastCheckedId != v.id) {
                lastCheckedId = v.id
            } else {
                lastCheckedId = -1
                binding.genderGroup.clearCheck()
            }
        }
        binding.femaleButton.setOnClickListener { v ->
            if (lastCheckedId != v.id) {
                lastCheckedId = v.id
            } else {
                lastCheckedId = -1
                binding.genderGroup.clearCheck()
            }
        }

        // Observing with viewLifecycleOwner ties these observers to the view, so they are removed
        // when the view is destroyed.
        viewModel.profileDetailResponseLiveData.observe(viewLifecycleOwner) { response ->
            handleProfileDetailSuccess(response)
        }
        viewModel.updateProfileResponseLiveData.observe(viewLifecycleOwner) { response ->
            handleUpdateProfileSuccess(response)
        }
        viewModel.deleteProfileResponseLiveData.observe(viewLifecycleOwner) { response ->
            handleDeleteProfileSuccess(response)
        }
        viewModel.errorCodeLiveData.observe(viewLifecycleOwner) { errorCode ->
            handleFailure(errorCode)
        }
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, returning from the second page or from another screen
        // reloads the profile.
        getProfileDetail()
    }

    private fun setSniperString() {
        binding.profileNameLabel.hint =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_name
            )
        binding.profileNameLabel.helperText =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_name_note
            )
        binding.genderLabel.text =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_gender_label
            )
        binding.maleButton.text =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_gender_male
            )
        binding.femaleButton.text =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_gender_female
            )
        binding.yearMonthLabel.text =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_birthday
            )
        binding.monthLayout.hint =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_month_of_birth
            )
        binding.yearLayout.hint =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_year_of_birth
            )
        binding.monthLayoutDisabled.hint =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_month_of_birth
            )
        binding.yearLayoutDisabled.hint =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_year_of_birth
            )
        // Unlike the other labels, this uses getSniperString and is wrapped in parentheses.
        binding.reminderText.text =
            "(" + Sniper.getSniperString(activity, R.string.dob_reminder_2) + ")"
        binding.kidModeLabel.text =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_kids_mode
            )
        binding.kidModeYes.text =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_kids_mode_enable
            )
        binding.kidModeNo.text =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_kids_mode_disable
            )
        binding.kidModeHint.text =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_kids_mode_hints
            )
        binding.kidModeNote.text =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_kids_mode_note
            )
        binding.cancelButton.text =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_cancel
            )
        binding.nextButton.text =
            Sniper.getSniperStringGeneral(
                activity,
                R.string.profile_next_page
            )
    }

    private fun getProfileDetail() {
        binding.progressBar.visibility = View.VISIBLE
        viewModel.getProfileDetail(profileRepository, profileId)
    }

    private fun handleProfileDetailSuccess(response: ProfileDetailResponse) {
        // Returns without touching any views if the binding has already been cleared.
        if (_binding == null) return
        binding.progressBar.visibility = View.GONE

        val profile = response.profile

        binding.profileName.setText(profile.profile_name)
        profile.gender?.let {
            if (it == "female") {
                binding.genderGroup.check(R.id.female_button)
            } else {
                binding.genderGroup.check(R.id.male_button)
            }
        }
        // A month of 0 means none is set, so the editable field is left empty. Any other value is
        // shown read-only, using the adapter item at that index; for example month 3 shows
        // monthAdapter.getItem(3), and the editable layout is hidden.
        profile.month_of_birth?.let {
            if (it == 0) {
                binding.monthAutoComplete.setText("", false)
            } else {
                binding.monthAutoCompleteDisabled.setText(
                    monthAdapter.getItem(it) as CharSequence?,
                    false
                )
                binding.monthLayoutDisabled.visibility = View.VISIBLE
                binding.monthLayout.visibility = View.GONE
            }
        }
        // Same as for the month: a year of 0 leaves the field editable, while 2010 appears as
        // "2010" in the disabled field.
        profile.year_of_birth?.let {
            if (it == 0) {
                binding.yearAutoComplete.setText("", false)
            } else {
                binding.yearAutoCompleteDisabled.setText(it.toString(), false)
                binding.yearLayoutDisabled.visibility = View.VISIBLE
                binding.yearLayout.visibility = View.GONE
            }
        }
        // Any non-null class other than "kids" checks "no"; either way both buttons are disabled
        // and greyed, so kid mode cannot be changed here.
        profile.profile_class?.let {
            if (it == "kids") {
                binding.kidModeGroup.check(R.id.kid_mode_yes)
            } else {
                binding.kidModeGroup.check(R.id.kid_mode_no)
            }
            binding.kidModeYes.apply {
                isFocusable = false
                isEnabled = false
                setTextColor(resources.getColor(R.color.colorGrey))

            }
            binding.kidModeNo.apply {
                isFocusable = false
                isEnabled = false
                setTextColor(resources.getColor(R.color.colorGrey))
            }
        }

        // These are kept so that handleNextButton can forward them to the second page.
        profileColor = profile.profile_color
        profileIconId = profile.profile_icon_id
        interestedGenre = profile.interested_genre
    }

    private fun handleUpdateProfileSuccess(response: UpdateProfileResponse) {
        // requireContext throws if the fragment is detached by the time the response arrives.
        sendProfileStateChangeEvent(
            requireContext(),
            response.profile.id.toString()
        )
        _binding?.progressBar?.visibility = View.GONE
        (activity as ProfileActivity).finishWithSetResult()
    }

    private fun handleDeleteProfileSuccess(response: DeleteProfileResponse) {
        // Like a successful update, a delete sends the change event and then closes the activity
        // with a result.
        sendProfileStateChangeEvent(
            requireContext(),
            response.profile.id.toString()
        )
        _binding?.progressBar?.visibility = View.GONE
        (activity as ProfileActivity).finishWithSetResult()
    }

    private fun handleFailure(errorCode: String?) {
        _binding?.progressBar?.visibility = View.GONE
        // Both dialog callbacks are empty, so dismissing the dialog only closes it.
        MyAlertDialog(requireActivity(), errorCode, object : MyAlertDialog.Callback {
            override fun onClickOKButton() {
            }

            override fun onClickCancelButton() {
            }
        })
    }

    private fun handleDeleteButton() {
        val builder = AlertDialog.Builder(requireActivity())
        // The delete title resource is used as a format string, filled with the name currently in
        // the text field.
        val message = String.format(
            getString(R.string.delete_profile_title),
            binding.profileName.text
        )
        // setCancelable(false) means only the two buttons close this dialog; the negative button
        // does nothing more.
        builder.setMessage(message).setCancelable(false)
            .setPositiveButton(getString(R.string.confirm)) { dialog: DialogInterface?, id: Int ->
                binding.progressBar.visibility = View.VISIBLE
                // The result arrives through deleteProfileResponseLiveData or errorCodeLiveData.
                viewModel.deleteProfile(profileRepository, profileId)
            }
            .setNegativeButton(
                getString(R.string.cancel_button)
            ) { dialog: DialogInterface?, id: Int -> }
            .show()
    }

    private fun handleNextButton() {
        val profileName = binding.profileName.text.toString()
        // If no gender button is checked, gender is null.
        val gender: String? = when (binding.genderGroup.checkedRadioButtonId) {
            R.id.male_button -> "male"
            R.id.female_button -> "female"
            else -> null
        }
        // Only the editable month and year fields are read here; the disabled copies filled by the
        // detail handler are not.
        val month = binding.monthAutoComplete.text?.toString()
        val year = binding.yearAutoComplete.text?.toString()
        // An unchecked kid mode group counts as "general".
        val kidMode =
            if (binding.kidModeGroup.checkedRadioButtonId == R.id.kid_mode_yes) "kids" else "general"

        // The name check runs first, so a bad name shows its dialog even when the month and year
        // are also invalid.
        when {
            !isValidProfileName(profileName) -> {
                showInvalidProfileNameDialog()
            }

            // Month and year of birth must be given together or not at all.
            month.isNullOrEmpty() xor year.isNullOrEmpty() -> {
                showInvalidMonthYearDialog()
            }

            else -> {
                // Pushes the second page onto the back stack in the shared container, carrying
                // this page's values plus the fields kept from the detail response.
                replaceFragmentWithBackStack(
                    EditProfileSecondFragment.newInstance(
                        profileId,
                        profileName,
                        gender,
                        month,
                        year,
                        kidMode,
                        profileIconId,
                        profileColor,
                        interestedGenre,
                        isNeedEditDefaultProfile
                    ),
                    R.id.mobile_fragment_container
                )
            }
        }
    }

    /**
     * The cast throws if the host activity is not a ProfileActivity.
     */
    private fun handleCancelButton() {
        (activity as ProfileActivity).onBackPressed()
    }
}
