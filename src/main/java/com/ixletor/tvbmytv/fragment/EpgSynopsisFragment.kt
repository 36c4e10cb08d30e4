/*
 * Full-screen page that shows a programme guide entry's title and synopsis, read from the host
 * activity's intent extras. onCreateView inflates the binding, then initView fills both texts and
 * sets up the top bar. Only a tinted back button stays visible in that bar. The back button pops
 * this fragment's manager back stack when it has entries and otherwise finishes the activity.
 */
package com.ixletor.tvbmytv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixletor.tvbmytv.manager.ColorHelper
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.FragmentEpgSynopsisBinding

class EpgSynopsisFragment : TVBFragment() {

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentEpgSynopsisBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentEpgSynopsisBinding.inflate(inflater, container, false)
        super.onCreateView(inflater, container, savedInstanceState)

        initView()
        return binding.root
    }

    private fun initView() {
        // A missing extra gives null, which leaves the TextView empty.
        binding.textEpgTitle.text = requireActivity().intent.getStringExtra("title")
        binding.textEpgDescription.text = requireActivity().intent.getStringExtra("synopsis")
        setBackButton()
    }

    private fun setBackButton() {
        binding.layoutNavTop.root.setBackgroundColor(ColorHelper.getHeaderBackgroundColorCode())

        binding.layoutNavTop.imgBack.apply {
            setOnClickListener {
                if (parentFragmentManager.backStackEntryCount != 0) {
                    parentFragmentManager.popBackStack()
                } else {
                    activity?.finish()
                }
            }
            contentDescription = getString(R.string.TXT_Back)
            visibility = View.VISIBLE
            setImageResource(R.drawable.btn_nav_back)
            setColorFilter(ColorHelper.getDefaultTitleColorCode())
        }
        // The menu and logo are hidden so that only the back button shows in the bar.
        binding.layoutNavTop.imgMenu.visibility = View.GONE
        binding.layoutNavTop.imgLogo.visibility = View.GONE
    }
}
