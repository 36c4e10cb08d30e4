/*
 * Shows a dialog holding a medal table built from a ResponseOlympic, with a title, a header row
 * and six fixed data rows. showDialog makes a title-less, centred dialog with a transparent
 * background that closes on an outside touch, shows it and then fills the bound layout. Each cell
 * falls back to "-" when its data is missing, so fewer than six content entries leave rows of
 * dashes, and entries past the sixth are not shown.
 */
package com.ixletor.tvbmytv.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.cydara.mytvsuper.databinding.LayoutOlympicTableBinding
import com.cydara.mytvsuper.databinding.LayoutOlympicTableRowBinding
import com.cydara.mytvsuper.databinding.LayoutOlympicTableRowHeaderBinding
import helper.ConfigHelper
import model.olympic.Olympic
import model.olympic.ResponseOlympic
import model.olympic.getCountry
import model.olympic.getTitle

class OlympicTableDialog {
    companion object {
        fun showDialog(act: Activity, responseOlympic: ResponseOlympic) {
            val dialog = Dialog(act)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val wlp: WindowManager.LayoutParams? = dialog.window?.attributes
            wlp?.gravity = Gravity.CENTER
            dialog.window?.attributes = wlp
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(true)
            val binding = LayoutOlympicTableBinding.inflate(act.layoutInflater)
            dialog.setContentView(binding.root)
            dialog.show()
            bindOlympicItem(binding,responseOlympic)
        }

        fun bindOlympicItem(binding: LayoutOlympicTableBinding, responseOlympic: ResponseOlympic){
            binding.textTableTitle.text = responseOlympic.getTitle()
            // The header follows the app language: the English column names for English, and the
            // other name list for any other language.
            bindOlympicItemHeader(
                binding = binding.layoutRowHeader,
                header = if (ConfigHelper.appLanguage == ConfigHelper.AppLanguage.English) responseOlympic.columnNameEn else responseOlympic.columnNameTc
            )
            // Rows 2, 4 and last share one background colour and rows 1, 3 and 5 share another,
            // which gives alternating row colours.
            setBackgroundColor(listOf(binding.layoutRow2.root,binding.layoutRow4.root,binding.layoutRowLast.root),"#ABEBFF")
            setBackgroundColor(listOf(binding.layoutRow1.root,binding.layoutRow3.root,binding.layoutRow5.root),"#FFFFFF")

            // Each row is bound to the content entry at the same position, and getOrNull turns a
            // short or null list into rows of dashes.
            bindOlympicItem(binding.layoutRow1,responseOlympic.content?.getOrNull(0))
            bindOlympicItem(binding.layoutRow2,responseOlympic.content?.getOrNull(1))
            bindOlympicItem(binding.layoutRow3,responseOlympic.content?.getOrNull(2))
            bindOlympicItem(binding.layoutRow4,responseOlympic.content?.getOrNull(3))
            bindOlympicItem(binding.layoutRow5,responseOlympic.content?.getOrNull(4))
            bindOlympicItem(binding.layoutRowLast,responseOlympic.content?.getOrNull(5))
        }
        /**
         * Only the first, second and sixth header cells are bolded and filled; the other cells
         * keep what the layout gives them.
         */
        fun bindOlympicItemHeader(binding: LayoutOlympicTableRowHeaderBinding,header: List<String>?){
            setTextBold(listOf(binding.textColumn1,binding.textColumn2,binding.textColumn6))
            binding.textColumn1.text = header?.getOrNull(0) ?: "-" //Rank
            binding.textColumn2.text = header?.getOrNull(1) ?: "-" //Country
            binding.textColumn6.text = header?.getOrNull(5) ?: "-" //Total
        }

        fun setBackgroundColor(view: List<View>,color: String){
            view.forEach {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // callers pass #RRGGBB strings.
                it.setBackgroundColor(Color.parseColor(color))
            }
        }
        fun setTextBold(view: List<TextView>){
            view.forEach {
                it.setTypeface(it.typeface, Typeface.BOLD)
            }
        }
        /**
         * Fills one row from the entry's rank, country, gold, silver, bronze and total, using "-"
         * for a null entry or a null field.
         */
        fun bindOlympicItem(binding: LayoutOlympicTableRowBinding,olympic: Olympic?){
            binding.textColumn1.text = olympic?.rank ?: "-"
            binding.textColumn2.text = olympic?.getCountry() ?: "-"
            binding.textColumn3.text = olympic?.gold ?: "-"
            binding.textColumn4.text = olympic?.silver ?: "-"
            binding.textColumn5.text = olympic?.bronze ?: "-"
            binding.textColumn6.text = olympic?.total ?: "-"
        }
    }
}
