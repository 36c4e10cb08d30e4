/*
 * Renders one selectable danmaku text option in a chat list, and keeps the selected position in
 * companion state that every row shares. didSelectedOption stores that position and schedules a
 * delayed reset on freqCapHandler. bindViewHolderData compares each row's position with
 * selectedIndex to choose the highlighted or plain background. Both the reset and the vote-mode
 * redraw call notifyDataSetChanged, so every row rebinds against the new index.
 */
package com.ixletor.tvbmytv.listrow.recycler.im_chat

import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.LSSPlayerHelper
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartImChatDanmakuTextCellBinding

class DanmakuTextRow (
    private val data: IDanmakuTextRowData
) : BaseRecyclerRow() {

    companion object
    {
        var selected: Boolean = false
        var selectedIndex = -1
        var freqCapRunnable: Runnable? = null
        var freqCapHandler: Handler = Handler()

        fun didSelectedOption(recyclerView: RecyclerView, selectedPosition: Int) {
            // Selecting the same position again returns here, so its pending reset is neither
            // cancelled nor restarted.
            if (selectedPosition == selectedIndex)
                return

            selectedIndex = selectedPosition

            // Cancels the previous reset so that it cannot clear the new selection before the new
            // interval ends.
            freqCapRunnable?.let { freqCapHandler.removeCallbacks(it) }

            // Clears the selection once the frequency cap has passed, unless in vote mode
            freqCapRunnable = Runnable {
                if (!LSSPlayerHelper.isVoteMode()) {
                    selectedIndex = -1
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }

            // freqCapCanned is multiplied by 1000 to give milliseconds; for example, 5 gives a
            // 5000 ms delay before the reset.
            freqCapRunnable?.let { freqCapHandler.postDelayed(it, LSSPlayerHelper.freqCapCanned*1000)}

            // In vote mode the reset keeps the index, so the list is redrawn now to show the new
            // highlight.
            if (LSSPlayerHelper.isVoteMode()) {
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PartImChatDanmakuTextCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        val viewHolder = viewHolder as ViewHolder
        viewHolder.danmakuText.text = data.text

        // After this step, selected is true only when this row's position equals selectedIndex;
        // with selectedIndex 3, row 3 gets the selected drawable and row 4 the plain one.
        if (selectedIndex == position) {
            selected = true
        } else if (selected) {
            selected = false
        }

        viewHolder.danmakuText.setBackgroundResource(if (selected) R.drawable.rounded_im_chat_danmaku_text_selected else R.drawable.rounded_im_chat_danmaku_text)

        viewHolder.binding.root.setOnClickListener {
            // A true result highlights the tapped cell at once, without waiting for a rebind.
            if (data.onClickListener(position)) {
                selected = true
                viewHolder.danmakuText.setBackgroundResource(R.drawable.rounded_im_chat_danmaku_text_selected)
            }
        }

    }

    class ViewHolder(val binding: PartImChatDanmakuTextCellBinding) : RecyclerView.ViewHolder(binding.root) {
        val danmakuText: TextView = binding.danmakuText
    }
}
