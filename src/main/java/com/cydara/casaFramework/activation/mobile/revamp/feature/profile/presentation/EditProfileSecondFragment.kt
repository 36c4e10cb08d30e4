/*
 * Runs the second step of a profile edit: it takes the values gathered earlier from its arguments,
 * lets the user pick an icon, a kids background color and genres, and then submits everything in
 * one update call. onViewCreated sets up the listeners and observers, then asks the view model for
 * the genre tags of the profile class. The tag response builds the genre grid, an icon choice
 * comes back as a fragment result and loads the icon image, and Confirm reads the current
 * selections and calls updateProfile. On success the activity is finished; on failure an alert
 * dialog is shown.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.CasaFragmentProfileSecondBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragmentWithBackStack
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendColorButtonClickEvent
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendProfileStateChangeEvent
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileTag
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.UpdateProfileResponse
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog
import com.cydara.casaFramework.deviceModel.Utils
import com.cydara.sharedLib.activation.activity.BaseActivity
import com.cydara.sharedLib.activation.utils.Sniper

/**
 * Every view model call in this class is passed profileRepository together with values read from
 * the arguments.
 */
class EditProfileSecondFragment : ProfileFragment() {
    private var _binding: CasaFragmentProfileSecondBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so callbacks that may run outside
     * that window use _binding instead.
     */
    private val binding get() = _binding!!

    private val viewModel: EditProfileViewModel by viewModels()

    /**
     * Mutable, unlike the other argument values: it starts from the arguments, is replaced by the
     * icon picker's result, and whatever it holds at Confirm is sent.
     */
    private var profileIconId: String? = null
    /**
     * The string arguments fall back to an empty string when missing or stored as null. For
     * example, newInstance(gender = null) makes gender read as "".
     */
    private val profileId: String by lazy {
        arguments?.getString(ARGS_PROFILE_ID) ?: ""
    }
    private val profileName: String by lazy {
        arguments?.getString(ARGS_PROFILE_NAME) ?: ""
    }
    private val gender: String by lazy {
        arguments?.getString(ARGS_GENDER) ?: ""
    }
    private val month: String by lazy {
        arguments?.getString(ARGS_MONTH) ?: ""
    }
    private val year: String by lazy {
        arguments?.getString(ARGS_YEAR) ?: ""
    }
    private val profileClass: String by lazy {
        arguments?.getString(ARGS_PROFILE_CLASS) ?: ""
    }
    /**
     * Stays nullable. Only "blue" and "pink" preselect a radio button, and any other value leaves
     * the group unchecked.
     */
    private val profileColor: String? by lazy {
        arguments?.getString(ARGS_PROFILE_COLOR)
    }
    /**
     * Passed to TagAdapter as the initial genre selection; null is handed on as is.
     */
    private val interestedGenre: ArrayList<Int>? by lazy {
        arguments?.getIntegerArrayList(ARGS_INTERESTED_GENRE)
    }
    private val isNeedEditDefaultProfile: Boolean by lazy {
        arguments?.getBoolean(ARGS_IS_NEED_EDIT_DEFAULT_PROFILE) ?: false
    }

