/*
 * Second step of adding a profile: the user picks an icon, a background colour when the profile
 * class is "kids", and genre tags, then confirms to create the profile. The name, gender, month,
 * year and class come from the arguments set by newInstance. onViewCreated wires the clicks,
 * observes the view model's LiveData and asks for the tag list. A chosen icon comes back from
 * ProfileIconFragment as a fragment result, which triggers loading its image. Confirm sends
 * everything to createProfile. The result either finishes ProfileActivity or shows an alert. The
 * binding exists only between onCreateView and onDestroyView.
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
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.response.CreateProfileResponse
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog
import com.cydara.casaFramework.deviceModel.Utils
import com.cydara.sharedLib.activation.activity.BaseActivity
import com.cydara.sharedLib.activation.utils.Sniper

class AddProfileSecondFragment : ProfileFragment() {
    private var _binding: CasaFragmentProfileSecondBinding? = null
    /**
     * Throws if read while no view exists, so the LiveData handlers that run after a request use
     * _binding with null checks instead.
     */
    private val binding get() = _binding!!

    private val viewModel: AddProfileViewModel by viewModels()

    /**
     * Stays null until the icon screen returns a result. It is passed back to that screen and sent
     * to createProfile as is.
     */
    private var selectedIconId: String? = null

    /**
     * Kept on the fragment, not the view, so the tag choices outlive view rebuilds;
     * setRecyclerView creates it only once.
     */
    private var tagAdapter: TagAdapter? = null

    /**
     * A missing argument reads as "". newInstance stores a null gender, month, year or class as a
     * null string, and getString returns null for it, so here it becomes "".
     */
    private val profileName: String by lazy { arguments?.getString(ARGS_PROFILED_NAME) ?: "" }
    private val gender: String by lazy { arguments?.getString(ARGS_GENDER) ?: "" }
    private val month: String by lazy { arguments?.getString(ARGS_MONTH) ?: "" }
    private val year: String by lazy { arguments?.getString(ARGS_YEAR) ?: "" }
    private val profileClass: String by lazy { arguments?.getString(ARGS_PROFILE_CLASS) ?: "" }


    /**
     * -1 makes currentOrientation fall back to the orientation in the live configuration.
     */
    private var latestOrientation = -1
    private fun currentOrientation(): Int {
        return if (latestOrientation == -1) resources.configuration.orientation
        else latestOrientation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CasaFragmentProfileSecondBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The kept TagAdapter lets go of the old view's list.
        binding.rvGenre.adapter = null
        _binding = null // Clear binding reference
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSniperString()

        binding.ivAddIcon.setOnClickListener {
            replaceFragmentWithBackStack(ProfileIconFragment.newInstance(selectedIconId,profileClass),
                R.id.mobile_fragment_container
            )
        }
        // Only the exact string "kids" shows the colour box and checks blue by default. For any
        // other class the box is hidden and no button is checked here.
        if(profileClass=="kids") {
            binding.bgColorBox.visibility = View.VISIBLE
            binding.bgColorBlue.isChecked = true
        }else {
            binding.bgColorBox.visibility = View.GONE
        }
        binding.confirmButton.setOnClickListener {
            handleConfirmButton()
        }

        binding.previousButton.setOnClickListener {
            activity?.onBackPressed()
        }
        var lastCheckedId = -1

        binding.bgColorBlue.setOnClickListener {
            if (lastCheckedId != it.id) {
                lastCheckedId = it.id
            }
            // Sent on every click, including a repeat click on the colour that is already chosen.
            sendColorButtonClickEvent(requireContext())
        }

        binding.bgColorPink.setOnClickListener {
            if (lastCheckedId != it.id) {
                lastCheckedId = it.id
            }
            sendColorButtonClickEvent(requireContext())
        }


        // Observe iconLiveData
        viewModel.profileIconLiveData.observe(viewLifecycleOwner) { iconResponse ->
            Glide.with(requireContext())
                .load(iconResponse.image?.large)
                .apply(
                    RequestOptions()
                        .transform(CenterInside(), RoundedCorners(Utils.dpToPx(50, context)))
                )
                .into(binding.ivAddIcon)
        }

        // A null tags list becomes an empty list, so the adapter is still created and confirm
        // sends its empty selection.
        viewModel.profilePreferenceListResponseLiveData.observe(viewLifecycleOwner) { response ->
            setRecyclerView(response.tags ?: arrayListOf())
        }

        viewModel.createProfileResponseLiveData.observe(viewLifecycleOwner) { response ->
            handleCreateProfileSuccess(response)
        }

        viewModel.errorCodeLiveData.observe(viewLifecycleOwner) { errorCode ->
            handleFailure(errorCode)
        }

        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            _binding?.progressBar?.visibility = if (it) View.VISIBLE else View.GONE
        }
        // The key must match the one the icon screen uses when it sets its result. A result
        // without "selectedIconId" sets the id to null and skips the image request, so the old
        // image stays on screen.
        setFragmentResultListener("iconListReseult") { _, bundle ->
            selectedIconId = bundle.getString("selectedIconId")
            selectedIconId?.let {
                viewModel.getProfileIcon(profileRepository, it)
            }
        }

        // Runs on every view creation, including on return from the icon screen through the back
        // stack. The list is fetched again, but the existing TagAdapter is kept with its choices.
        // selectedIconId is kept because the fragment instance stays alive while its view is
        // rebuilt.
        viewModel.getProfilePreferenceList(profileRepository,profileClass)
    }

    private fun setSniperString() {
        binding.tvAddIcon.text =Sniper.getSniperStringGeneral(activity, R.string.profile_picture_label)
        binding.bgColorLabel.text =Sniper.getSniperStringGeneral(activity, R.string.profile_kids_color_label)
        binding.tvGenre.text =Sniper.getSniperStringGeneral(activity, R.string.profile_favorite_genre)
        binding.previousButton.text = Sniper.getSniperStringGeneral(activity, R.string.profile_previous_page_button) //previous
        binding.confirmButton.text = Sniper.getSniperStringGeneral(activity, R.string.profile_confirm) //confirm
    }

    /**
     * The layout manager is replaced each time a list arrives; FlexWrap.WRAP lays the tags out in
     * rows that wrap.
     */
    private fun setRecyclerView(tags: ArrayList<ProfileTag>) {
        binding.rvGenre.layoutManager =
            FlexboxLayoutManager(requireContext()).apply {
                flexWrap = FlexWrap.WRAP
            }
        // Uses the first list only. If a later fetch returns a different tag list, the kept
        // adapter still shows the old tags with their selections.
        binding.rvGenre.adapter = tagAdapter ?: TagAdapter(tags).also { tagAdapter = it }
    }

    private fun handleConfirmButton() {
        // Maps the checked radio button to "blue" or "pink". When no button is checked, the id is
        // -1 and the colour is null, which is the normal case for classes other than "kids".
        val bgColor = when (binding.bgColorGroup.checkedRadioButtonId) {
            R.id.bg_color_blue -> "blue"
            R.id.bg_color_pink -> "pink"
            else -> null
        }
        // Shown at once, before the request starts. handleCreateProfileSuccess, handleFailure and
        // the loading observer hide it again.
        binding.progressBar.visibility = View.VISIBLE
        // If no tag list has arrived yet, the adapter is null, the cast gives null, and null is
        // sent as the tag ids.
        viewModel.createProfile(
            profileRepository,
            profileName,
            gender,
            month,
            year,
            selectedIconId,
            profileClass,
            bgColor,
            (binding.rvGenre.adapter as? TagAdapter)?.selectedTagIds

        )
    }


    /**
     * Sends the state-change event with the new profile id as a string, then finishes the host
     * activity. The host must be a ProfileActivity, otherwise the cast throws.
     */
    private fun handleCreateProfileSuccess(response: CreateProfileResponse) {
        sendProfileStateChangeEvent(requireContext(), response.profile.id.toString())

        _binding?.progressBar?.visibility = View.GONE

        (activity as ProfileActivity).finishWithSetResult()
    }

    /**
     * Hides the progress bar and hands the raw error code to MyAlertDialog, with null as its third
     * argument.
     */
    private fun handleFailure(errorCode: String) {
        _binding?.progressBar?.visibility = View.GONE

        MyAlertDialog(requireActivity(), errorCode, null)
    }


    private fun isTabletInLandscape(): Boolean {
        // Requires the host to be a BaseActivity. Both checks read the orientation through
        // currentOrientation.
        return (requireActivity() as BaseActivity).isTabletDevice() && currentOrientation() == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun isTabletInPortrait(): Boolean {
        return (requireActivity() as BaseActivity).isTabletDevice() && currentOrientation() == Configuration.ORIENTATION_PORTRAIT
    }

    companion object {
        private const val ARGS_PROFILED_NAME = "profileName"
        private const val ARGS_GENDER = "gender"
        private const val ARGS_MONTH = "month"
        private const val ARGS_YEAR = "year"
        private const val ARGS_PROFILE_CLASS = "profileClass"

        /**
         * The last four parameters may be null. The fields above read each null back as "".
         */
        fun newInstance(
            profileName: String,
            gender: String?,
            month: String?,
            year: String?,
            profileClass: String?
        ): AddProfileSecondFragment {
            return AddProfileSecondFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_PROFILED_NAME, profileName)
                    putString(ARGS_GENDER, gender)
                    putString(ARGS_MONTH, month)
                    putString(ARGS_YEAR, year)
                    putString(ARGS_PROFILE_CLASS, profileClass)
                }
            }
        }
    }

}
