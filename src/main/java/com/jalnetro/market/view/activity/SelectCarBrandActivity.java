/*
 * Lets the user pick a car brand, then a series, and optionally an engine and a model year, and
 * returns the choice to the calling screen as a result intent. Brands load through
 * GsonCarBrandListParse into an expandable list, which starts with a fixed grid of popular brands
 * and has a letter side bar. Typing in the search box rebuilds the list from the stored full list.
 * Choosing a brand opens a right-hand drawer whose single ListView walks through up to three
 * steps, each reusing one adapter and swapping header views. If getType() returns null the result
 * is sent after the series step; otherwise it is sent after the year step.
 */
package com.jalnetro.market.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCarBrandSortListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCartSortEngineListBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCartSortEngineTimeListBean;
import com.jalnetro.market.bean.parser.GsonCarBrandListParse;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.SelectCarBrandController;
import com.jalnetro.market.view.adapter.SelectCarBrandAdapter;
import com.jalnetro.market.view.adapter.SelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter;
import com.jalnetro.market.view.adapter.SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter;
import com.jalnetro.market.view.adapter.SelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter;

import java.util.List;

/**
 * Group clicks on the brand list are routed to onChildClick through the OnChildClickListener this
 * class implements. The adapter and cached step data live in SelectCarBrandController.
 */
public class SelectCarBrandActivity extends SelectCarBrandController implements ExpandableListView.OnChildClickListener {

    private ImageButton btn_delete;
    private EditText et_search;
    private TextView toastMessage;

    private LinearLayout loadingHintLinearLayout;
    private ImageView loadingHintImageView;
    private AnimationDrawable loadingHintAnimation;


    /**
     * Brand list, grouped by initial letter. initView expands every group and blocks collapsing.
     */
    private ExpandableListView lvCarBrands;

    private QuickSideBarView quickSideBarView;

    private LinearLayout drawerLinearLayout;
    private DrawerLayout drawerLayout;
    private ImageView drawerFirstHeaderViewLogoImageView;
    private TextView drawerFirstHeaderViewNameTextView;

    /**
     * The drawer's one list, shared by all three steps. It is created lazily in initDrawerListView
     * and keeps the logo header as its first, permanent header.
     */
    private ListView secondListView;