    /**
     * Reads the live configuration orientation while the field is still -1, and returns the stored
     * field once it holds another value.
     */
    private var latestOrientation = -1
        get() = if (field == -1) {
            resources.configuration.orientation
        } else {
            field
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CasaFragmentProfileSecondBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setSniperString()
        setPrefilledValues()
        (activity as? ProfileActivity)?.isFirstPage = false
        binding.ivAddIcon.setOnClickListener {
            replaceFragmentWithBackStack(
                ProfileIconFragment.newInstance(profileIconId, profileClass),
                R.id.mobile_fragment_container
            )
        }
        // The color choice is shown only for an exact, lowercase "kids" profile class.
        binding.bgColorBox.visibility = if (profileClass == "kids") View.VISIBLE else View.GONE

        binding.confirmButton.setOnClickListener { handleConfirmButton() }

        binding.previousButton.setOnClickListener {
            // Previous delegates to the activity's back handling instead of popping the fragment
            // directly.
            activity?.onBackPressed()
        }

        // Records the id of the last tapped color button; each tap also sends a color click event.
        var lastCheckedId = -1

        binding.bgColorBlue.setOnClickListener {
            if (lastCheckedId != it.id) {
                lastCheckedId = it.id
            }
            sendColorButtonClickEvent(requireContext())
        }
        binding.bgColorPink.setOnClickListener {
            if (lastCheckedId != it.id) {
                lastCheckedId = it.id
            }
            sendColorButtonClickEvent(requireContext())
        }

        // Loads the large variant of the icon image into the add icon view, centered inside it,
        // with corners rounded by 50dp converted to pixels.
        viewModel.profileIconLiveData.observe(viewLifecycleOwner) { profileIcon ->
            Glide.with(requireContext()).load(profileIcon.image?.large).apply(
                RequestOptions().transform(
                    CenterInside(), RoundedCorners(
                        Utils.dpToPx(50, context)
                    )
                )
            ).into(binding.ivAddIcon)
        }

        // Null tags become an empty list, so the grid still gets an adapter and Confirm can read
        // selectedTagIds.
        viewModel.profilePreferenceListResponseLiveData.observe(viewLifecycleOwner) { response ->
            setRecyclerView(response.tags ?: arrayListOf())
        }

        viewModel.updateProfileResponseLiveData.observe(viewLifecycleOwner) { response ->
            handleUpdateProfileSuccess(response)
        }

        viewModel.errorCodeLiveData.observe(viewLifecycleOwner) {
            handleFailure(it)
        }

        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            // Null-safe so that a late loading update never touches a view that has been released.
            _binding?.progressBar?.visibility = if (it) View.VISIBLE else View.GONE
        }

        // The picked icon id is read under "selectedIconId". A null result clears profileIconId
        // and skips the icon load.
        setFragmentResultListener("iconListReseult") { _, bundle ->
            profileIconId = bundle.getString("selectedIconId")
            profileIconId?.let { viewModel.getProfileIcon(profileRepository, it) }
        }

