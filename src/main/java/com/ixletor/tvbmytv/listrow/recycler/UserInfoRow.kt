/*
 * Shows the signed-in account's identity and subscribed plan as one recycler row, in one of two
 * layouts chosen by a shared flag on the companion object. The flag is read once when the holder
 * is created, to pick which binding to inflate, and again on every bind, to pick which binding
 * type to cast to and fill in. So it must hold the same value for a holder across both calls. All
 * text is read fresh from the current account on each bind.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.isEmailLogin
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.LayoutProfileMainScreenUserInfoBinding
import com.cydara.mytvsuper.databinding.LayoutUserInfoRowBinding
import extension.getMemberPlanDisplayName
import helper.user.UserAccountHelper

class UserInfoRow : BaseRecyclerRow() {

    companion object {
        /**
         * Shared by every instance of this row, and read both in onCreateViewHolder and
         * bindViewHolderData.
         */
        var isNewLayout = false
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Both branches are typed as ViewDataBinding so that a single holder class can carry
        // either layout.
        val binding: ViewDataBinding = if (isNewLayout) {
            LayoutUserInfoRowBinding.inflate(layoutInflater, parent, false)
        }
        else {
            LayoutProfileMainScreenUserInfoBinding.inflate(layoutInflater, parent, false)
        }
        return UserInfoHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        (viewHolder as UserInfoHolder).bind(isNewLayout)
    }

    internal class UserInfoHolder(private val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(isNewLayout: Boolean) {
            if (isNewLayout) {
                val binding = binding as LayoutUserInfoRowBinding
                val appName = App.me.getString(R.string.app_name_mytv)
                // Accounts that log in by email show their email. Any other account shows bossId,
                // and with no account at all the name is null.
                val name = if (UserAccountHelper.currentBossAccount?.isEmailLogin == true) {
                    UserAccountHelper.currentBossAccount?.email
                }
                else {
                    UserAccountHelper.currentBossAccount?.bossId
                }
                val nameText = "${name} ($appName)"
                binding.bossIdText.text = nameText

                // Label, one space, then the plan's display name. A missing account interpolates
                // as the text null.
                val subTitleText = App.me.getString(R.string.TXT_Subscribed_Service) + " " + UserAccountHelper.currentBossAccount?.getMemberPlanDisplayName()
                binding.userPlanText.text = subTitleText
            }
            else {
                val binding = binding as LayoutProfileMainScreenUserInfoBinding
                // Together these make the id a single line that scrolls as a marquee indefinitely.
                // A marquee only runs while the view is selected, hence isSelected is set to true.
                binding.textBossId.marqueeRepeatLimit = -1
                binding.textBossId.setHorizontallyScrolling(true)
                binding.textBossId.setSingleLine(true)
                binding.textBossId.isSelected = true
                binding.textBossId.ellipsize = TextUtils.TruncateAt.MARQUEE
                binding.textBossId.text = if (UserAccountHelper.currentBossAccount?.isEmailLogin == true) {
                    UserAccountHelper.currentBossAccount?.email
                }
                else {
                    UserAccountHelper.currentBossAccount?.bossId
                }
                // Wraps the plan name in parentheses, so "Gold" becomes "(Gold)".
                binding.textUserPlan.text = String.format("(%s)", UserAccountHelper.currentBossAccount?.getMemberPlanDisplayName())
            }
        }

    }
}