    private List<GsonCarBrandListBean.CarBrandInitialData> searchDataList;
    /**
     * Kept as fields so the same View objects can be added and later removed by identity when the
     * drawer moves between steps.
     */
    private View step2HeaderView;
    private View step3HeaderView;
    String inputStr;
    private WatchedView btn_deleteWatchedView;
    /**
     * Read once in initView. When null, picking a series finishes with a result; otherwise the
     * flow goes on to the engine and year steps.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set here, before initView runs its findViewById calls.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_brand);
        disableSwipeRefresh();//禁用刷新
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard on every touch anywhere in the window, before normal dispatch,
        // so tapping the list or drawer dismisses it.
        closeInput();
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 热门车型
     */
    private View hotCarBrandHeaderView() {
        // Inflated with lvCarBrands as parent but not attached, so lvCarBrands must already be
        // assigned when this runs. Each block below builds a Data entry from a fixed id, logo URL,
        // initial letter and name, and loads the logo through Glide. Its click handler does the
        // same three steps as onChildClick: mark the brand selected, open the drawer, and fill
        // drawer step 1.
        View headerView = LayoutInflater.from(this).inflate(R.layout.headerview_select_car_brand_popular_brand, lvCarBrands, false);
        //大众logo的监听

        {
            final GsonCarBrandListBean.Data data = GsonCarBrandListBean.Data.getData(22, "http://image.tuhu.cn/Images/Logo/dazhong.png", "D", "大众");
            Glide.with(this).load(data.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) headerView.findViewById(R.id.imageView_dazhong));
            // selectCarBrandAdapter is read when the click happens, not at build time, so it
            // resolves to whichever adapter updateListView set most recently.
            headerView.findViewById(R.id.quick_dazhong).setOnClickListener(v -> {
                selectCarBrandAdapter.setSelectBrandId(data.id);
                setDrawerLayoutOpen();
                onCarBrandItemSelect(data.img, data.name, String.valueOf(data.id));
            });
        }
        //本田
        {
            final GsonCarBrandListBean.Data data = GsonCarBrandListBean.Data.getData(15, "http://image.tuhu.cn/Images/Logo/bentian.png", "B", "本田");
            Glide.with(this).load(data.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) headerView.findViewById(R.id.imageView_bentian));
            headerView.findViewById(R.id.quick_bentian).setOnClickListener(v -> {
                selectCarBrandAdapter.setSelectBrandId(data.id);
                setDrawerLayoutOpen();
                onCarBrandItemSelect(data.img, data.name, String.valueOf(data.id));
            });
        }
        //丰田
        {
            final GsonCarBrandListBean.Data data = GsonCarBrandListBean.Data.getData(9, "http://image.tuhu.cn/Images/Logo/fengtian.png", "F", "丰田");
            Glide.with(this).load(data.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) headerView.findViewById(R.id.imageView_fentian));
            headerView.findViewById(R.id.quick_fentian).setOnClickListener(v -> {
                selectCarBrandAdapter.setSelectBrandId(data.id);
                setDrawerLayoutOpen();
                onCarBrandItemSelect(data.img, data.name, String.valueOf(data.id));
            });
        }
        {
            final GsonCarBrandListBean.Data data = GsonCarBrandListBean.Data.getData(10, "http://static.carmarket.example/upload/image/201608/01f7d8d3-d693-44f1-9996-9d4c6aaa4f5e.png", "X", "现代");
            Glide.with(this).load(data.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) headerView.findViewById(R.id.imageView_xiandai));
            headerView.findViewById(R.id.quick_xiandai).setOnClickListener(v -> {
                selectCarBrandAdapter.setSelectBrandId(data.id);
                setDrawerLayoutOpen();
                onCarBrandItemSelect(data.img, data.name, String.valueOf(data.id));
            });
        }
        {
            final GsonCarBrandListBean.Data data = GsonCarBrandListBean.Data.getData(12, "http://image.tuhu.cn/Images/Logo/fute.png", "F", "福特");
            Glide.with(this).load(data.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) headerView.findViewById(R.id.imageView_fute));
            headerView.findViewById(R.id.quick_fute).setOnClickListener(v -> {
                selectCarBrandAdapter.setSelectBrandId(data.id);
                setDrawerLayoutOpen();
                onCarBrandItemSelect(data.img, data.name, String.valueOf(data.id));
            });
        }
        {
            final GsonCarBrandListBean.Data data = GsonCarBrandListBean.Data.getData(50, "http://static.carmarket.example/upload/image/201608/38a90353-dd51-42a5-ab8f-eed86d94daae.png", "X", "雪佛兰");
            Glide.with(this).load(data.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) headerView.findViewById(R.id.imageView_xuefulan));
            headerView.findViewById(R.id.quick_xuefulan).setOnClickListener(v -> {
                selectCarBrandAdapter.setSelectBrandId(data.id);
                setDrawerLayoutOpen();
                onCarBrandItemSelect(data.img, data.name, String.valueOf(data.id));
            });
        }
        {
            final GsonCarBrandListBean.Data data = GsonCarBrandListBean.Data.getData(110, "http://image.tuhu.cn/Images/Logo/bieke.png", "B", "别克");
            Glide.with(this).load(data.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) headerView.findViewById(R.id.imageView_bieke));
            headerView.findViewById(R.id.quick_bieke).setOnClickListener(v -> {
                selectCarBrandAdapter.setSelectBrandId(data.id);
                setDrawerLayoutOpen();
                onCarBrandItemSelect(data.img, data.name, String.valueOf(data.id));
            });
        }
        {
            final GsonCarBrandListBean.Data data = GsonCarBrandListBean.Data.getData(46, "http://image.tuhu.cn/Images/Logo/baoma.png", "B", "宝马");
            Glide.with(this).load(data.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) headerView.findViewById(R.id.imageView_baoma));
            headerView.findViewById(R.id.quick_baoma).setOnClickListener(v -> {
                selectCarBrandAdapter.setSelectBrandId(data.id);
                setDrawerLayoutOpen();
                onCarBrandItemSelect(data.img, data.name, String.valueOf(data.id));
            });
        }
        {
            final GsonCarBrandListBean.Data data = GsonCarBrandListBean.Data.getData(11, "http://static.carmarket.example/upload/image/201608/1f32264f-0027-4362-ab7f-d38cd854555d.png", "B", "奔驰");
            Glide.with(this).load(data.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) headerView.findViewById(R.id.imageView_benchi));
            headerView.findViewById(R.id.quick_benchi).setOnClickListener(v -> {
                selectCarBrandAdapter.setSelectBrandId(data.id);
                setDrawerLayoutOpen();
                onCarBrandItemSelect(data.img, data.name, String.valueOf(data.id));
            });
        }

        {
            final GsonCarBrandListBean.Data data = GsonCarBrandListBean.Data.getData(91, "http://image.tuhu.cn//Images/Logo/aodi.png", "A", "奥迪");
            Glide.with(this).load(data.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) headerView.findViewById(R.id.imageView_aodi));
            headerView.findViewById(R.id.quick_aodi).setOnClickListener(v -> {
                selectCarBrandAdapter.setSelectBrandId(data.id);
                setDrawerLayoutOpen();
                onCarBrandItemSelect(data.img, data.name, String.valueOf(data.id));
            });
        }

        // Added once as a list header, so it stays above the letter groups whenever updateListView
        // swaps adapters.
        return headerView;
    }

    @Override
    protected void initView() {
        super.initView();
        // Saved before anything else because the drawer item-click handlers branch on it.
        type = getType();
        lvCarBrands = (ExpandableListView) findViewById(R.id.lv_brand);
        // The header is added before any adapter is set; ListView on older Android accepts headers
        // only before setAdapter.
        lvCarBrands.addHeaderView(hotCarBrandHeaderView());
        et_search = (EditText) findViewById(R.id.search_et);
        et_search.setHint("请输入关键字搜索");
        //清除键
        btn_delete = (ImageButton) findViewById(R.id.btn_delete);
        // Clearing the text also runs afterTextChanged, which hides this button and rebuilds the
        // list with a null keyword.
        btn_delete.setOnClickListener(view -> et_search.setText(""));
        // Visibility changes go through this wrapper instead of the button itself.
        btn_deleteWatchedView = new WatchedView(btn_delete);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-blank text is trimmed and used as the search keyword over
                // mCarBrandInitialDatas. Blank or whitespace-only text passes null instead. For
                // example, "  ab " searches for "ab", and "   " counts as no keyword.
                if (editable != null && !StringUtils.isBlank(editable.toString())) {
                    btn_deleteWatchedView.setVisibility(View.VISIBLE);
                    updateListView(GsonCarBrandListParse.getSearchDatas(StringUtils.nullStrToEmpty(editable.toString()).trim(), mCarBrandInitialDatas));
                } else {
                    btn_deleteWatchedView.setVisibility(View.GONE);
                    updateListView(GsonCarBrandListParse.getSearchDatas(null, mCarBrandInitialDatas));
                }
            }
        });

        // 搜索
        et_search.setOnEditorActionListener((textView, actionId, event) -> {
            // Acts on the IME send action or a hardware Enter key; event is null for plain IME
            // actions, hence the check. It returns true only when it handled the key, so other
            // editor actions keep their default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                closeInput();
                et_search.clearFocus();
                // Applies the same trim and blank rule as afterTextChanged, so pressing Enter only
                // re-applies the current filter after hiding the keyboard.
                if (et_search.getText() != null && !StringUtils.isBlank(et_search.getText().toString())) {
                    String s = et_search.getText().toString().trim();
                    updateListView(GsonCarBrandListParse.getSearchDatas(s, mCarBrandInitialDatas));
                } else {
                    updateListView(GsonCarBrandListParse.getSearchDatas(null, mCarBrandInitialDatas));
                }
                return true;
            } else {
                return false;
            }
        });
        toastMessage = (TextView) findViewById(R.id.toast_message);

        quickSideBarView = (QuickSideBarView) findViewById(R.id.quickSideBarView);

        // Returning true consumes group clicks, so the fully expanded groups can never be
        // collapsed by tapping.
        lvCarBrands.setOnGroupClickListener((expandableListView, view, i, l) -> true);
        lvCarBrands.setGroupIndicator(null);
        lvCarBrands.setOnChildClickListener(this);
        // The drawer must be set up before brand data arrives, because list rebuilds and drawer
        // callbacks use drawerLayout and selectCarBrandAdapter.
        initDrawerLayout();

        loadingHintLinearLayout = (LinearLayout) findViewById(R.id.loading_hint_ll);
        loadingHintImageView = (ImageView) findViewById(R.id.loading_animation_iv);
        loadingHintImageView.setBackgroundResource(R.drawable.loading_animation_src);
        // The frames come from the view's background drawable. Looping is enabled so the animation
        // keeps running until setDrawerLayoutLoadingViewVisiable(false) stops it.
        loadingHintAnimation = (AnimationDrawable) loadingHintImageView.getBackground();
        loadingHintAnimation.setOneShot(false);
        loadingHintLinearLayout.setVisibility(View.GONE);
        // Starts loading the brand list as the last step, after every view the result handlers
        // need has been assigned.
        GsonCarBrandListParse.getAllCarBranchList(this, this, true);
    }

    /**
     * Sets up the right-hand drawer. It starts hidden and is shown only by setDrawerLayoutOpen.
     * The close listener hides it again and clears the brand highlight.
     */
    public void initDrawerLayout() {
        drawerLinearLayout = (LinearLayout) findViewById(R.id.drawerLinearlayout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A transparent scrim and shadow keep the brand list fully visible beside the open drawer.
        drawerLayout.setScrimColor(Color.TRANSPARENT);//设置背景透明
        drawerLayout.setDrawerShadow(android.R.color.transparent, Gravity.END);
        // Widths are the screen width minus a fixed margin. For example, a 1080 px screen at 3x
        // density gives 1080 - 174 = 906 px for the layout and 1080 - 192 = 888 px for the drawer
        // panel.
        drawerLayout.getLayoutParams().width = DensityUtils.getXPixels(this) - DensityUtils.dp2px(this, 58);//设置右边布局宽度
        drawerLinearLayout.getLayoutParams().width = DensityUtils.getXPixels(this) - DensityUtils.dp2px(this, 64);//设置右边布局宽度
        drawerLayout.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int arg0) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Log.i("drawer", slideOffset + "");
            }

            @Override
            public void onDrawerOpened(View arg0) {
                // Unlocks on open so the user can swipe the drawer shut; onDrawerClosed locks it
                // closed again.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                LogUtils.e("onDrawerOpened");
                // Re-applies the list selection from the adapter once the drawer is fully open.
                selectCarBrandAdapter.setSelection();

            }

            @Override
            public void onDrawerClosed(View arg0) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // Hidden after closing so the GONE layout does not cover the brand list;
                // setDrawerLayoutOpen makes it visible again.
                drawerLayout.setVisibility(View.GONE);
                LogUtils.e("onDrawerClosed");
                // -1 clears the highlighted brand in the list adapter.
                selectCarBrandAdapter.setSelectBrandId(-1);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("选择车型系列");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // Back arrow follows the same path as the system back key, so an open drawer closes first.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }


    /**
     * Receives the full brand list. It is stored in mCarBrandInitialDatas as the source for every
     * later search, then shown unfiltered.
     */
    @Override
    public void writeDataToPage(List<GsonCarBrandListBean.CarBrandInitialData> json) {
        mCarBrandInitialDatas = json;
        updateListView(json);
    }

    @Override
    public void setDrawerLayoutLoadingViewVisiable(boolean visiable) {

        // Shows the loading hint and starts its animation, or hides it and stops the animation, so
        // the frames do not keep running while invisible.
        loadingHintLinearLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
        if (visiable) {
            loadingHintAnimation.start();
        } else {
            loadingHintAnimation.stop();
        }
    }


    /**
     * Rebuilds the list with a new adapter each time instead of updating the old one. It replaces
     * selectCarBrandAdapter, which the header clicks and drawer listeners then use, expands every
     * group, and gives the side bar the adapter's letters.
     */
    private void updateListView(List<GsonCarBrandListBean.CarBrandInitialData> datas) {
        selectCarBrandAdapter = new SelectCarBrandAdapter(SelectCarBrandActivity.this, datas, lvCarBrands);
        lvCarBrands.setAdapter(selectCarBrandAdapter);
        selectCarBrandAdapter.notifyDataSetChanged();
        for (int i = 0; i < selectCarBrandAdapter.getGroupCount(); i++) {
            // Every group is expanded here, and group clicks are consumed in initView, so all
            // brands stay visible.
            lvCarBrands.expandGroup(i);
        }


        quickSideBarView.setLetters(selectCarBrandAdapter.getLatters());
        quickSideBarView.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {

            @Override
            public void onLetterChanged(String letter, int position, int itemHeight) {
                toastMessage.setText(letter);
                // Index 0 on the side bar scrolls to the top, where the popular-brand header sits.
                // Any other index maps to group index minus one. For example, side bar index 3
                // selects group 2.
                if (position == 0) {
                    lvCarBrands.setSelection(0);
                } else {

                    lvCarBrands.setSelectedGroup(position - 1);
                }
            }

            @Override
            public void onLetterTouching(boolean touching) {
                // The large letter preview is shown only while a finger is on the side bar.
                if (touching) {
                    toastMessage.setVisibility(View.VISIBLE);
                } else {
                    toastMessage.setVisibility(View.GONE);
                }
            }
        });
        // Forces the side bar to measure and draw itself again for the new letter set.
        quickSideBarView.requestLayout();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The adapter's child is cast directly to GsonCarBrandListBean.Data. The click is
        // consumed, and the flow is the same as the popular-brand header clicks.
        final GsonCarBrandListBean.Data item = (GsonCarBrandListBean.Data) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        selectCarBrandAdapter.setSelectBrandId(item.id);
        setDrawerLayoutOpen();
        onCarBrandItemSelect(item.img, item.name, String.valueOf(item.id));
        return true;
    }


    // --- drawerlayout ---//

    public void initDrawerListView() {
        // Runs only once. Later calls reuse the same list and header views, so the logo header is
        // never added twice.
        if (secondListView == null) {
            secondListView = (ListView) findViewById(R.id.second_lv);
            // The logo and name header is the list's first and permanent header. The step 2 and
            // step 3 headers are only inflated here and added later by the step methods.
            View headerView = LayoutInflater.from(this).inflate(R.layout.headerview_select_car_brand_drawer_first_logo_info, secondListView, false);
            step2HeaderView = LayoutInflater.from(this).inflate(R.layout.headerview_select_car_brand_drawer_step2_select_engine_info, secondListView, false);
            step3HeaderView = LayoutInflater.from(this).inflate(R.layout.headerview_select_car_brand_drawer_step2_select_time_info, secondListView, false);
            drawerFirstHeaderViewLogoImageView = (ImageView) headerView.findViewById(R.id.logo_iv);
            drawerFirstHeaderViewNameTextView = (TextView) headerView.findViewById(R.id.name_tv);
            secondListView.addHeaderView(headerView);
        }
    }


    @Override
    public void onCarBrandItemSelect(final String logoUrl, final String brandName, final String brandId) {
        // Step 1 of the drawer, also reached from the "back to step 1" buttons. It must first
        // ensure the drawer list exists, then strip any step 2 or 3 header. More than one header
        // means one of them is attached.
        this.initDrawerListView();
        if (secondListView.getHeaderViewsCount() > 1) {
            secondListView.removeHeaderView(step2HeaderView);
            secondListView.removeHeaderView(step3HeaderView);
        }
        Glide.with(this).load(logoUrl).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp)).into(drawerFirstHeaderViewLogoImageView);
        drawerFirstHeaderViewNameTextView.setText(brandName);
        // A single step 1 adapter is reused across brands. Its brand name and id are overwritten
        // for each selection.
        if (mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter == null) {
            mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter = new SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter(this);
        }
        mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter.brandName = brandName;
        mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter.setBrandId(brandId);
        secondListView.setAdapter(mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter);
        final List<Object> childData = getChildData(brandId);
        // If series data for this brand is already cached, it is shown directly. Otherwise the
        // adapter loads it through refreshData.
        if (childData != null) {//判断是否存在缓存数据
            mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter.setDataSet(childData);
        } else {
            mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter.refreshData();
        }
        secondListView.setOnItemClickListener((adapterView, view, i, l) -> {
            Object o = adapterView.getAdapter().getItem(i);
            // Only series rows respond. Headers and other row types return something else from
            // getItem and are ignored.
            if (o instanceof GsonCarBrandSortListBean.Data) {
                GsonCarBrandSortListBean.Data d = (GsonCarBrandSortListBean.Data) o;
                // The display name is the adapter's group name for this series, a space, then the
                // series name.
                String name = mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter.getGroupName(d.fullName) + " " + d.name;
                // With a type set, the flow continues to engine selection. Without one, the brand
                // and series are returned at once, and the series id is sent as a string.
                if (type != null) {
                    Log.e("name", name);
                    onCarNickNameItemSelect(logoUrl, brandName, brandId, name, d.name, String.valueOf(d.id), d.tires);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("brandId", brandId);
                    intent.putExtra("brandName", brandName);
                    intent.putExtra("id", "" + d.id);
                    intent.putExtra("modelName", "" + d.name);
                    intent.putExtra("tires", d.tires);
                    intent.putExtra("logoUrl", logoUrl);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void setDrawerLayoutOpen() {
        // Opens the drawer before making it visible. onDrawerClosed reverses both steps.
        drawerLayout.openDrawer(Gravity.RIGHT);
        drawerLayout.setVisibility(View.VISIBLE);
        selectCarBrandAdapter.setSelection();
    }

    @SuppressLint("SetTextI18n")
    public void onCarNickNameItemSelect(final String logoUrl, final String brandName, final String brandId, final String fullName, final String nickName, final String sortId, final String tire) {
        // Step 2, reached from a series click or from the step 3 "back to step 2" button. It
        // removes whichever later-step header is attached before adding the step 2 header, so at
        // most one of them is ever present.
        if (secondListView.getHeaderViewsCount() > 1) {
            secondListView.removeHeaderView(step2HeaderView);
            secondListView.removeHeaderView(step3HeaderView);
        }
        drawerFirstHeaderViewNameTextView.setText(fullName);
        Button backButton = (Button) step2HeaderView.findViewById(R.id.back_to_step_1);
        // Keeps only the last five characters of long series names. For example, "ABCDEFG" shows
        // as "...CDEFG", while "ABC" shows as "...ABC".
        String buttonTxt = nickName.length() <= 5 ? nickName : nickName.substring(nickName.length() - 5);
        backButton.setText("..." + buttonTxt);
        backButton.setOnClickListener(view -> onCarBrandItemSelect(logoUrl, brandName, brandId));
        secondListView.addHeaderView(step2HeaderView);
        if (mSelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter == null) {
            mSelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter = new SelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter(this);
        }
        mSelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter.initData(brandName, brandId, fullName, nickName, String.valueOf(sortId));
        secondListView.setAdapter(mSelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter);
        // Engine rows come from the controller's getEngineData for this series id.
        mSelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter.setData(getEngineData(String.valueOf(sortId)));
        secondListView.setOnItemClickListener((adapterView, view, i, l) -> {
            Object o = adapterView.getAdapter().getItem(i);
            if (o instanceof GsonCartSortEngineListBean.Data) {
                GsonCartSortEngineListBean.Data data = (GsonCartSortEngineListBean.Data) o;
                // Only engine rows respond. The engine's display value and numeric key are passed
                // on as engineName and engineId.
                onCarEngineItemSelect(logoUrl, brandName, brandId, fullName, nickName, String.valueOf(sortId), tire, data.value, data.key);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void onCarEngineItemSelect(final String logoUrl, final String brandName, final String brandId, final String fullName, final String nickName, final String sortId, final String tire, final String engineName, final int engineId) {
        // Step 3 shows model years. It drops the step 2 header and shows both back buttons. The
        // second button rebuilds step 2 with the same arguments, so its engine list is fetched
        // again from getEngineData.
        if (secondListView.getHeaderViewsCount() > 1) {
            secondListView.removeHeaderView(step2HeaderView);
            secondListView.removeHeaderView(step3HeaderView);
        }
        Button backS1Button = (Button) step3HeaderView.findViewById(R.id.back_to_step_1);
        String buttonTxt = nickName.length() <= 5 ? nickName : nickName.substring(nickName.length() - 5);
        backS1Button.setText("..." + buttonTxt);
        backS1Button.setOnClickListener(view -> onCarBrandItemSelect(logoUrl, brandName, brandId));
        Button backS2Button = (Button) step3HeaderView.findViewById(R.id.back_to_step_2);
        backS2Button.setText(engineName);
        backS2Button.setOnClickListener(view -> onCarNickNameItemSelect(logoUrl, brandName, brandId, fullName, nickName, sortId, tire));
        secondListView.addHeaderView(step3HeaderView);
        if (mSelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter == null) {
            mSelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter = new SelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter(this);
        }
        mSelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter.initData(brandName, brandId, fullName, nickName, String.valueOf(sortId), engineName, engineId);
        secondListView.setAdapter(mSelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter);
        // Year rows come from the controller's getEngineYearData for this series and engine.
        mSelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter.setData(getEngineYearData(sortId, engineId));
        secondListView.setOnItemClickListener((adapterView, view, i, l) -> {
            Object o = adapterView.getAdapter().getItem(i);
            if (o instanceof GsonCartSortEngineTimeListBean.Data) {
                GsonCartSortEngineTimeListBean.Data data = (GsonCartSortEngineTimeListBean.Data) o;
                Intent myIntent = new Intent();
                myIntent.putExtra("brandId", brandId);
                myIntent.putExtra("sortId", sortId);
                myIntent.putExtra("engineId", String.valueOf(engineId));
                myIntent.putExtra("timeId", String.valueOf(data.key));
                // The full name joins the series display name, engine name and year text with
                // single spaces, for example "X S 1.6L 2015".
                myIntent.putExtra("fullName", fullName + " " + engineName + " " + data.value);
                myIntent.putExtra("brandName", brandName);
                myIntent.putExtra("nickName", nickName);
                myIntent.putExtra("engineName", engineName);
                myIntent.putExtra("timeName", data.value);
                // Tire data is added only when the series provided it, so callers must allow the
                // "tires" extra to be absent.
                if (tire != null) {
                    myIntent.putExtra("tires", tire);
                }
                SelectCarBrandActivity.this.setResult(Activity.RESULT_OK, myIntent);
                SelectCarBrandActivity.this.finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. The screen finishes with no result only when the
        // drawer is already closed.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
