/*
 * Lists tire storage records in a ListView backed by the inherited adapter and opens a detail
 * screen for the tapped record. The adapter is attached once in initView and refreshed in every
 * onResume, which also covers returning from the detail screen. refreshData from the controller
 * contract does nothing here.
 */
package com.jalnetro.market.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnetro.market.R;
import com.jalnetro.market.controller.TireStorageFragmentController;
import com.jalnetro.market.controller.TireStoragesController;
import com.jalnetro.market.view.activity.TireStoragesActivity;
import com.jalnetro.market.view.activity.TireStoragesDetailActivity;

public class TireStorageFragment extends TireStorageFragmentController implements
        AdapterView.OnItemClickListener {
    private static final String TAG = TireStorageFragment.class.getSimpleName();
    private Context mContext;
    private ListView lvTireStorages;
    public static TireStoragesActivity mActivity;

    /**
     * Only the last argument, MODE, ends up in the inherited __MODE field. The context and
     * controller are stored directly on the new instance rather than in arguments.
     */
    public static TireStorageFragment getInstance(Context context, int __MODE,
            TireStoragesController controller, int MODE) {
        TireStorageFragment mTireStorageFragment = new TireStorageFragment();
        mTireStorageFragment.mContext = context;
        mTireStorageFragment.controller = controller;
        mTireStorageFragment.__MODE = MODE;
        return mTireStorageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_tire_storage_list,
                        container,
                        false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
    }

    public void initView(View rootView) {
        lvTireStorages = (ListView) rootView.findViewById(R.id.lv_tirestorage);
        lvTireStorages.setOnItemClickListener(this);
        // getTireStoragesAdapter supplies the list's adapter, while clicks and onResume go through
        // the tireStoragesAdapter field.
        lvTireStorages.setAdapter(getTireStoragesAdapter());
    }

    @Override public void refreshData(Context context, boolean needLoodingDialog) {
        //no impl
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen receives only the sn of the item at the tapped position, under the
        // "sn" extra.
        Intent openTireStorageDetailIntent = new Intent(getContext(), TireStoragesDetailActivity.class);
        openTireStorageDetailIntent.putExtra("sn", tireStoragesAdapter.getItem(position).sn);
        startActivity(openTireStorageDetailIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the adapter's data whenever the fragment resumes, including the first time after
        // onViewCreated.
        TireStorageFragment.this.tireStoragesAdapter.refreshData();
    }
}
