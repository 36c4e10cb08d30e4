/*
 * Shows the customers passed in as a JSON argument as a grid of selectable cards and, on a tap,
 * forwards to the next activation step. The list is parsed with Gson once the activity exists and
 * handed to an inner adapter; an empty list shows an alert whose OK goes back. Tablets get a
 * six-column grid where each full row holds three cards and the leftover cards share the last row,
 * while phones get two spaced columns. A tap writes the customer's token and ID into this
 * fragment's own argument bundle, which is passed to whichever fragment the EU consent flags
 * select.
 */
package com.cydara.casaFramework.activation.mobile.login;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.MobileActivationActivity;
import com.cydara.casaFramework.activation.mobile.utils.GridSpacingItemDecoration;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.casaFramework.deviceModel.Utils;
import com.cydara.sharedLib.activation.activity.BaseActivity;
import com.cydara.sharedLib.activation.network.model.Customer;
import com.cydara.sharedLib.activation.utils.TrackingBroadcast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MobileCustomerListFragment extends Fragment {

    private static final String TAG = "MobileCustomerListFragment";
    private View mView;
    private Bundle bundle;
    private RecyclerView recyclerView;
    private CustomerListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_customer_list, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only MobileActivationActivity has its top navigation shown; other hosts are left
        // unchanged.
        if (getActivity() instanceof MobileActivationActivity)
            ((MobileActivationActivity) getActivity()).setNavTopVisibility(true);

        initUI();
        setUI();
    }

    private void initUI() {
        recyclerView = mView.findViewById(R.id.customer_recycler_view);
    }

    private void setUI() {

        // The same Bundle object is kept and later modified when a card is tapped, then set as the
        // next fragment's arguments, so keys from earlier steps travel forward with it.
        bundle = getArguments();

        if (bundle != null) {
            String customerListJsonString = bundle.getString("customerListString", null);
            // The anonymous TypeToken subclass keeps the generic element type, which a plain List
            // class would lose, so Gson builds Customer objects. Gson creates an ArrayList for a
            // List type, which is what makes the assignment below work.
            Type type = new TypeToken<List<Customer>>() {
            }.getType();
            ArrayList<Customer> customerArray = new Gson().fromJson(customerListJsonString, type);
            setRecyclerView(customerArray);
        }

        // The screen-open event is sent even when no arguments were supplied.
        if (getActivity() != null)
            TrackingBroadcast.sendTrackingBroadcastPV(getActivity(), "scnOpen", "selectprofile");
    }

    private void setRecyclerView(ArrayList<Customer> customerList) {

        if (customerList.size() > 0) {
            boolean isTablet = false;
            if (getActivity() != null) {
                // Assumes the host is a BaseActivity; without an activity the phone layout is
                // used.
                isTablet = ((BaseActivity) getActivity()).isTabletDevice();
            }


            mAdapter = new CustomerListAdapter(customerList, isTablet);

            //RecyclerView Set Grid View
            int columns = isTablet ? 6 : 2;
            // Six columns on tablets let rows hold either three cards of span 2 or a leftover pair
            // of span 3 each; phones use two plain columns.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), columns);
            if (isTablet) {
                int totalSize = customerList.size();
                // Each full row holds three cards of span 2. When the count is not a multiple of
                // three, the last count%3 cards split the six columns between them. With 5
                // customers cSize is 2; positions 3 and 4 have 1 and 0 items after them, so each
                // gets span 3 and together they fill one row. With 4 customers only position 3
                // qualifies, and it gets span 6.
                mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int cSize = totalSize % 3;
                        if (cSize == 0) {
                            return 2;
                        }
                        int itemsAfterPosition = totalSize - (position + 1);
                        if (itemsAfterPosition < cSize) {
                            return 6 / cSize;
                        }
                        return 2;
                    }
                });
            } else {
                int spanCount = columns; // 2 columns
                int spacing = 20;
                boolean includeEdge = true;
                // Spacing is added only on phones; tablet cards are spaced by the margins set in
                // onBindViewHolder.
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

            }
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);
        } else {
            // An empty list leaves the grid without an adapter and shows a general error whose OK
            // button navigates back.
            promptAlertDialogWithBackpressed("general_error");
        }

    }

    /**
     * Adapter over the parsed customers. isTablet decides how each card's layout parameters are
     * changed and, together with the item count, how the leftover cards are aligned.
     */
    private class CustomerListAdapter extends RecyclerView.Adapter {
        boolean isTablet;
        ArrayList<Customer> customerList;

        CustomerListAdapter(ArrayList<Customer> customerList, boolean isTablet) {
            this.customerList = customerList;
            this.isTablet = isTablet;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            final View customerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_customer_item, parent, false);
            return new CustomerViewHolder(customerView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CustomerViewHolder) {
                CustomerViewHolder customerViewHolder = ((CustomerViewHolder) holder);

                final Customer customer = (Customer) getItem(position);
                if (customer != null) {
                    // The tracking event, with the 1-based card position and the customer ID, is
                    // sent before routing, so it is recorded even when routing pushes nothing.
                    customerViewHolder.itemView.setOnClickListener(v -> {
                        if (getActivity() != null)
                            TrackingBroadcast.sendTrackingBroadcastUI(getActivity(), "btnClick", "submit",
                                    "SelectProfile", Integer.toString(position + 1), customer.getId());

                        // The token is written into the fragment's own argument bundle, so it
                        // stays there and goes to whichever fragment goToTermOfService pushes.
                        bundle.putString("temp_login_token", customer.getTempLoginToken());
                        goToTermOfService(customer.getId(),
                                customer.isAcceptanceOfEUCookiesPolicy(),
                                customer.isAcceptanceOfEUPrivacyNotice(),
                                customer.isNeedAcceptanceOfEUThirdPartyPromo()
                        );
                    });

                    customerViewHolder.id_2.setText(customer.getId());
                    // The description follows the app language: the Chinese text when Utils
                    // reports Chinese, otherwise the English text.
                    customerViewHolder.description.setText(Utils.isLanguageZh() ? customer.getCurrentUICustomerDescriptionChi() : customer.getCurrentUICustomerDescriptionEng());

                    if (isTablet) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) customerViewHolder.customer.getLayoutParams();

                        // Casts to MobileActivationActivity for the dp conversion, so tablet
                        // binding requires that host.
                        int margin = ((MobileActivationActivity) getActivity()).dpToPx(16);
                        layoutParams.setMargins(margin, margin, margin, margin);

                        // Matches the span lookup. When two cards are left over, each takes half
                        // the row, so the first is pushed to the end of its cell and the second to
                        // the start, and the pair meets at the row's centre. With one card left
                        // over, it spans the whole row and CENTER centres it.
                        if (getItemCount() % 3 == 2) {
                            if (position == getItemCount() - 2) {
                                layoutParams.gravity = Gravity.END;
                            } else if (position == getItemCount() - 1) {
                                layoutParams.gravity = Gravity.START;
                            } else {
                                layoutParams.gravity = Gravity.CENTER;
                            }
                        } else {
                            layoutParams.gravity = Gravity.CENTER;
                        }

                        customerViewHolder.customer.setLayoutParams(layoutParams);
                    } else {
                        // On phones the card and its background image are stretched to the cell
                        // width; FIT_XY with adjustViewBounds off lets the image distort to fill
                        // it.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) customerViewHolder.customer.getLayoutParams();
                        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        customerViewHolder.customer.setLayoutParams(layoutParams);

                        ConstraintLayout.LayoutParams layoutParams_2 = (ConstraintLayout.LayoutParams) customerViewHolder.customerBg.getLayoutParams();
                        layoutParams_2.width=ConstraintLayout.LayoutParams.MATCH_PARENT;
                        customerViewHolder.customerBg.setLayoutParams(layoutParams_2);
                        customerViewHolder.customerBg.setAdjustViewBounds(false);
                        customerViewHolder.customerBg.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                }
            }

        }

        /**
         * Returns null rather than throwing when no list is set; an out-of-range position on a
         * non-null list still throws.
         */
        private Object getItem(int position) {
            if (customerList != null) {
                return customerList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public int getItemCount() {
            if (customerList != null) {
                return customerList.size();
            } else {
                return 0;
            }

        }

        /**
         * Caches the card views once per holder; the view held in id_2 is the layout's title view
         * and shows the customer ID.
         */
        public class CustomerViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout customer;
            public ImageView customerBg;
            public TextView id_2;
            public TextView description;

            CustomerViewHolder(View view) {
                super(view);
                customer = view.findViewById(R.id.customer);
                customerBg = view.findViewById(R.id.customer_bg);
                id_2 = view.findViewById(R.id.title);
                description = view.findViewById(R.id.long_description);
            }
        }

        /**
         * Routes only under MobileActivationActivity. Outside Europe, or in Europe with both the
         * cookies policy and privacy notice accepted and the promo flag true, it goes to
         * MobileBindingMasterFragment. In Europe with both accepted and the flag false, it goes to
         * MobileLoginMarketingFragment. In Europe with either not accepted, it goes to
         * MobileLoginPrivacyNoticeFragment. The two non-binding fragments also receive the three
         * flags.
         */
        private void goToTermOfService(String customerId, boolean acceptanceOfEUCookiesPolicy, boolean acceptanceOfEUPrivacyNotice, boolean NeedAcceptanceOfEUThirdPartyPromo) {
            if (getActivity() instanceof MobileActivationActivity) {
                if (bundle.getBoolean("isInEurope", false)) {
                    // Privacy & cookies feature
                    if (acceptanceOfEUCookiesPolicy && acceptanceOfEUPrivacyNotice) {
                        if (!NeedAcceptanceOfEUThirdPartyPromo) {
                            Fragment frag = new MobileLoginMarketingFragment();
                            bundle.putString("customerId", customerId);
                            bundle.putBoolean("acceptance_of_eu_privacy_notice", acceptanceOfEUPrivacyNotice);
                            bundle.putBoolean("acceptance_of_eu_cookies_policy", acceptanceOfEUCookiesPolicy);
                            bundle.putBoolean("acceptance_of_eu_third_party_promo", NeedAcceptanceOfEUThirdPartyPromo);
                            frag.setArguments(bundle);
                            ((MobileActivationActivity) getActivity()).pushFragment(frag);
                        } else {
                            Fragment frag = new MobileBindingMasterFragment();
                            bundle.putString("customerId", customerId);
                            frag.setArguments(bundle);
                            ((MobileActivationActivity) getActivity()).pushFragment(frag);
                        }
                    } else {
                        Fragment frag = new MobileLoginPrivacyNoticeFragment();
                        bundle.putString("customerId", customerId);
                        bundle.putBoolean("acceptance_of_eu_privacy_notice", acceptanceOfEUPrivacyNotice);
                        bundle.putBoolean("acceptance_of_eu_cookies_policy", acceptanceOfEUCookiesPolicy);
                        bundle.putBoolean("acceptance_of_eu_third_party_promo", NeedAcceptanceOfEUThirdPartyPromo);
                        frag.setArguments(bundle);
                        ((MobileActivationActivity) getActivity()).pushFragment(frag);
                    }
                } else {
                    Fragment frag = new MobileBindingMasterFragment();
                    bundle.putString("customerId", customerId);
                    frag.setArguments(bundle);
                    ((MobileActivationActivity) getActivity()).pushFragment(frag);
                }
            }
        }
    }


    private void promptAlertDialog(String err_msg) {
        new MyAlertDialog(getActivity(), err_msg);
    }

    /**
     * OK calls onBackPressed on the activity; cancel does nothing.
     */
    private void promptAlertDialogWithBackpressed(String err_msg) {
        new MyAlertDialog(getActivity(), err_msg,
                new MyAlertDialog.Callback() {
                    @Override
                    public void onClickOKButton() {
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onClickCancelButton() {
                    }
                });
    }

    /**
     * Builds the dialog from the given text with the error_ok string and null for the remaining
     * arguments.
     */
    private void promptAlertDialogWithMessage(String message) {
        new MyAlertDialog(getActivity(), null, message, getString(R.string.error_ok), null, null);
    }



}
