/*
 * Store honor screen under the route "store_honor_detail": a header with level, grow score and
 * three point ratings filled by one request, and a ListView of rated entries paged by
 * AppendStoreHonorAdapter. initView binds the views, wires two click targets that open the
 * grow-score detail screen or a browser page at the GROUP_SCORE_INFO_POST URL, starts the header
 * request and then the list load. The header request and the list load run independently; the
 * header stays as laid out if its request fails or returns nothing. Both navigation paths first
 * send the user to login when no cookie is stored.
 */
package com.jalnetro.market.view.store.growScore.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.store.growScore.adapter.AppendStoreHonorAdapter;
import com.jalnetro.market.view.store.info.bean.ChangeStoreServiceUploadBean;
import com.jalnetro.market.view.store.info.bean.GsonStoreServiceInfoBean;

@Router("store_honor_detail")
public class StoreHonorActivity extends BaseContainEmptyViewActivity {

    private TextView levelNameTv;
    private TextView levelTv;
    private TextView growScoreTv;
    private TextView servicePointTv;
    private TextView skillPointTv;
    private TextView environmentPointTv;
    private RatingBar serviceBar;
    private RatingBar skillBar;
    private RatingBar environmentBar;
    private ListView mListView;
    private AppendStoreHonorAdapter appendStoreHonorAdapter;
    private LinearLayout levelLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store_honor_detail);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("门店荣誉");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();

        levelNameTv = (TextView) findViewById(R.id.levelNameTv);
        levelTv = (TextView) findViewById(R.id.levelTv);
        growScoreTv = (TextView) findViewById(R.id.growScoreTv);
        levelLayout = (LinearLayout) findViewById(R.id.levelLayout);

        servicePointTv = (TextView) findViewById(R.id.servicePointTv);
        skillPointTv = (TextView) findViewById(R.id.skillPointTv);
        environmentPointTv = (TextView) findViewById(R.id.environmentPointTv);

        serviceBar = (RatingBar) findViewById(R.id.serviceBar);
        skillBar = (RatingBar) findViewById(R.id.skillBar);
        environmentBar = (RatingBar) findViewById(R.id.environmentBar);

        mListView = (ListView) findViewById(R.id.listView);

        // Tapping this layout opens the grow-score detail list; the score button below opens a
        // browser page instead.
        findViewById(R.id.linearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMyGrowScoreDetail();
            }
        });

        findViewById(R.id.growScoreButton).setOnClickListener(v -> goToStoreHonorDetail());

        // Fills the header from its own request; the list below does not depend on it.
        requestStoreInfo();

        appendStoreHonorAdapter = new AppendStoreHonorAdapter(this);
        mListView.setAdapter(appendStoreHonorAdapter);
        // refreshData uses the adapter, so it must follow the setAdapter call.
        refreshData();
    }

    @Override
    public String getEmptyHintText() {
        return "暂无数据";
    }

    /**
     * Stops the spinner at once, then the adapter clears its pages and requests page one.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        stopSwipeRefreshing();
        appendStoreHonorAdapter.refreshData();
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_histroy_install_fee_empty;
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return findViewById(R.id.overscroll);
    }

    //获取服务等级
    public void requestStoreInfo() {
        String url = URLInterface.Companion.getNATIVE_API_STORE_SERVICE_BASE_INFO();
        // Posts with a null body; the response is checked without showing errors or redirecting,
        // so a failed header simply stays unchanged.
        GsonPostJsonRequest gsonRequest = new GsonPostJsonRequest(url, null, GsonStoreServiceInfoBean.class,
                new Response.Listener<GsonStoreServiceInfoBean>() {
                    @Override
                    public void onResponse(GsonStoreServiceInfoBean gsonObservableResults) {
                        if (!FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(gsonObservableResults, StoreHonorActivity.this)
                                || gsonObservableResults.data == null) {
                            return;
                        }

                        ChangeStoreServiceUploadBean data = gsonObservableResults.getChangeStoreServiceUploadBean();
                        if (data == null) {
                            return;
                        }

                        // An empty level hides the whole level row rather than showing blank text.
                        if (TextUtils.isEmpty(data.level)) {
                            levelLayout.setVisibility(View.GONE);
                        } else {
                            levelLayout.setVisibility(View.VISIBLE);
                            levelNameTv.setText(data.levelName);
                            levelTv.setText(data.level);
                        }
                        // A positive gap to the next level is appended: storeScore 80 with
                        // distanceScore 20 shows "80(还差20分升级)"; zero or less shows only "80".
                        if(data.distanceScore > 0) {
                            growScoreTv.setText(data.storeScore + "(还差" + data.distanceScore + "分升级)");
                        } else {
                            growScoreTv.setText(data.storeScore + "");
                        }

                        // Concatenating with "" converts the numeric point to a string for the
                        // TextView.
                        servicePointTv.setText(data.servicePoint + "");
                        // Each point value goes to its rating bar as is; the number of stars and
                        // the step size come from the layout.
                        serviceBar.setRating(data.servicePoint);

                        skillPointTv.setText(data.techPoint + "");
                        skillBar.setRating(data.techPoint);

                        environmentPointTv.setText(data.envPoint + "");
                        environmentBar.setRating(data.envPoint);
                    }
                }, new Response.ErrorListener() {
            // Errors are ignored; the header keeps its layout defaults.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        addRequestToRequestQueue(gsonRequest);
    }

    /**
     * Opens the grow-score detail screen by router path, sending the user to login instead when
     * the stored cookie is empty.
     */
    protected void goToMyGrowScoreDetail() {
        if (StoreHonorActivity.this == null) {
            return;
        }

        if (StringUtils.isEmpty(PhoneConfiguration.getInstance().cookie)) {
            FunctionUtils.JumpToLogin(StoreHonorActivity.this);
            return;
        }


        Routers.open(this, RouterUtils.getGrowScoreDetailPath());
    }
    /**
     * Opens the GROUP_SCORE_INFO_POST URL through the browser router path, with the same login
     * check as goToMyGrowScoreDetail.
     */
    protected void goToStoreHonorDetail() {
        if (StoreHonorActivity.this == null) {
            return;
        }

        if (StringUtils.isEmpty(PhoneConfiguration.getInstance().cookie)) {
            FunctionUtils.JumpToLogin(StoreHonorActivity.this);
            return;
        }

        Routers.open(this, RouterUtils.getBrowserRouterPath(URLInterface.Companion.getGROUP_SCORE_INFO_POST()));
    }
}