        // Runs on every view creation, so returning from the icon picker fetches the tags again
        // and rebuilds the grid.
        viewModel.getProfilePreferenceList(profileRepository, profileClass)
    }

    private fun setSniperString() {
        binding.tvAddIcon.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_picture_label)
        binding.bgColorLabel.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_kids_color_label)
        binding.tvGenre.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_favorite_genre)
        binding.previousButton.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_previous_page_button)
        binding.confirmButton.text =
            Sniper.getSniperStringGeneral(activity, R.string.profile_confirm)
    }

    private fun setPrefilledValues() {
        // The fragment instance and its fields outlive its view while it sits on the back stack.
        // This check keeps an icon picked in the picker from being overwritten by the argument
        // icon when the view is created again.
        if (profileIconId == null) {
            // load the icon passed in the arguments
            profileIconId = arguments?.getString(ARGS_PROFILE_ICON_ID)
            profileIconId?.let { viewModel.getProfileIcon(profileRepository, it) }
        }
        // Preselects the radio button that matches the color passed in.
        profileColor?.let {
            when (it) {
                "blue" -> {
                    binding.bgColorGroup.check(R.id.bg_color_blue)
                }

                "pink" -> {
                    binding.bgColorGroup.check(R.id.bg_color_pink)
                }
            }
        }
    }

    private fun setRecyclerView(tags: ArrayList<ProfileTag>) {
        val rvGenre = binding.rvGenre
        // Wraps tags onto new rows so genres of different widths flow like chips.
        val layoutManager = FlexboxLayoutManager(requireContext())
        layoutManager.flexWrap = FlexWrap.WRAP
        rvGenre.layoutManager = layoutManager

        // The adapter receives every tag for the class plus the ids to show as already selected.
        rvGenre.adapter = TagAdapter(tags, interestedGenre)
    }

    private fun handleConfirmButton() {
        // Maps the checked radio button back to the color string the update expects. When nothing
        // is checked, as for non-kids profiles whose color box is hidden, the color is null.
        val profileColor = when (binding.bgColorGroup.checkedRadioButtonId) {
            R.id.bg_color_blue -> "blue"
            R.id.bg_color_pink -> "pink"
            else -> null
        }
        // Shows the progress bar at once, before the view model's loading state arrives.
        binding.progressBar.visibility = View.VISIBLE
        // The genre ids are null if the tag list has not arrived yet, because the adapter is then
        // not a TagAdapter.
        viewModel.updateProfile(
            profileRepository,
            profileId,
            profileName,
            gender,
            month,
            year,
            isNeedEditDefaultProfile,
            profileIconId,
            profileClass,
            profileColor,
            (binding.rvGenre.adapter as? TagAdapter)?.selectedTagIds
        )
    }

    private fun handleUpdateProfileSuccess(response: UpdateProfileResponse) {
        // Sends the updated profile's id as a string, then hides progress and finishes the host
        // activity through ProfileActivity's finishWithSetResult.
        sendProfileStateChangeEvent(requireContext(), response.profile.id.toString())
        _binding?.progressBar?.visibility = View.GONE
        (activity as ProfileActivity).finishWithSetResult()
    }

    private fun handleFailure(errorCode: String) {
        _binding?.progressBar?.visibility = View.GONE
        // The error code string is passed as the dialog's message argument, with null as the third
        // argument.
        MyAlertDialog(requireActivity(), errorCode, null)
    }

    /**
     * Determines if the screen setting belongs to a tablet and is presently in landscape mode.
     * @return `true` if the screen setting qualifies as a tablet and it's currently in landscape mode; otherwise, `false`.
     */
    private fun isTabletInLandscape(): Boolean {
        // Both orientation checks cast the host to BaseActivity to ask whether the device is a
        // tablet.
        return (requireActivity() as BaseActivity).isTabletDevice() && latestOrientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Determines if a device is a tablet and is currently in portrait mode.
     * @return True if the device is a tablet and it's currently in portrait mode, false otherwise.
     */
    private fun isTabletInPortrait(): Boolean {
        return (requireActivity() as BaseActivity).isTabletDevice() && latestOrientation == Configuration.ORIENTATION_PORTRAIT
    }

    companion object {
        private const val ARGS_PROFILE_ID: String = "profileId"
        private const val ARGS_PROFILE_NAME: String = "profileName"
        private const val ARGS_GENDER = "gender"
        private const val ARGS_MONTH = "month"
        private const val ARGS_YEAR = "year"
        private const val ARGS_PROFILE_CLASS: String = "profileClass"
        private const val ARGS_PROFILE_ICON_ID: String = "profileIconId"
        private const val ARGS_PROFILE_COLOR: String = "profileColor"
        private const val ARGS_INTERESTED_GENRE: String = "interestedGenre"
        private const val ARGS_IS_NEED_EDIT_DEFAULT_PROFILE: String = "isNeedEditDefaultProfile"


        /**
         * Every value travels in the argument bundle. Nullable strings are stored as null; most
         * then read back as "", while the icon id and color stay null.
         */
        fun newInstance(profileId: String, profileName: String, gender: String?, month: String?, year: String?, profileClass: String?, profileIconId: String?, profileColor: String?, interestedGenre: ArrayList<Int>?, isNeedEditDefaultProfile: Boolean): EditProfileSecondFragment {
            val fragment = EditProfileSecondFragment()
            val args = Bundle().apply {
                putString(ARGS_PROFILE_ID, profileId)
                putString(ARGS_PROFILE_NAME, profileName)
                putString(ARGS_GENDER, gender)
                putString(ARGS_MONTH, month)
                putString(ARGS_YEAR, year)
                putString(ARGS_PROFILE_CLASS, profileClass)
                putString(ARGS_PROFILE_ICON_ID, profileIconId)
                putString(ARGS_PROFILE_COLOR, profileColor)
                putIntegerArrayList(ARGS_INTERESTED_GENRE, interestedGenre)
                putBoolean(ARGS_IS_NEED_EDIT_DEFAULT_PROFILE, isNeedEditDefaultProfile)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
