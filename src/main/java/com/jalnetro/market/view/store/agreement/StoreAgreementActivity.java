/*
 * Shows the store's agreement list in a ListView and opens a browser page for the agreement the
 * user taps. Each onResume calls refreshData, which queues a Gson request. Its response moves the
 * base class into the loadedButNoData or loadedWithData state and hands the list to the adapter.
 * The three load-state overrides also show or hide an explanation footer, so the footer is visible
 * only while the list has rows. A tapped row's contract type becomes the storeSignContractType
 * query parameter of the detail URL.
 */
package com.jalnetro.market.view.store.agreement;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.store.agreement.adapter.StoreAgreementListAdapter;
import com.jalnetro.market.view.store.agreement.bean.GsonStoreAgreementListBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 门店中心 - 我的协议界面
 */
@Router("agreement_list")
public class StoreAgreementActivity extends BaseContainEmptyViewActivity {

    private StoreAgreementListAdapter adapter;
    private ListView listView;
    /**
     * Explanation shown under the list; it stays null until initView runs, which is why the
     * load-state callbacks null-check it.
     */
    private View footView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_agreement);
    }
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return findViewById(R.id.swipe_container);
    }
    @Override
    protected void initView() {
        super.initView();
        listView = (ListView) findViewById(R.id.listView);
        adapter = new StoreAgreementListAdapter(this);
        // Inflated with the list as parent but not attached, so the footer gets list layout params
        // without being added to the list twice.
        footView = LayoutInflater.from(this).inflate(R.layout.footview_store_agreement_list_explain, listView, false);
        // The footer sits inside a FrameLayout, so footView can be switched between GONE and
        // VISIBLE while the list keeps one fixed footer row around it.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(footView,0,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
        // Hidden until a load reports data, so an empty or failed list shows no explanation.
        footView.setVisibility(View.GONE);
        listView.addFooterView(frameLayout);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((adapterView, view, i, l) ->
        {
            // addFooterView without data makes the wrapping adapter return null for the footer
            // row, so this null check stops a tap on the explanation from opening anything.
            GsonStoreAgreementListBean.Data itemdata = (GsonStoreAgreementListBean.Data) adapterView.getAdapter().getItem(i);
            if (itemdata == null) {
                return;
            }
            Map<String,String> params = new HashMap<>();
            // Only the contract type identifies the agreement to the detail page; status and dates
            // are not passed on.
            params.put("storeSignContractType", String.valueOf(itemdata.storeSignContractType));
            // The parameter is appended to the native detail URL, and the result is routed to the
            // in-app browser rather than to another native screen.
            Routers.open(StoreAgreementActivity.this, RouterUtils.getBrowserRouterPath(HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getNATIVE_API_STORE_AGREEMENT_DETAIL(),params)));
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The list reloads every time the screen returns to the front, so a status changed on the
        // detail page shows up after going back.
        refreshData();
    }

    @Override
    public void loadedButNoData() {
        super.loadedButNoData();
        if(footView == null){
            return;
        }
        footView.setVisibility(View.GONE);
    }

    @Override
    public void loadedWithData() {
        super.loadedWithData();
        if(footView == null){
            return;
        }
        footView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadedWithError() {
        super.loadedWithError();
        if(footView == null){
            return;
        }
        footView.setVisibility(View.GONE);
    }

    @Override
    public String getEmptyHintText() {
        return "暂无协议";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_universal_list_empty;
    }
    @Override
    public void refreshData() {
        // The request is sent without parameters, and all of its outcomes end in one of the base
        // class load states.
        GsonRequest<GsonStoreAgreementListBean> request = new GsonRequest<>
                (URLInterface.Companion.getNATIVE_API_STORE_AGREEMENT_LIST(), null,
                        GsonStoreAgreementListBean.class,
                        response -> {
                            // A response that fails the shared validity check is treated the same
                            // as an empty list, not as an error.
                            if (FunctionUtils.isGsonDataVaild(response, StoreAgreementActivity.this)) {
                                // A null or empty list also counts as no data, so the adapter is
                                // only ever given a non-empty list from here.
                                if(CollectionUtils.isEmpty(response.data)){
                                    loadedButNoData();
                                    return;
                                }
                                // The state is switched before setData, so the footer becomes
                                // visible in the same pass as the rows arrive.
                                loadedWithData();
                                adapter.setData(response.data);
                            } else {
                                loadedButNoData();
                            }
                        }, error -> {
                    // A network or parse failure uses showLoadError; loadedWithError is not called
                    // from this path.
                    showLoadError();
                });
        // The loading indicator is shown before queueing, so a fast response cannot finish before
        // the indicator appears.
        showLoadingToast();
        addRequestToRequestQueue(request);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("我的协议");
        Toolbar actionBarToolbar = getActionBarToolbar();
        actionBarToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        actionBarToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

}
