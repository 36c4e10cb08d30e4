/*
 * Lists user accounts in a RecyclerView, one row per account, showing an id-type label, the
 * account id and a selected or unselected icon. Each row forwards taps on its root to the click
 * callback along with that row's account.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.LayoutAccountInfoRowBinding
import helper.user.UserAccountHelper
import model.AccountType
import model.UserAccount

class UserAccountAdapter(
    private val accounts: List<UserAccount>,
    private val onClickedListener: (UserAccount) -> Unit
) :
    RecyclerView.Adapter<UserAccountAdapter.ViewHolder>() {

    class ViewHolder(private val binding: LayoutAccountInfoRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(account: UserAccount, onClickedListener: (UserAccount) -> Unit) {
            // TVB_MEMBER_ID shows the member-id label; every other type shows the customer-id
            // label.
            binding.topTextView.text =
                App.me.getString(
                    if (account.type == AccountType.TVB_MEMBER_ID) R.string.TXT_MENU_TVB_Member_Id
                    else R.string.TXT_MENU_Customer_Id
                )
            // Only an exact, case-sensitive match with SALES_CHANNEL_CTM adds the phone, giving
            // for example "A1 / 852 91234567"; otherwise the row shows just the id.
            binding.bottomTextView.text =
                if (UserSubscriptionManager.SALES_CHANNEL_CTM.equals(
                        account.salesChannel,
                        false
                    )
                )
                    "${account.id} / ${account.areaCode} ${account.mobileNumber}" else account.id

            binding.root.setOnClickListener {
                onClickedListener(account)
            }

            // Selection is matched by id and read only at bind time, so the icons refresh only
            // when rows are rebound. With no current account, rows with a non-null id show as
            // unselected.
            val isCurrent = UserAccountHelper.currentUserAccount?.id == account.id
            binding.rightImageView.setImageResource(
                if (isCurrent) R.drawable.select_account_on
                else R.drawable.select_account_off
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserAccountAdapter.ViewHolder {
        return ViewHolder(
            LayoutAccountInfoRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    override fun onBindViewHolder(holder: UserAccountAdapter.ViewHolder, position: Int) {
        holder.bind(accounts[position], onClickedListener)
    }
}
