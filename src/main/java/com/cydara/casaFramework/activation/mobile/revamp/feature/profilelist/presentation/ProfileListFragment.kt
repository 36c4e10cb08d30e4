/*
 * Shows the user's profiles in a grid and lets them switch to a profile, edit one or add one, with
 * the host activity returning a result once a switch succeeds. The profile list is requested from
 * the view model on resume in the None or Normal mode and on every configuration change. The view
 * model reports back through LiveData, and the list result sets the grid's column count,
 * guidelines, remaining-slot text and add tile. Tapping a profile either opens ProfileActivity or
 * starts a pair call, whose success sends analytics, saves the returned token and ids, and
 * finishes the activity. Two fields carry state between steps: selectedProfile is set before the
 * pair call, and updateProfileClass comes from the last list result and is passed on every
 * ProfileActivity launch.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.presentation

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.FragmentProfileListBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSavedCustomerId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.getSavedProfileId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.saveCustomerId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.saveProfileId
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.saveToken
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendLoginStateChangeEvent
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendProfileListPageView
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.sendProfileStateChangeEvent
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileIcon
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation.ProfileActivity
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.ProfileModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.PairV2Response
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.response.ProfileListResponse
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.repository.ProfileListRepositoryImpl
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.domain.repository.ProfileListRepository
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog
import com.cydara.casaFramework.deviceModel.Utils
import com.cydara.sharedLib.activation.activity.BaseActivity
import com.cydara.sharedLib.activation.network.ProfileResponse

class ProfileListFragment : Fragment() {
    companion object {
        private const val ARGS_IS_EDIT_MODE = "args_is_edit_mode"
        private const val ARGS_PROFILE_RESPONSE_STRING = "args_profile_response_string"
        private const val ARGS_LOGIN_METHOD = "args_login_method"

        val TAG = this::class.simpleName
            get() = field

        /**
         * The options go into the arguments Bundle rather than fields, so they survive fragment
         * recreation and are read back lazily by the properties below.
         */
        fun newInstance(
            isEditMode: Boolean = false,
            profileResponseString: String?,
            loginMethod: String?
        ): ProfileListFragment {
            return ProfileListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARGS_IS_EDIT_MODE, isEditMode)
                    putString(ARGS_PROFILE_RESPONSE_STRING, profileResponseString)
                    putString(ARGS_LOGIN_METHOD, loginMethod)
                }
            }
        }
    }

    private var _binding: FragmentProfileListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and throws outside that window, which is
     * why the asynchronous handlers go through _binding directly.
     */
    private val binding get() = _binding!!

    /**
     * Without arguments, edit mode is false and the two strings are null.
     */
    val isEditMode by lazy { arguments?.getBoolean(ARGS_IS_EDIT_MODE) ?: false }
    private val profileResponseString by lazy { arguments?.getString(ARGS_PROFILE_RESPONSE_STRING) }
    private val loginMethod by lazy { arguments?.getString(ARGS_LOGIN_METHOD) }

    val viewModel by viewModels<ProfileListViewModel>()
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val profileListRepository: ProfileListRepository by lazy { ProfileListRepositoryImpl(requireContext()) }
    private val profileListAdapter by lazy {
        ProfileListAdapter(object : ProfileListAdapter.ItemClickListener {
            override fun onClickProfileItem(profileModel: ProfileModel) {
                // Checks run in priority order: NeedEditDefaultProfile mode wins over edit mode,
                // which wins over switching. In that mode a tap on any item opens the default
                // profile, not the tapped one.
                if (viewModel.modeLiveData.value == ProfileListViewModel.Mode.NeedEditDefaultProfile) {
                    editDefaultProfile()
                } else if (isEditMode) {
                    editProfile(profileModel)
                } else {
                    switchProfile(profileModel)
                }
            }

            // A long press opens editing whatever the mode or edit flag.
            override fun onLongClickProfileItem(profileModel: ProfileModel) {
                editProfile(profileModel)
            }

            override fun onClickAddProfileItem() {
                // Passes updateProfileClass from the last list result, which is still false if no
                // list has loaded yet.
                ProfileActivity.startActivityForCreateProfile(requireActivity(), updateProfileClass)
            }
        })
    }

    /**
     * Read only when a pair call succeeds, to report the profile class, with "general" used when
     * it is null.
     */
    private var selectedProfile: ProfileModel? = null
    var updateProfileClass = false

    // -1 until the first configuration change is received
    private var latestOrientation = -1

    /**
     * Until onConfigurationChanged has run, the orientation comes from the current resources.
     */
    private fun getLatestOrientation(): Int = if (latestOrientation != -1) {
        latestOrientation
    } else {
        resources.configuration.orientation
    }

    fun switchProfile(profileModel: ProfileModel) {
        selectedProfile = profileModel

        // The chosen id is saved first and then read back through getSavedProfileId, so the pair
        // request targets this profile. A missing saved customer or profile id is sent as an empty
        // string.
        profileModel.id.toString().saveProfileId(requireContext())

        viewModel.getPairV2(
            profileListRepository,
            customerId = getSavedCustomerId(requireContext()) ?: "",
            profileId = getSavedProfileId(requireContext()) ?: "",
            threeHKReferenceNumber = null
        )
    }

    fun editProfile(profileModel: ProfileModel) {
        ProfileActivity.startActivityForEditProfile(
            requireActivity(),
            profileModel.id.toString(),
            profileModel.is_default,
            updateProfileClass
        )
    }

    fun editDefaultProfile() {
        ProfileActivity.startActivityForNeedEditDefaultProfile(
            requireActivity(),
            viewModel.defaultProfile.id.toString(),
            updateProfileClass
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sendProfileListPageView(requireContext())

        // The emitted pair holds the icon list first and the profile list response second.
        viewModel.profileListResponseLiveData.observe(viewLifecycleOwner) { (profileIconList, pairV2Response) ->
            handleProfileListSuccess(profileIconList, pairV2Response)
        }
        viewModel.pairV2ResponseLiveData.observe(viewLifecycleOwner) { pairV2Response ->
            handlePairV2Success(pairV2Response!!)
        }
        viewModel.errorCodeLiveData.observe(viewLifecycleOwner) { errorCode ->
            handleFailure(errorCode)
        }

        // Edit mode hides the footer text.
        if (isEditMode) {
            binding.footerTextview.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        // Only None and Normal reload here. In any other mode, such as NeedEditDefaultProfile, the
        // list already shown is kept when returning from ProfileActivity.
        when (viewModel.modeLiveData.value) {
            ProfileListViewModel.Mode.None, ProfileListViewModel.Mode.Normal -> {
                loadData()
            }

            else -> {}
        }
    }

    private fun loadData() {
        // The spinner stays visible until handleProfileListSuccess or handleFailure hides it.
        binding.progressBar.visibility = View.VISIBLE
        viewModel.getProfileList(profileListRepository)
    }

    private fun handleProfileListSuccess(
        profileIconList: ArrayList<ProfileIcon>,
        profileListResponse: ProfileListResponse
    ) {
        val needEditDefaultProfile = viewModel.modeLiveData.value ==
                ProfileListViewModel.Mode.NeedEditDefaultProfile

        // Stored so that later ProfileActivity launches receive the server's value.
        updateProfileClass = profileListResponse.update_profile_class

        // Returns early if the view was destroyed before the result arrived.
        with(_binding ?: return) {
            progressBar.visibility = View.GONE

            profileLimitTextview.visibility = View.VISIBLE
            // Shows the number of free slots. For example, max_profile_count 5 and
            // current_profile_count 3 display 2.
            profileLimitTextview.text = String.format(
                getString(if (needEditDefaultProfile) R.string.create_profile_limit else R.string.create_profile_limit_2),
                profileListResponse.max_profile_count - profileListResponse.current_profile_count
            )
            profileListHeader.text = getString(
                if (needEditDefaultProfile) R.string.profile_list_header else R.string.profile_list_header_2
            )

            // The add tile appears only outside default-profile editing and while slots remain.
            // For example, 5 of 5 used hides it.
            val showAddProfile = !needEditDefaultProfile && profileListResponse.max_profile_count > profileListResponse.current_profile_count

            val moreThanOne = profileListResponse.profiles.size > 1
            // The content is narrowed to 30–70% width in default-profile editing, uses full width
            // when there are several profiles, and 15–85% for a single profile.
            leftGuideline.setGuidelinePercent(
                if (needEditDefaultProfile) 0.3F else if (moreThanOne) 0.0F else 0.15f
            )
            rightGuideline.setGuidelinePercent(
                if (needEditDefaultProfile) 0.7F else if (moreThanOne) 1.0F else 0.85f
            )

            // Columns are 1 in default-profile editing and 2 for a single profile. With several
            // profiles, a tablet gets 4 in portrait and 5 in landscape, and anything else gets 3.
            // For example, 3 profiles on a landscape tablet give 5.
            recyclerView.layoutManager = GridLayoutManager(
                requireContext(),
                if (needEditDefaultProfile) {
                    1
                } else if (moreThanOne) {
                    if (isTabletInPortrait()) 4 else if (isTabletInLandscape()) 5 else 3
                } else {
                     2
                }
            ).apply {
                // Every item takes exactly one span, including the add tile.
                spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = 1
                }
            }

            // The same lazily built adapter is reused on every reload, and setData replaces its
            // contents.
            profileListAdapter
                .let {
                    it.setData(profileListResponse.profiles, profileIconList, showAddProfile)
                    recyclerView.adapter = it
                }
        }
    }

    private fun handlePairV2Success(pairV2Response: PairV2Response) {
        // Login analytics are sent only when a profile response string was passed in. It is parsed
        // with Gson, the customer email goes through Utils.md5, and a missing login method is
        // reported as "cid".
        profileResponseString?.let { profileResponseString ->
            val profileResponse = Gson().fromJson(profileResponseString, ProfileResponse::class.java)

            sendLoginStateChangeEvent(requireContext(),
                pairV2Response.customer.profile_id ?: "",
                pairV2Response.customer.id ?: "",
                loginMethod ?: "cid",
                Utils.md5(profileResponse.customer.email),
                profileResponse.customer.viewingPlatform,
                getUserLevel(profileResponse.customer.currentUiDisplayLevel),
                getSubUserLevel(profileResponse.customer.currentUiSubDisplayLevel),
                profileResponse.customer.pkgid,
                selectedProfile?.profile_class ?: "general"
            )
        }
        // The profile state event is sent on every pair success, with an empty string when
        // profile_id is null.
        sendProfileStateChangeEvent(requireContext(),
            pairV2Response.customer.profile_id ?: ""
        )

        // Token, profile id and customer id are each saved only when non-null, so a null leaves
        // the earlier saved value.
        pairV2Response.customer.token?.let {
            val token = it
            token.saveToken(requireContext())
        }
        pairV2Response.customer.profile_id?.let {
            val profileId = it
            profileId.saveProfileId(requireContext())
        }
        // After the saves, the host is cast to ProfileListActivity and finished with a result, so
        // this fragment must be hosted by that activity.
        pairV2Response.customer.id?.let {
            val customerId = it
            customerId.saveCustomerId(requireContext())
        }

        (getActivity() as ProfileListActivity).finishWithSetResult()
    }

    /**
     * "1" gives gold, and any other value, including null, gives standard.
     */
    private fun getUserLevel(currentUiDisplayLevel: String?): String =
        if (currentUiDisplayLevel == "1") {
            "gold"
        } else {
            "standard"
        }

    /**
     * The codes 20 and 21 map to their own labels, while 10, null and any other code give none.
     */
    private fun getSubUserLevel(currentUiSubDisplayLevel: String?): String = when (currentUiSubDisplayLevel) {
        "10" -> "none"
        "20" -> "hkbn"
        "21" -> "hkbnsilver"
        else -> "none"
    }

    private fun handleFailure(errorCode: String) {
        _binding?.progressBar?.visibility = View.GONE
        // The dialog shows the raw error code, and both buttons only close it without retrying the
        // load.
        MyAlertDialog(requireActivity(), errorCode, object : MyAlertDialog.Callback {
            override fun onClickOKButton() {

            }

            override fun onClickCancelButton() {

            }
        })
    }

    /**
     * The host activity must be a BaseActivity for this cast to succeed.
     */
    private fun isTabletInLandscape(): Boolean {
        return (requireActivity() as BaseActivity).isTabletDevice() && getLatestOrientation() == Configuration.ORIENTATION_LANDSCAPE
    }

    private fun isTabletInPortrait(): Boolean {
        return (requireActivity() as BaseActivity).isTabletDevice() && getLatestOrientation() == Configuration.ORIENTATION_PORTRAIT
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The new orientation is stored before reloading, so the rebuilt grid picks the column
        // count for that orientation.
        latestOrientation = newConfig.orientation

        loadData()
    }
}
