/*
 * Shows one image whose source string arrives through newInstance as the KEY_IMAGE argument; Glide
 * loads it once the view exists.
 */
package com.ixletor.tvbmytv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.cydara.mytvsuper.databinding.FragmentImageBinding

class ImageFragment : TVBFragment() {
    companion object {
        const val KEY_IMAGE = "KEY_IMAGE"
        /**
         * Puts the image in the arguments bundle, the only place it is read from, which Android
         * keeps across fragment recreation.
         */
        fun newInstance(imageRes: String): ImageFragment {
            val fragment = ImageFragment()
            val bundle = Bundle()
            bundle.putString(KEY_IMAGE, imageRes)
            fragment.arguments = bundle

            return fragment
        }
    }

    private lateinit var binding: FragmentImageBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentImageBinding.inflate(inflater, container, false)
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no argument nothing is loaded and the view stays as inflated; Glide.with(view) ties
        // the load to the lifecycle of the view's host.
        arguments?.getString(KEY_IMAGE)?.let {
            Glide.with(binding.imageView)
                .load(it)
                .into(binding.imageView)
        }
    }
}
