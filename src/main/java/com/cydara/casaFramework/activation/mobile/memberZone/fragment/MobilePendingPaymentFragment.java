/*
 * Displays a total amount and a list of pending payment records, both taken from the fragment's
 * arguments under the keys "totalAmount" and "pendingPaymentRecordList". When the activity is
 * ready, the fragment sets the title and back button on a GeneralActivity host, formats the total,
 * and binds the record list to a ListView through an inner BaseAdapter. If no arguments bundle is
 * present, the total and the list are left untouched.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.activity.GeneralActivity;
import com.cydara.casaFramework.activation.mobile.utils.PendingPaymentRecord;
import com.cydara.casaFramework.deviceModel.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class MobilePendingPaymentFragment extends Fragment {

    private static final String TAG = MobilePendingPaymentFragment.class.getSimpleName();

    private View mView;
    private TextView totalAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_mobile_pending_payment, null);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initUI();
        setUI();
    }

    private void initUI() {

        if (isAdded()) {
            if (getActivity() instanceof GeneralActivity) {
                ((GeneralActivity) getActivity()).setActionBarTitle(getString(R.string.pending_title));
                ((GeneralActivity) getActivity()).showBackButton(R.drawable.btn_nav_back);
            }
        }

        totalAmount = mView.findViewById(R.id.total_amount);

    }

    private void setUI() {

        Bundle bundle = getArguments();

        if (bundle != null) {

            // The total gets two decimals in the default locale, so 1234.5 becomes "HK$1234.50". A
            // missing key reads as 0.0 and shows "HK$0.00".
            totalAmount.setText("HK$" + String.format(Locale.getDefault(), "%.2f", bundle.getDouble("totalAmount")));

            ArrayList<PendingPaymentRecord> pendingPaymentRecordList = bundle.getParcelableArrayList("pendingPaymentRecordList");
            initListView(pendingPaymentRecordList);
        }
    }

    /**
     * Converts density-independent pixels to pixels using the current display density, truncating
     * toward zero; at density 2.0, 8.5dp gives 17 and 8.3dp gives 16.
     */
    public int dipToPixels(float dipValue) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    private void initListView(ArrayList<PendingPaymentRecord> pendingPaymentRecordList) {

        ListView listView = mView.findViewById(R.id.pending_payment_list_view);
        PendingPaymentAdapter adapter = new PendingPaymentAdapter(pendingPaymentRecordList);
        listView.setAdapter(adapter);
    }

    /**
     * Adapts the record list to rows and tolerates a null list by reporting zero rows.
     */
    private class PendingPaymentAdapter extends BaseAdapter {

        ArrayList<PendingPaymentRecord> recordList;

        PendingPaymentAdapter(ArrayList<PendingPaymentRecord> recordList) {
            this.recordList = recordList;
        }

        @Override
        public int getCount() {

            if (recordList != null) {
                return recordList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {

            if (recordList != null) {
                return recordList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // getItem can return null only when recordList is null, and getCount is then 0, so no
            // row is requested.
            PendingPaymentRecord item = (PendingPaymentRecord) getItem(position);

            if (convertView == null) {
                // A new row is inflated only when there is no recycled view. A recycled row keeps
                // its old state, so every field below is set on each call.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.mobile_pending_payment_item, parent, false);
            }

            TextView pendingItem = convertView.findViewById(R.id.pending_item);
            TextView pendingDescription = convertView.findViewById(R.id.pending_description);
            TextView amount = convertView.findViewById(R.id.amount);
            TextView dueDate = convertView.findViewById(R.id.due_date);
            View dummyView = convertView.findViewById(R.id.dummy_layout);

            // Row labels are 1-based: position 0 reads as the pending-item string followed by "
            // 1".
            pendingItem.setText(getString(R.string.pending_item) + " " + (position + 1));

            // Chooses the Chinese or English description based on Utils.isLanguageZh(), and uses
            // the previous-statement string when the chosen one is null.
            String desc = Utils.isLanguageZh() ? item.descriptionChi : item.descriptionEng;
            if (desc == null)
                desc = getString(R.string.pending_previous_statement);

            pendingDescription.setText(desc);

            // The amount is appended as stored, with no two-decimal formatting like the total.
            amount.setText("HK$" + item.amount);

            dueDate.setText(item.dueDate);

            // Only the last row shows the trailing spacer
            if ((position + 1) == getCount()) {

                // With 3 rows, only position 2 shows the spacer. The other rows set it GONE
                // explicitly because a recycled former last row would otherwise keep it visible.
                dummyView.setVisibility(View.VISIBLE);
            } else {
                dummyView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
