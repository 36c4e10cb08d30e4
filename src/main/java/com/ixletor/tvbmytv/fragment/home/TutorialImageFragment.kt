/*
 * Shows one tutorial image, loaded by Glide from a URL passed in the fragment arguments, with an
 * optional close button. newInstance stores the URL and the close-button flag in a Bundle, and
 * onViewCreated reads them back before setupViews runs. GIF URLs load as animated GIFs with 10 dp
 * rounded corners, and every other URL loads with 20 dp corners. The host gets a callback through
 * onGlideLoadFinished when the load ends and through onCloseButtonClicked when the close button is
 * tapped. Both callbacks are plain nullable properties that the host assigns.
 */
package com.ixletor.tvbmytv.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixletor.tvbmytv.app.App
import com.cydara.mytvsuper.databinding.FragmentHomeTutorialImageBinding

class TutorialImageFragment() : Fragment() {
    lateinit var binding: FragmentHomeTutorialImageBinding
    /**
     * Called on both success and failure, so a host waiting on it continues even if the image
     * never loads.
     */
    var onGlideLoadFinished: (() -> Unit)? = null
    var onCloseButtonClicked: (() -> Unit)? = null
    private lateinit var tutorialImageUrl: String
    private var isShowCloseButton: Boolean = false

    companion object {
        const val keyTutorialImageUrl = "keyTutorialImageUrl"
        const val keyIsShowCloseButton = "keyIsShowCloseButton"

        fun newInstance(tutorialImageUrl: String, isShowCloseButton: Boolean): TutorialImageFragment {
            return TutorialImageFragment().apply {
                val bundle = Bundle()
                bundle.putString(keyTutorialImageUrl, tutorialImageUrl)
                bundle.putBoolean(keyIsShowCloseButton, isShowCloseButton)
                arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHomeTutorialImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing URL becomes an empty string, which makes setupViews return before the close
        // button is handled, so the button keeps its layout visibility and gets no click listener.
        tutorialImageUrl = arguments?.getString(keyTutorialImageUrl) ?: ""
        isShowCloseButton = arguments?.getBoolean(keyIsShowCloseButton) ?: false
        setupViews()
    }

    private fun setupViews() {
        if (tutorialImageUrl.isEmpty()) return
        // The match is case-sensitive, so "a.gif" takes the GIF branch and "a.GIF" takes the
        // static branch with 20 dp corners.
        if (tutorialImageUrl.endsWith(".gif")) {
            val requestOptions =
                RequestOptions().transforms(RoundedCorners(App.dpToPx(10)))
            Glide.with(binding.tutorialImage).asGif().load(tutorialImageUrl).apply(requestOptions).listener(loadFinishedListener()).into(binding.tutorialImage)
        } else {
            val requestOptions =
                RequestOptions().transforms(RoundedCorners(App.dpToPx(20)))
            Glide.with(binding.tutorialImage).load(tutorialImageUrl).apply(requestOptions).listener(loadFinishedListener()).into(binding.tutorialImage)
        }
        if (isShowCloseButton) {
            binding.closeImage.visibility = View.VISIBLE
            binding.closeImage.setOnClickListener {
                onCloseButtonClicked?.invoke()
            }
        } else {
            binding.closeImage.visibility = View.GONE
        }
    }

    /**
     * Generic so one listener type fits both the GIF request and the plain drawable request;
     * returning false lets Glide still put the resource or error into the target.
     */
    private fun <T : Any> loadFinishedListener(): RequestListener<T> = object : RequestListener<T> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
            onGlideLoadFinished?.invoke()
            return false
        }

        override fun onResourceReady(resource: T, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            onGlideLoadFinished?.invoke()
            return false
        }
    }
}
