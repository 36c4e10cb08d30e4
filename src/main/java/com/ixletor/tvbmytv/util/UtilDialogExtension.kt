/*
 * Builds a check-in dialog from a data-binding layout, pinned to the bottom of the screen with a
 * transparent window background. It shows the dialog first and then fills in the title, an
 * optional image, one button per option and the description. Each button dismisses the dialog and
 * then passes its option text to the callback. It returns null, without building anything, when
 * the activity is finishing or destroyed.
 */
package com.ixletor.tvbmytv.util

import android.view.ViewGroup
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.app.App
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.DialogMgmCheckinBinding
import com.cydara.mytvsuper.databinding.PartDialogOptionButtonBinding

fun UtilDialog.showCustomCheckInDialog(
    act: Activity,
    title: String?,
    imageUrl: String?,
    dialogOptions: ArrayList<UtilDialog.DialogOption>,
    description: String?,
    orientation: Int,
    callback: UtilDialog.GeneralDialogCallback?,
): AlertDialog? {
    // A finishing or destroyed activity cannot host a dialog window, so callers must handle a null
    // result.
    if (act.isFinishing || act.isDestroyed) {
        return null
    }
    val builder: AlertDialog.Builder = AlertDialog.Builder(act, android.R.style.Theme_Material_Light_Dialog_Alert)
    val inflater: LayoutInflater = act.layoutInflater
    val binding: DialogMgmCheckinBinding =
        DataBindingUtil.inflate(inflater, R.layout.dialog_mgm_checkin, null, false)
    builder.setView(binding.root)
    val alertD: AlertDialog = builder.create()
    // The title feature has to be requested before show(), which sets the dialog's content.
    alertD.requestWindowFeature(Window.FEATURE_NO_TITLE)
    alertD.window?.attributes?.gravity = Gravity.BOTTOM
    alertD.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    alertD.show()

    binding.textTitle.text = title

    // A null or empty URL leaves the image view at its layout visibility, and nothing is loaded.
    if (!TextUtils.isEmpty(imageUrl)) {
        binding.imageView.visibility = View.VISIBLE
        Glide.with(binding.imageView).load(imageUrl).into(binding.imageView)
    }

    binding.layoutOptions.orientation = orientation
    for (option: UtilDialog.DialogOption in dialogOptions) {
        // Attaching to layoutOptions adds the buttons in list order, so the option order decides
        // the button order.
        val button: PartDialogOptionButtonBinding = DataBindingUtil.inflate(inflater, R.layout.part_dialog_option_button, binding.layoutOptions, true)
        val param: LinearLayout.LayoutParams = button.root.getLayoutParams() as LinearLayout.LayoutParams
        // In a horizontal row, zero width with weight 1 shares the row equally. For example, three
        // options each take a third, and every button after the first gets an 8dp left gap.
        if (orientation == LinearLayout.HORIZONTAL) {
            param.width = 0
            param.weight = 1f
            if (dialogOptions.indexOf(option) > 0) {
                param.leftMargin = App.dpToPx(8)
            }
        }

        button.textOption.text = option.option

        val button_param: LinearLayout.LayoutParams = button.textOption.getLayoutParams() as LinearLayout.LayoutParams
        // The label wraps its text but is never narrower than 100dp.
        button_param.width = ViewGroup.LayoutParams.WRAP_CONTENT
        button.textOption.minWidth = App.dpToPx(100)

        button.textOption.setBackgroundResource(option.drawable)
        button.textOption.setOnClickListener(View.OnClickListener {
            // The dialog is dismissed before the callback runs, so the callback never sees it
            // still open.
            alertD.dismiss()
            if (callback != null) {
                callback.onOptionSelected(option.option)
            }
        })
    }

    addText(description, binding.textDescription, false)
    return alertD
}
