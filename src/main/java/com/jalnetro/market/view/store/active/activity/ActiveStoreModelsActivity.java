/*
 * Fetches store activity templates from the server and shows each one as a card inside a vertical
 * container. Choosing a card's copy button returns that template to the calling screen as a result
 * and closes this screen. initView finds the container and then starts the request. The success
 * callback either switches to the empty state or marks data as loaded and builds the cards.
 * onPostCreate sets up the toolbar title and a back arrow that acts like the back button.
 */
package com.jalnetro.market.view.store.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.store.active.bean.GsonActiveStoreModelEntity;
import com.jalnetro.market.view.store.active.bean.RsActiveStoreData;

import java.util.List;

@SuppressWarnings({"deprecation", "unchecked"})
@Router("store_active_models")
public class ActiveStoreModelsActivity extends BaseContainEmptyViewActivity {

    // Holds one inflated card per template; addView empties it before each fill, so a later
    // response replaces the cards instead of adding to them.
    private LinearLayout linearViewTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_store_models);
    }

    @Override
    protected void initView() {
        super.initView();
        // The container is looked up before the request is sent, because the success callback
        // writes straight into it.
        linearViewTop = (LinearLayout) findViewById(R.id.linearViewTop);
        requestActiveModels();
    }

    /**
     * 请求门店活动案例
     */
    private void requestActiveModels() {
        String url = URLInterface.Companion.getACTIVE_STORE_MODELS_POST();
        GsonRequest<GsonActiveStoreModelEntity> request = new GsonRequest<>(url,
                GsonActiveStoreModelEntity.class, new Response.Listener<GsonActiveStoreModelEntity>() {
            @Override
            public void onResponse(GsonActiveStoreModelEntity response) {
                // Swipe refreshing stops before the validity check, so the indicator ends on both
                // the empty and the data path; the error path only calls showLoadError.
                stopSwipeRefreshing();
                // A response that fails the shared validity check, or has a null data list, shows
                // the empty state and builds no cards.
                if (!FunctionUtils.isGsonDataVaild(response, ActiveStoreModelsActivity.this) || response.data == null) {
                    loadedButNoData();
                    return;
                }
                loadedWithData();
                addView(response.data);
            }
        }, error -> showLoadError());
        // The loading toast is shown before the request is queued, so it is already visible if the
        // response comes back quickly.
        showLoadingToast();
        addRequestToRequestQueue(request);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("门店活动案例");
        Toolbar toolbarView = getActionBarToolbar();
        toolbarView.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbarView.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * UI布局
     *
     * @param activeStoreListData
     */
    private void addView(List<RsActiveStoreData> activeStoreListData) {
        linearViewTop.removeAllViews();
        for (final RsActiveStoreData item : activeStoreListData) {
            View viewTop = View.inflate(this, R.layout.item_store_active_model_top, null);
            TextView titleTv = viewTop.findViewById(R.id.titleTv);
            TextView timeTv = viewTop.findViewById(R.id.timeTv);
            ImageView activeImg = viewTop.findViewById(R.id.activeImg);
            TextView contentTv = viewTop.findViewById(R.id.contentTv);

            // The two times are joined as given with a single dash; begin A and end B display as
            // "活动时间：A-B".
            String time = "活动时间：" + item.getBeginTm() + "-" + item.getEndTm();
            titleTv.setText(item.getTitle());
            timeTv.setText(time);
            Glide.with(this)
                    .load(item.getPhotoUrl())
                    .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.default_banner_background))
                    .into(activeImg);
            contentTv.setText(item.getContent());
            Button copyBtn = viewTop.findViewById(R.id.copyBtn);
            copyBtn.setText("把\"" + item.getTitle() + "\"复制到我的门店活动");
            copyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The id is set to 0 on the item object itself before it goes into the intent,
                    // so the caller receives id 0 rather than the template's id, and the item this
                    // card was built from also keeps id 0.
                    item.setId(0L);
                    // The caller reads the chosen template from the result intent under the key
                    // "ACTIVE_RSACTIVESTORE".
                    intent.putExtra("ACTIVE_RSACTIVESTORE", item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            // The int argument is an index, not a layout size; MATCH_PARENT is -1, and an index of
            // -1 adds the card at the end, so cards keep the order of the response list.
            linearViewTop.addView(viewTop, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    // No empty-state image, hint text or target view is supplied to the base class: this returns 0
    // and the next two overrides return null.
    @Override
    public int getEmptyImageResource() {
        return 0;
    }

    @Override
    public String getEmptyHintText() {
        return null;
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return null;
    }
}
