/*
 * Shows a grid of profile icons loaded page by page and hands the chosen icon's id back to the
 * previous screen. On view creation it builds the grid, observes the view model's page, error and
 * loading LiveData, and requests a page; scrolling asks the view model for the next one. The
 * column count depends on whether the device is a tablet and on its orientation, and is recomputed
 * on configuration changes. Confirming puts the adapter's current selection into a fragment result
 * under FRAGMENT_REQUEST_KEY and goes back.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydara.casaFramework.activation.mobile.databinding.CasaFragmentProfileIconBinding
import com.cydara.casaFramework.activation.mobile.utils.EndlessRecyclerViewScrollListener
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog
import com.cydara.sharedLib.activation.activity.BaseActivity

class ProfileIconFragment : ProfileFragment() {
    private var _binding: CasaFragmentProfileIconBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; the !! throws if it is read outside
     * that span.
     */
    private val binding get() = _binding!!
    private val viewModel: ProfileIconViewModel by viewModels()
    private val selectedIconId by lazy { arguments?.getString(ARGS_SELECTED_ICON_ID) ?: "" }
    /**
     * Sent with every page request; absent arguments give an empty string rather than null.
     */
    private val profileClass by lazy { arguments?.getString(ARGS_PROFILE_CLASS) ?: "" }

    /**
     * -1 means no configuration change has been seen yet.
     */
    private var latestOrientation: Int = -1
    // Falls back to the current resource orientation until a configuration change has been seen
    private fun getLatestOrientation() =
        if (latestOrientation == -1) resources.configuration.orientation
        else latestOrientation

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CasaFragmentProfileIconBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view from being held while the fragment itself
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRecyclerView()
        viewModel.profileIconListResponseLiveData.observe(viewLifecycleOwner) {
            // A page already among the shown icons, such as the one handed to a new view again, is
            // not added twice.
            if (it !== viewModel.lastShownResponse) {
                viewModel.lastShownResponse = it
                (binding.rvIcon.adapter as? IconAdapter)?.addData(it.items)
            }
        }
        viewModel.errorCodeLiveData.observe(viewLifecycleOwner) { errorCode -> handleFailure(errorCode) }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading -> _binding?.progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE }
        // The offset lives in the view model, so a recreated view requests the page after those
        // already loaded rather than starting over.
        viewModel.getProfileIconList(profileRepository, profileClass)
    }

    private fun setRecyclerView() {
        binding.rvIcon.apply {
            val layoutManager = GridLayoutManager(requireContext(), getDynamicSpanCount()).apply {
                // Header rows span the whole grid and other items take one cell; the count is read
                // at lookup time, so it follows orientation changes.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int =
                        if ((binding.rvIcon.adapter as? IconAdapter)?.getItemViewType(position) == IconAdapter.ViewHolderType.Header.ordinal) getDynamicSpanCount()
                        else 1
                }
            }
            this.layoutManager = layoutManager
            // The adapter lists the view model's icons, so a new view shows every page loaded so
            // far.
            adapter = IconAdapter(selectedIconId = selectedIconId) {
                handleConfirmButton()
            }.also { it.list = viewModel.shownIcons }
            addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager) {
                // The page argument is not used; the view model's own offset decides what is
                // fetched.
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                    viewModel.getProfileIconList(profileRepository, profileClass)
                }
            })
        }
    }

    /**
     * For example, a tablet in landscape gets 8 columns, a tablet in portrait 4, and a phone in
     * either orientation 3.
     */
    private fun getDynamicSpanCount(): Int = when {
        isTabletInPortrait() -> 4
        isTabletInLandscape() -> 8
        else -> 3
    }

    private fun handleConfirmButton() {
        val bundle = Bundle().apply {
            // Uses the adapter's current selection, which may differ from the id passed in; it is
            // null if the adapter is missing.
            putString(ARGS_SELECTED_ICON_ID, (binding.rvIcon.adapter as? IconAdapter)?.selectedIconId)
        }

        setFragmentResult(FRAGMENT_REQUEST_KEY, bundle)
        // The result is set before leaving; nothing happens here if the fragment is no longer
        // attached to an activity.
        activity?.onBackPressed()
    }

    private fun handleFailure(errorCode: String?) {
        // errorCode can be an exception's message, so it may be null.
        _binding?.progressBar?.visibility = View.GONE
        MyAlertDialog(requireActivity(), errorCode, null)
    }

    /**
     * Both checks require the host activity to be a BaseActivity; any other host makes the cast
     * throw.
     */
    private fun isTabletInLandscape() = (requireActivity() as BaseActivity).isTabletDevice && getLatestOrientation() == Configuration.ORIENTATION_LANDSCAPE
    private fun isTabletInPortrait() = (requireActivity() as BaseActivity).isTabletDevice && getLatestOrientation() == Configuration.ORIENTATION_PORTRAIT

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Stored so that getDynamicSpanCount and the span lookup both use the new orientation.
        latestOrientation = newConfig.orientation
        (binding.rvIcon.layoutManager as? GridLayoutManager)?.spanCount = getDynamicSpanCount()
    }

    companion object {
        /**
         * The arguments are read lazily by selectedIconId and profileClass once the fragment is
         * running.
         */
        fun newInstance(selectedIconId: String?, profileClass: String?): ProfileIconFragment {
            return ProfileIconFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_SELECTED_ICON_ID, selectedIconId)
                    putString(ARGS_PROFILE_CLASS, profileClass)
                }
            }
        }

        /**
         * Public so the caller can listen for the result, whose bundle carries the id under
         * ARGS_SELECTED_ICON_ID.
         */
        const val FRAGMENT_REQUEST_KEY = "iconListReseult"
        const val ARGS_SELECTED_ICON_ID = "selectedIconId"
        private const val ARGS_PROFILE_CLASS = "profileClass"
    }
}
