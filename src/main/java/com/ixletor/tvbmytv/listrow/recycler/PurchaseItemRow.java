/*
 * Renders one purchasable offer in a purchase list and reports the user's taps back to the list.
 * bindViewHolderData fills a Holder from the TVODPurchasableItem target: the title, description
 * lines from the long or ticket description, the terms text and the quota badge. It also sets up a
 * purchase button whose look and click behaviour depend on the allow-purchase flag, the redeem
 * flag, the list mode and the item's Google product id. The chained setters and the showInfo flag
 * are read afresh on each bind, so they must be set before binding. Button and info taps go to
 * BaseRecyclerEvent.onRowBtnClick with a Bundle whose "action" entry is ACTION_PURCHASE or
 * ACTION_INFO.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.fragment.PurchaseListFragment;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.model.OfferGroup;
import com.ixletor.tvbmytv.model.UpSellPurchasableItem;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

public class PurchaseItemRow extends BaseRecyclerRow {
    /**
     * These are the values of the "action" entry in the Bundle passed to onRowBtnClick, and they
     * tell purchase taps and info taps apart.
     */
    public static String ACTION_PURCHASE = "purchase";
    public static String ACTION_INFO = "info";
    /**
     * The offer shown; every click Bundle carries it under "target".
     */
    TVODPurchasableItem target;
    /**
     * Carried in the purchase-tap Bundle under "offerGroup"; the info-tap Bundle leaves it out.
     */
    OfferGroup.Group offerGroup;
    /**
     * When false, the purchase button is hidden and none of its click handling is set up.
     */
    private boolean buttonVisible = true;
    /**
     * The expanded state lives on the row, not the holder, so it survives view recycling; each
     * bind shows or hides the expandable content from it.
     */
    private boolean showInfo = false;
    /**
     * When set, the description comes from the ticket description and the button reads redeem. It
     * also skips the in-app branch that needs a Google product id and hides the auto-renew line.
     */
    private boolean isRedeem = false;
    /**
     * Stays null unless setMode is called; at bind time it is compared against InAppPurchase.
     */
    private PurchaseListFragment.Mode mode;

    public PurchaseItemRow(TVODPurchasableItem target, OfferGroup.Group offerGroup) {
        this.target = target;
        this.offerGroup = offerGroup;
    }

    /**
     * Returns this so calls can be chained, e.g. new PurchaseItemRow(item,
     * group).setMode(m).setButtonVisible(true).
     */
    public PurchaseItemRow setButtonVisible(boolean b) {
        buttonVisible = b;
        return this;
    }

    public PurchaseItemRow setMode(PurchaseListFragment.Mode m) {
        this.mode = m;
        return this;
    }

    public PurchaseItemRow setIsRedeem(boolean b) {
        isRedeem = b;
        return this;
    }

    public boolean getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(boolean f) {
        showInfo = f;
    }

    /**
     * Only flips the flag; the expandable content changes on screen at the next bind of this row.
     */
    public void toggleInfo() {
        showInfo = !showInfo;
    }

    public boolean isInAppPurchaseRow() {
        return mode == PurchaseListFragment.Mode.InAppPurchase;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_purchase, parent, false);

        return new Holder(v);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        String remainString = "";
        Holder viewHolder = (Holder) holder;
        viewHolder.text_title.setText(target.getTitle());
        // Splitting on a newline always yields at least one element, even for an empty string, so
        // the first description line is always set.
        String[] description = isRedeem ? target.getLongTicketDescription().split("\\n") : target.getLongDescription().split("\\n");
        if (description.length > 0)
            viewHolder.text_description1.setText(description[0]);
        if (description.length > 1)
            viewHolder.text_description2.setText(description[1]);
        // Worked example: "A\nB\nC\nD" puts A in the first line and B in the second. The remainder
        // block gets "CD", because the lines from index 2 on are joined with no separator.
        if (description.length > 2) {
            for (int i = 0; i < description.length; i++) {
                if (i >= 2)
                    remainString += description[i];
            }
            viewHolder.text_description_subtitle.setVisibility(View.VISIBLE);
            viewHolder.text_description_remain.setVisibility(View.VISIBLE);
            viewHolder.text_description_remain.setText(remainString);
        } else {
            // With two or fewer lines, the extra-description block is hidden and its subtitle text
            // is cleared.
            viewHolder.text_description_subtitle.setVisibility(View.GONE);
            viewHolder.text_description_subtitle.setText("");
            viewHolder.text_description_remain.setVisibility(View.GONE);
        }

        // The auto-renew notice shows only for a non-redeem item that has a Google product id and
        // whose IAP SKU type is "subs". Its text is set in every case.
        if ((isRedeem || TextUtils.isEmpty(target.google_product_id) || !target.getIAPSKUType().equals("subs"))) {
            viewHolder.text_description3.setVisibility(View.GONE);
        } else {
            viewHolder.text_description3.setVisibility(View.VISIBLE);
        }
        viewHolder.text_description3.setText(SniperManager.getAppString("auto_renew_iap_subscription"));

        // The terms subtitle is shown only when the item has terms text.
        if (!TextUtils.isEmpty(target.getTC())) {
            viewHolder.text_tnc_subtitle.setVisibility(View.VISIBLE);
            viewHolder.text_tnc.setText(target.getTC());
        } else {
            viewHolder.text_tnc_subtitle.setVisibility(View.GONE);
        }

        if (showInfo)
            viewHolder.expand_content_view.setVisibility(View.VISIBLE);
        else
            viewHolder.expand_content_view.setVisibility(View.GONE);

        // There are four outcomes. A purchased up-sell item hides the button. An item not allowed
        // for sale shows a grey, inert button. In in-app mode, a non-redeem item without a Google
        // product id shows a grey button with a website message. Anything else gets a live Buy or
        // Redeem button.
        if (buttonVisible) {

            // Returning here means the info icon, agreement text and quota badge below are not set
            // during this bind.
            if (target instanceof UpSellPurchasableItem && ((UpSellPurchasableItem) target).purchased) {
                viewHolder.text_purchase.setVisibility(View.GONE);
                return;
            } else {
                viewHolder.text_purchase.setVisibility(View.VISIBLE);
                // The second description line is replaced by the stop-selling notice. The empty
                // listener replaces any listener left from an earlier bind of a recycled view, so
                // the grey button does nothing.
                if (!target.isAllowPurchase()) {
                    viewHolder.text_purchase.setBackgroundResource(R.drawable.rounded_grey_solid);
                    viewHolder.text_description2.setText(SniperManager.getAppString("stop_selling_text"));
                    viewHolder.text_purchase.setOnClickListener(v -> {
                    });
                } else if (!isRedeem && mode.equals(PurchaseListFragment.Mode.InAppPurchase) && TextUtils.isEmpty(target.google_product_id)) {
                    viewHolder.text_purchase.setBackgroundResource(R.drawable.rounded_grey_solid);
                    viewHolder.text_purchase.setText(SniperManager.getAppString("special_offer_in_website_msg"));
                    viewHolder.text_purchase.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    viewHolder.text_purchase.setOnClickListener(v -> {
                    });
                } else {
                    // Set Text
                    if (isRedeem) {
                        viewHolder.text_purchase.setText(viewHolder.text_purchase.getResources().getString(R.string.TXT_Redeem));
                    } else {
                        viewHolder.text_purchase.setText(viewHolder.text_purchase.getResources().getString(R.string.TXT_Buy));
                    }
                    viewHolder.text_purchase.setBackgroundResource(R.drawable.btn_purchase);
                    // Taps on a non-purchasable item are dropped. Otherwise the tapped view, this
                    // row and a Bundle holding the purchase action, target and offerGroup go to
                    // the event handler.
                    viewHolder.text_purchase.setOnClickListener(v -> {
                        if (!target.isPurchasable())
                            return;

                        Bundle b = new Bundle();
                        b.putSerializable("action", PurchaseItemRow.ACTION_PURCHASE);
                        b.putSerializable("target", target);
                        b.putSerializable("offerGroup", offerGroup);
                        event.onRowBtnClick(v, this, b);
                    });
                }
            }
        } else {
            viewHolder.text_purchase.setVisibility(View.GONE);
        }


        // Info taps carry only the action and the target. The listener is reattached on each bind,
        // so it uses the event passed to the latest bind.
        viewHolder.image_info.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putSerializable("action", PurchaseItemRow.ACTION_INFO);
            b.putSerializable("target", target);
            event.onRowBtnClick(v, this, b);
        });

        // The text comes from the app-string lookup, with a built-in two-line default passed
        // alongside the key. The whole string is then underlined so it reads as a link.
        String tandc = SniperManager.getAppString("get_campaign_details", "按此了解計劃詳情、條約及細則\n如繼續，即表示同意");
        SpannableString spannableString = new SpannableString(tandc);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
        viewHolder.text_agree_tnc.setText(spannableString);
        // Tapping the agreement text replays a click on the info icon, so it sends the same
        // ACTION_INFO Bundle.
        viewHolder.text_agree_tnc.setOnClickListener(v -> {
            viewHolder.image_info.performClick();

        });

        // The quota badge takes its text, colour, background and visibility from the item itself.
        viewHolder.text_quota.setText(target.getQuotaText());
        viewHolder.text_quota.setTextColor(target.getQuotaTextColor());
        viewHolder.text_quota.setBackground(target.getRightRoundQuotaTextBackground());
        viewHolder.text_quota.setVisibility(target.getQuotaTextVisibility());
    }

    public TVODPurchasableItem getTarget() {
        return target;
    }


    public OfferGroup.Group getOfferGroup() {
        return offerGroup;
    }


    /**
     * Looks up each child view once per inflated layout, so that binds only set values.
     */
    static class Holder extends RecyclerView.ViewHolder {
        public View container_view, expand_content_view;
        public TextView text_title;
        public TextView text_description1;
        public TextView text_description2;

        public TextView text_description3;

        public TextView text_purchase;

        public ImageView image_info;

        public TextView text_tnc_subtitle;
        public TextView text_tnc;
        public TextView text_agree_tnc;
        public TextView text_quota;
        public TextView text_description_subtitle;
        public TextView text_description_remain;

        public Holder(View v) {
            super(v);
            container_view = v.findViewById(R.id.containerView);
            expand_content_view = v.findViewById(R.id.layoutExpandContent);
            text_title = (TextView) v.findViewById(R.id.title);
            text_description1 = (TextView) itemView.findViewById(R.id.description1);
            text_description2 = (TextView) itemView.findViewById(R.id.description2);
            text_description3 = (TextView) itemView.findViewById(R.id.description3);
            text_description_subtitle = (TextView) itemView.findViewById(R.id.textDescriptionSubTitle);
            text_description_remain = (TextView) itemView.findViewById(R.id.textDescriptionRemain);
            text_purchase = (TextView) itemView.findViewById(R.id.text_purchase);
            text_quota = itemView.findViewById(R.id.quotaText);

            text_tnc_subtitle = (TextView) itemView.findViewById(R.id.textDescriptionSubTitle);
            text_tnc = (TextView) itemView.findViewById(R.id.textTnc);

            image_info = (ImageView) itemView.findViewById(R.id.imageInfo);

            text_agree_tnc = itemView.findViewById(R.id.textAgreeTnc);
        }
    }
}
