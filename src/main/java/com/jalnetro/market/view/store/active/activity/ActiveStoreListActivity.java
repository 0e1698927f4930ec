/*
 * Shows the list through ActiveStoreListAdapter, which holds the rows and loads the pages. This
 * activity handles navigation and the server calls. Editing an item and adding one both go to the
 * add screen under the same request code. Setting the default and deleting send only the
 * activity's id, and on success the adapter updates its rows directly rather than reloading.
 */
package com.jalnetro.market.view.store.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.base.dialog.CommonDialog;
import com.jalnetro.market.view.base.dialog.listener.OnAlertDialogListener;
import com.jalnetro.market.view.show.bean.upload.SellerShowUniversalIdBean;
import com.jalnetro.market.view.store.active.adapter.ActiveStoreListAdapter;
import com.jalnetro.market.view.store.active.bean.RsActiveStoreData;

/**
 * 我的门店活动: the store's own activities, page by page (ActiveStoreListAdapter). A tap opens the
 * activity for editing, a long press offers to delete it, the row's check mark sets or clears the
 * default activity, and the add button opens a new one. Returning from the edit screen with a
 * saved activity reloads the list.
 */
@Router("store_active_list")
public class ActiveStoreListActivity extends BaseContainEmptyViewActivity {

    /**
     * Shared by editing and adding, so a save from either one reloads the list.
     */
    private static final int REQUEST_CODE_EDIT = 1;

    private ActiveStoreListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_store_list);
    }

    @Override
    protected void initView() {
        super.initView();
        ListView listView = findViewById(R.id.listView);
        mAdapter = new ActiveStoreListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A position without an item does nothing.
            RsActiveStoreData item = mAdapter.getItem(position);
            if (item != null) {
                Intent intent = Routers.resolve(this, RouterUtils.getStoreActiveAddRouterPath());
                // The add screen reads this key in onCreate, so it opens as an edit with the
                // item's id.
                intent.putExtra(ActiveStoreAddActivity.EXTRA_ACTIVE_STORE, item);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            RsActiveStoreData item = mAdapter.getItem(position);
            if (item != null) {
                // The dialog is left alone on cancel; deleting starts only on confirm.
                CommonDialog.showCommonDialog(this, "确认删除\"" + item.getTitle() + "\"?", new OnAlertDialogListener() {
                    @Override
                    public void OnConfirmClick() {
                        requestDeleteActiveStore(item);
                    }

                    @Override
                    public void OnCancelClick() {
                    }
                });
            }
            // Returning true consumes the long press, so the item click does not fire as well.
            return true;
        });
        // No extra is passed, so the add screen starts with an empty activity with id 0.
        findViewById(R.id.addBtn).setOnClickListener(v -> Routers.openForResult(this,
                RouterUtils.getStoreActiveAddRouterPath(), REQUEST_CODE_EDIT));
        // First load, once the adapter is attached.
        refreshData();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("门店活动");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The base class's refresh runs first, then the adapter reloads its data.
        mAdapter.refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the list as it was.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            refreshData();
        }
    }

    /**
     * Sets the activity as the store's default, or clears it when it already is; on success the
     * rows show the new state.
     */
    public void requestAvailableActiveStore(RsActiveStoreData data) {
        addRequestToRequestQueue(new GsonPostJsonRequest<>(URLInterface.Companion.getACTIVE_STORE_AVAILABLE_POST(),
                idBody(data), BaseGsonFormat.class, response -> {
            stopSwipeRefreshing();
            if (FunctionUtils.isGsonDataVaild(response, this)) {
                // Only the affected rows change; the list is not fetched again.
                mAdapter.onRefreshItem(data);
            }
        }, error -> showLoadError()));
        showLoadingToast();
    }

    /**
     * Deletes the activity; on success its row leaves the list.
     */
    public void requestDeleteActiveStore(RsActiveStoreData data) {
        addRequestToRequestQueue(new GsonPostJsonRequest<>(URLInterface.Companion.getACTIVE_STORE_DELETE_POST(),
                idBody(data), BaseGsonFormat.class, response -> {
            stopSwipeRefreshing();
            if (FunctionUtils.isGsonDataVaild(response, this)) {
                mAdapter.onDeleteItem(data);
                // Deleting the last row switches to the empty view, with the hint and image given
                // below.
                if (mAdapter.getCount() < 1) {
                    loadedButNoData();
                }
            }
        }, error -> showLoadError()));
        showLoadingToast();
    }

    private String idBody(RsActiveStoreData data) {
        SellerShowUniversalIdBean bean = new SellerShowUniversalIdBean();
        // The id is sent as text, so id 12 becomes {"id":"12"} in the body.
        bean.id = String.valueOf(data.getId());
        return new Gson().toJson(bean);
    }

    @Override
    public String getEmptyHintText() {
        return "还没有门店活动";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_histroy_install_fee_empty;
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // The list is the content this base class pairs with the empty hint.
        return findViewById(R.id.listView);
    }
}
