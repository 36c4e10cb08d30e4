/*
 * Displays the horse racing header and background images. `newInstance` stores both image strings
 * in the fragment arguments. `onCreateView` inflates the binding, then `initView` loads each
 * string with Glide into its image view.
 */
package com.ixletor.tvbmytv.fragment.horse_racing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.fragment.TVBFragment
import com.cydara.mytvsuper.databinding.FragmentHorseRacingBinding

class HorseRacingFragment : TVBFragment() {

    private var _binding: FragmentHorseRacingBinding? = null
    private val binding get() = _binding!!

    companion object {
        private const val KEY_HEADER_IMAGE = "headerImage"
        private const val KEY_BACKGROUND_IMAGE = "backgroundImage"

        /**
         * Either value may be null. Reading it back with `getString(key, "")` yields the default
         * "" both when the key is missing and when the stored value is null.
         */
        fun newInstance(headerImage: String?, backgroundImage: String?): HorseRacingFragment {
            return HorseRacingFragment().apply {

                arguments = Bundle().apply {
                    putString(KEY_HEADER_IMAGE, headerImage)
                    putString(KEY_BACKGROUND_IMAGE, backgroundImage)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so no layout params from a parent are applied to the
        // root.
        _binding = FragmentHorseRacingBinding.inflate(inflater)
        super.onCreateView(inflater, container, savedInstanceState)
        initView()
        return binding.root
    }

    private fun initView() {
        // `Glide.with(this)` ties each load to this fragment's lifecycle. `requireArguments`
        // throws if the fragment was created without arguments rather than through `newInstance`.
        Glide.with(this).load(requireArguments().getString(KEY_HEADER_IMAGE, "")).into(binding.headerImageView)
        Glide.with(this).load(requireArguments().getString(KEY_BACKGROUND_IMAGE, "")).into(binding.backgroundImageView)
    }

}
