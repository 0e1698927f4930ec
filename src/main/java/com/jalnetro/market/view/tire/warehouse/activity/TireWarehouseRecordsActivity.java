/*
 * Lists tire dispatch records and lets the user filter them by licence plate. The records adapter
 * comes from the controller superclass, and refreshData(keyword) reloads it, where an empty
 * keyword means no filter. The controller reports back through onSearchCallback, which sets the
 * title, and through refreshHasData or refreshNoData, which toggle the list against the empty view
 * described by the three empty-state hooks. Tapping a row opens the detail screen through the
 * router using that row's uuid.
 */
package com.jalnetro.market.view.tire.warehouse.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.warehouse.controller.TireWarehouseRecordsController;

import lib.phenix.com.swipetorefresh.OverScrollLayout;

@Router("tire_warehouse_record")
public class TireWarehouseRecordsActivity extends TireWarehouseRecordsController implements AdapterView.OnItemClickListener {

    /**
     * The list's container; it is swapped with the empty view and is also what
     * getContainEmptyViewFrameLayoutNeedShowView returns.
     */
    private OverScrollLayout mOverScrollLayout;
    private ListView lvTireStorages;
    private EditText etSearchInputCon;
    private ImageButton btnDeleteInputCon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tirewarehouse_records);
    }

    @Override
    protected void initView() {
        mOverScrollLayout = (OverScrollLayout) findViewById(R.id.overscroll);
        lvTireStorages = (ListView) findViewById(R.id.lv_storagerecord);
        lvTireStorages.setOnItemClickListener(this);
        // The adapter getter is called here before the mAppendableTireWarehouseRecordsAdapter
        // field is read below.
        lvTireStorages.setAdapter(getAppendableTireWarehouseRecordsAdapter());

        initSearchView();
        // The first load uses an empty keyword, so all records are fetched.
        mAppendableTireWarehouseRecordsAdapter.refreshData("");
    }

    private void initSearchView() {
        etSearchInputCon = (EditText) findViewById(R.id.search_et);
        etSearchInputCon.setHint("输入车牌号码查询出库记录");
        btnDeleteInputCon = (ImageButton) findViewById(R.id.btn_delete);

        // All visibility changes to the clear button go through this wrapper.
        final WatchedView btnDeleteInputConWatchedView = new WatchedView(btnDeleteInputCon);
        btnDeleteInputCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which hides the button as well;
                // the list is then reloaded without a filter.
                etSearchInputCon.setText("");
                mAppendableTireWarehouseRecordsAdapter.refreshData("");
                btnDeleteInputConWatchedView.setVisibility(View.GONE);
            }
        });

        etSearchInputCon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only toggles the clear button. A search runs on the IME search action or
                // the Enter key, not on each keystroke.
                if (etSearchInputCon.getText().toString().length() > 0) {
                    btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                } else {
                    btnDeleteInputConWatchedView.setVisibility(View.GONE);
                }
            }
        });

        etSearchInputCon.setOnEditorActionListener((v, actionId, event) -> {
            // event is null for plain IME actions, so it is null-checked before its key code is
            // read. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                closeInput();
                etSearchInputCon.clearFocus();
                if (StringUtils.isBlank(etSearchInputCon.getText().toString())) {
                    btnDeleteInputConWatchedView.setVisibility(View.GONE);
                } else {
                    btnDeleteInputConWatchedView.setVisibility(View.VISIBLE);
                }
                // The raw text is sent, while the button check uses isBlank: text of only spaces
                // hides the button but is still sent as the keyword.
                mAppendableTireWarehouseRecordsAdapter.refreshData(etSearchInputCon.getText().toString());
                return true;
            }
            return false;
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen reads this uuid from its router parameter.
        Routers.open(TireWarehouseRecordsActivity.this, RouterUtils.getTireWarehouseRecordDetailRouterPath(mAppendableTireWarehouseRecordsAdapter.getItem(position).uuid));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("出库记录");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onSearchCallback(String keyword) {
        if (StringUtils.isBlank(keyword)) {
            setToolbarTitle("出库记录");
        } else {
            setToolbarTitle(keyword + "的出库记录");
        }
    }

    @Override
    public void refreshNoData() {
        super.refreshNoData();
        mOverScrollLayout.setVisibility(View.GONE);
    }

    @Override
    public void refreshHasData() {
        super.refreshHasData();
        mOverScrollLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This returns the same overscroll layout that refreshNoData hides.
     */
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return findViewById(R.id.overscroll);
    }

    @Override
    public String getEmptyHintText() {
        return "暂无记录";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_list_empty;
    }
}
