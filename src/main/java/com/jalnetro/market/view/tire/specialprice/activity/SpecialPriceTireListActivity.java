/*
 * Shows special-price tires as tabbed pages in a ViewPager, one list fragment per content entry of
 * the advertisement bean, with a single untitled page when there are no entries. The bean and the
 * starting page index are taken from saved state when the activity is recreated, otherwise from
 * the launch intent, and both are saved again in onSaveInstanceState. initView wires the buttons,
 * then either asks the controller to load the bean or passes the one already held to writeData.
 * writeData rebuilds the fragments and titles, sets the menu button and selects the starting page.
 * Item updates are forwarded to every fragment, and each fragment's countdown is stopped on pause.
 */
package com.jalnetro.market.view.tire.specialprice.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.DraggableImageButton;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.main.bean.GsonMainHomeAdvertisementBean;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.controller.SpecialPriceTireListController;
import com.jalnetro.market.view.tire.specialprice.fragment.SpecialPriceTireListFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

@Router(value = "special_offer", intParams = "position")
public class SpecialPriceTireListActivity extends SpecialPriceTireListController {
    private ViewPager mViewPager;
    private List<SpecialPriceTireListFragment> mListFragment = new ArrayList<>();
    private SmartTabLayout mTabLayout;
    private Button menuButton;
    private DraggableImageButton goToActivityExplainButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_price_tire_list);

        // Saved state wins over the intent, so a recreated screen reopens on the page the user was
        // on rather than the one it was launched with.
        if (savedInstanceState != null) {
            //这里的存在说明我们的属性已经重新给与了值 所以直接用即可
            titleAndIdJson = (GsonMainHomeAdvertisementBean) savedInstanceState.getSerializable(GsonMainHomeAdvertisementBean.class.getSimpleName());
            intentPosition = savedInstanceState.getInt("position");
        } else {
            // Without a "position" extra the first page (index 0) is selected.
            intentPosition = getIntent().getIntExtra("position", 0);
        }

        // Covers a fresh launch and a bundle without the bean; if the intent has none either, the
        // field stays null and initView asks the controller to load it.
        if (titleAndIdJson == null) {
            titleAndIdJson = (GsonMainHomeAdvertisementBean) getIntent().getSerializableExtra(GsonMainHomeAdvertisementBean.class.getSimpleName());
        }
    }

    /**
     * Both values are stored so recreation restores the same tabs and page without loading the
     * bean again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(GsonMainHomeAdvertisementBean.class.getSimpleName(), titleAndIdJson);
        outState.putInt("position", intentPosition);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("特价商品");
        Toolbar mToolbar = getActionBarToolbar();
        //修改导航栏图标
        mToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        mTabLayout = (SmartTabLayout) findViewById(R.id.smarttab);
        menuButton = (Button) findViewById(R.id.menu_button);
        goToActivityExplainButton = (DraggableImageButton) findViewById(R.id.go_to_activity_explain);
        goToActivityExplainButton.setOnClickListener(view -> {
            Routers.open(this, RouterUtils.getBrowserRouterPath(URLInterface.Companion.getSITE_URL_SPECIAL_PRICE_TIRE_ACTIVE_RULE()));
        });
        findViewById(R.id.go_to_order_list_explain).setOnClickListener(view -> {
            Routers.open(this, RouterUtils.getTireOrderRecordRouterPath());
        });
        mViewPager = (ViewPager) findViewById(R.id.pager);

        if (titleAndIdJson == null) {
            loadTitleAndJson();
        } else {
            writeData(titleAndIdJson);
        }
    }

    /**
     * Both branches make the button visible; only its label and target route differ, the cart when
     * true and the past special offers when false.
     */
    protected void setMenuButtonRouter(boolean showCart) {
        if (showCart) {
            menuButton.setText("购物车");
            menuButton.setOnClickListener(view -> {
                Routers.open(this, RouterUtils.getSpecialPriceTirePurchaseListRouterPath());
            });
        } else {
            menuButton.setText("往期特价");
            menuButton.setOnClickListener(view -> {
                Routers.open(this, RouterUtils.getSpecialPriceTireHistoryTireListRouterPath());
            });
        }
        menuButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void refreshItem(GsonUniversalSpecialPriceTireItemInfoBean itemInfoBean) {
        // With no fragments yet this does nothing; otherwise every fragment receives the same
        // bean.
        if (!CollectionUtils.isEmpty(mListFragment)) {
            for (int i = 0; i < mListFragment.size(); i++) {
                mListFragment.get(i).refreshItem(itemInfoBean);
            }
        }
    }

    @Override
    protected void writeData(GsonMainHomeAdvertisementBean titleAndIdJson) {
        // A fresh list replaces any earlier one, so refreshItem and onPause only reach the
        // fragments of the latest data.
        mListFragment = new ArrayList<>();

        List<String> mListTitle = new ArrayList<>();
        // A null bean or null data counts as showCart false.
        setMenuButtonRouter(titleAndIdJson != null && titleAndIdJson.data != null && titleAndIdJson.data.showCart);
        if (titleAndIdJson != null && titleAndIdJson.data != null && !CollectionUtils.isEmpty(titleAndIdJson.data.content)) {
            //配置TabLayout title
            mTabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < titleAndIdJson.data.content.size(); i++) {
                // A blank title falls back to a numbered one: a blank third entry (i = 2) gets
                // "活动3".
                mListTitle.add(StringUtils.isBlank(titleAndIdJson.data.content.get(i).title) ? ("活动" + (i + 1)) : titleAndIdJson.data.content.get(i).title);
                mListFragment.add(SpecialPriceTireListFragment.getInstance(this, titleAndIdJson.data.content.get(i).id));
            }
        } else {
            //根本不显示
            mTabLayout.setVisibility(View.GONE);
            // One empty title and one fragment with id 0 keep the adapter's titles and pages the
            // same length while the tab strip is hidden.
            mListTitle.add("");
            mListFragment.add(SpecialPriceTireListFragment.getInstance(this, 0));

        }
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mListFragment, mListTitle.toArray(new String[mListTitle.size()]));
        mViewPager.setAdapter(adapter);
        //通过反射直接设置当前页
        try {
            // Any exception from this reflective write is only printed; the setCurrentItem call
            // below still runs, and ViewPager clamps an index beyond the last page to the last
            // page.
            Field curItemField = mViewPager.getClass().getField("mCurItem");
            curItemField.setAccessible(true);
            curItemField.setInt(mViewPager, intentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mViewPager.setCurrentItem(intentPosition);
        // Bound last, after the adapter and current item are set, so the strip reflects the final
        // pages and selection.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mListFragment == null) {
            return;
        }
        // Stops each fragment's countdown while the screen is paused.
        for (SpecialPriceTireListFragment fragment : mListFragment) {
            fragment.stopCountDown();
        }
    }

}
