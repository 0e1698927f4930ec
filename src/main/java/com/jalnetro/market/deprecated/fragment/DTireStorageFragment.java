/*
 * Fragment showing tire storage records in a list; tapping a row opens the detail screen for that
 * record. getInstance sets the context, controller and mode on the parent's fields. initView
 * attaches the adapter from getTireStoragesAdapter to the list. onResume asks the adapter to
 * reload every time the fragment returns to the foreground.
 */
package com.jalnetro.market.deprecated.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.deprecated.activity.DTireStoragesDetailActivity;
import com.jalnetro.market.deprecated.controller.DTireStorageFragmentController;
import com.jalnetro.market.deprecated.controller.DTireStoragesController;

@Deprecated
public class DTireStorageFragment extends DTireStorageFragmentController implements AdapterView.OnItemClickListener{

    private static final String TAG = DTireStorageFragment.class.getSimpleName();
    private ListView lvTireStorages;

    public static DTireStorageFragment getInstance(Context context, int totalCount, DTireStoragesController controller, int MODE) {
        DTireStorageFragment mInstance = new DTireStorageFragment();
        mInstance.mContext = context;
        mInstance.controller = controller;
        // The mode is kept in the parent's __MODE field for the parent code to read.
        mInstance.__MODE=MODE;
        return mInstance;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_storage_list;
    }

    @Override
    protected void initView(View mView) {
        super.initView(mView);
        {
            lvTireStorages = (ListView) mView.findViewById(R.id.lv_tirestorage);
            lvTireStorages.setOnItemClickListener(this);
        }
        {
            // The click listener is already set, so rows respond as soon as the adapter fills the
            // list.
            lvTireStorages.setAdapter(getTireStoragesAdapter());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detailIntent = new Intent(getContext(), DTireStoragesDetailActivity.class);
        // The tapped row's sn is read from tireStoragesAdapter by list position and passed under
        // the key "sn".
        detailIntent.putExtra("sn",tireStoragesAdapter.getItem(position).sn);
        startActivity(detailIntent);
    }

    @Override
    public void refreshData(Context mContext,boolean needShowLooddingDialog) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes changes made on the detail screen show up when the user
        // returns.
        tireStoragesAdapter.refreshData();
    }
}
