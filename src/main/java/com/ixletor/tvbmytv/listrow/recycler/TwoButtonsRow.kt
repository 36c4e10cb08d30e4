/*
 * Renders a recycler row that holds up to two buttons, each shown either as coloured text or as an
 * image background. The row keeps the configuration, and bindViewHolderData hands it to
 * Holder.bind. Holder.bind decides for each button whether to show it and which style to use, and
 * layoutBackgroundColor is applied to the root only after that. Text buttons are styled through
 * setColorAndText and setButtonBackgroundColor, while image-only buttons get a fixed size and are
 * filled by setBgImage.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.ListTwoButtonsBinding

class TwoButtonsRow(
    private val buttonLeftText: String?,
    private val buttonRightText: String?,
    private val onButtonLeftClicked: (() -> Unit)?,
    private val onButtonRightClicked: (() -> Unit)?,
    private val buttonBackgroundColor: String?,
    private val buttonTextColor: String?,
    private val buttonLeftImageRes: Pair<Int, String>? = null,
    private val buttonRightImageRes: Pair<Int, String>? = null
) : BaseRecyclerRow() {

    /**
     * An optional root background applied after each bind; null leaves the layout's own background
     * in place.
     */
    var layoutBackgroundColor: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        return Holder(
            ListTwoButtonsBinding.inflate(
                LayoutInflater.from(parent!!.context),
                parent,
                false
            )
        )
    }

    override fun bindViewHolderData(
        viewHolder: RecyclerView.ViewHolder?,
        position: Int,
        event: BaseRecyclerEvent?
    ) {
        // contentPaddingHorizon comes from BaseRecyclerRow. At 0 the root keeps its existing
        // padding; otherwise it gets that value on the left and right, with zero top and bottom.
        if (contentPaddingHorizon != 0) {
            (viewHolder as Holder).binding.root.setPadding(contentPaddingHorizon, 0, contentPaddingHorizon, 0)
        }
        (viewHolder as Holder)
            .bind(
                buttonLeftText,
                buttonRightText,
                onButtonLeftClicked,
                onButtonRightClicked,
                buttonBackgroundColor,
                buttonTextColor,
                buttonLeftImageRes,
                buttonRightImageRes
            )
        layoutBackgroundColor?.let { viewHolder.setLayoutBackgroundColor(it) }
    }

    class Holder(val binding: ListTwoButtonsBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setLayoutBackgroundColor(colorInt: Int) {
            binding.root.setBackgroundColor(colorInt)
        }

        /**
         * Text and textColor are always applied, and textColor must be a string Color.parseColor
         * accepts, such as #FFFFFF. The null check uses buttonBgColor but the tint parses
         * backgroundColorHex; bind passes buttonBackgroundColor for both.
         */
        private fun setColorAndText(
            button: Button,
            buttonBgColor: String?,
            viewHolder: Holder,
            textColor: String?,
            backgroundColorHex: String?,
            text: String?
        ) {
            button.text = text;
            button.setTextColor(Color.parseColor(textColor))
            if (buttonBgColor == null) {
                // With no background colour, both the colour and the drawable are cleared, so the
                // button ends up with no background.
                button.setBackgroundColor(0)
                button.background = null
            } else {
                viewHolder.setButtonBackgroundColor(button, Color.parseColor(backgroundColorHex))
            }
        }

        /**
         * A local resource id other than 0 takes precedence over the URL. The URL is loaded
         * asynchronously by Glide, and the background is set only once the drawable is ready.
         */
        private fun setBgImage(button: Button, imageRes: Int?, imageUrl: String?) {
            imageRes?.takeIf { it != 0 }?.let {
                button.setBackgroundResource(it)
                return
            }
            // This is reached only when no non-zero resource id was given. With a null URL the
            // background is left as it was.
            imageUrl?.let {
                Glide.with(button)
                    .load(it)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                            button.background = drawable
                        }
                    })
            }
        }

        fun bind(
            buttonLeftText: String?,
            buttonRightText: String?,
            onButtonLeftClicked: (() -> Unit)?,
            onButtonRightClicked: (() -> Unit)?,
            buttonBackgroundColor: String?,
            buttonTextColor: String?,
            buttonLeftImageRes: Pair<Int, String>?,
            buttonRightImageRes: Pair<Int, String>?
        ) {
            // The left button counts only its text or a non-empty image URL, so a pair with a
            // resource id and an empty URL hides it. The right button shows for any non-null pair.
            val shouldShowButtonLeft =
                buttonLeftText != null ||
                        !TextUtils.isEmpty(buttonLeftImageRes?.second)
            val shouldShowButtonRight = buttonRightText != null || buttonRightImageRes != null

            binding.buttonLeft.apply {
                if (shouldShowButtonLeft) {
                    // A null left callback sets no listener. The right button, by contrast, always
                    // gets a listener, which does nothing when its callback is null.
                    onButtonLeftClicked?.let { onClick ->
                        setOnClickListener { onClick.invoke() }
                    }
                    buttonLeftText?.let {
                        setColorAndText(
                            this,
                            buttonBackgroundColor,
                            this@Holder,
                            buttonTextColor,
                            buttonBackgroundColor,
                            it
                        )
                    } ?: run {
                        // Image-only buttons get a fixed 140 x 40 dp size before their background
                        // is set.
                        layoutParams.width = App.dpToPx(140)
                        layoutParams.height = App.dpToPx(40)
                        buttonLeftImageRes?.let { setBgImage(this, it.first, it.second) }
                    }
                } else {
                    visibility = View.GONE
                }
            }
            binding.buttonRight.apply {
                if (shouldShowButtonRight) {
                    setOnClickListener { onButtonRightClicked?.invoke() }
                    buttonRightText?.let {
                        setColorAndText(
                            this,
                            buttonBackgroundColor,
                            this@Holder,
                            buttonTextColor,
                            buttonBackgroundColor,
                            it
                        )
                    } ?: run {
                        layoutParams.width = App.dpToPx(140)
                        layoutParams.height = App.dpToPx(40)
                        buttonRightImageRes?.let { setBgImage(this, it.first, it.second) }
                    }
                } else {
                    visibility = View.GONE
                }
            }
        }

        private fun setButtonBackgroundColor(button: Button, color: Int) {
            // On tablets the tint is skipped, and the button keeps whatever background it already
            // has.
            if (App.getIsTablet()) return
            // The rounded grey drawable is wrapped and tinted with the parsed colour; for example,
            // #FF0000 yields a red rounded button.
            val btnDrawable =
                AppCompatResources.getDrawable(App.context, R.drawable.btn_round_light_grey)
            val buttonBgDrawable: Drawable? = btnDrawable?.let { drawable ->
                DrawableCompat.wrap(drawable)
            }
            buttonBgDrawable?.let {
                DrawableCompat.setTint(it, color)
                button.background = it
            }
        }
    }
}
