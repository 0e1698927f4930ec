/*
 * Lets the user pick a car in stages. A letter-grouped, expandable brand list, topped by a header
 * of ten fixed popular brands, opens a right-side drawer that walks through series, engine and
 * production year. GsonCarBrandListParse.getAllCarBranchList loads the brands and hands them back
 * through writeDataToPage, and search text filters that stored list through updateListView. Every
 * drawer step reuses secondListView, swapping its adapter, step header and item click listener,
 * and header buttons go back by re-calling an earlier step with captured arguments. The activity
 * finishes with RESULT_OK and an Intent of ids and names, after the series step when type is null
 * and otherwise after the year step.
 */
package com.jalnetro.market.view.helper.selectcar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.parser.GsonCarBrandListParse;
import com.jalnetro.market.view.helper.selectcar.adapter.SelectCarBrandAdapter;
import com.jalnetro.market.view.helper.selectcar.adapter.SelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter;
import com.jalnetro.market.view.helper.selectcar.adapter.SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter;
import com.jalnetro.market.view.helper.selectcar.adapter.SelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandListBean;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandSortListBean;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCartSortEngineListBean;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCartSortEngineTimeListBean;
import com.jalnetro.market.view.helper.selectcar.controller.SelectCarBrandController;

import java.util.List;

/**
 * Registered with the activity router as "select_car_brand"; the optional string parameter "type"
 * decides how many drawer steps run before a result is returned.
 */
@Router(value = "select_car_brand", stringParams = "type")
public class SelectCarBrandActivity extends SelectCarBrandController implements ExpandableListView.OnChildClickListener {
    private TextView toastMessage;
    private QuickSideBarView quickSideBarView;
    private ExpandableListView lvCarBrands;
    private EditText et_search;
    private ImageButton btn_delete;
    /**
     * Delete-button visibility is always changed through this wrapper rather than on btn_delete
     * directly.
     */
    private WatchedView btn_deleteWatchedView;

    private LinearLayout loadingHintLinearLayout;
    private ImageView loadingHintImageView;
    /**
     * Taken from loadingHintImageView's background in initView and set to loop, so it runs until
     * setDrawerLayoutLoadingViewVisiable(false) stops it.
     */
    private AnimationDrawable loadingHintAnimation;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerLinearLayout;

    /**
     * Drawer list shared by all three steps; it stays null until the first brand selection, and
     * initDrawerListView uses that null as its one-time setup guard.
     */
    private ListView secondListView;

    /**
     * Both step headers are inflated once and then added to or removed from secondListView as the
     * user moves between steps.
     */
    private View step2HeaderView;
    private View step3HeaderView;
    /**
     * Read from getType() in initView; null means the series choice is returned directly, non-null
     * means the engine and year steps follow.
     */
    private String type;
    /**
     * Views inside the permanent first drawer header, which show the brand logo and the brand or
     * series name.
     */
    private ImageView drawerFirstHeaderViewLogoImageView;
    private TextView drawerFirstHeaderViewNameTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_brand);
        disableSwipeRefresh();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // closeInput runs for every touch event, moves included, before any view receives it.
        closeInput();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Inflated against lvCarBrands with attachToRoot false, so initView can add it as a list
     * header. Each of the ten brands is built from a hard-coded id, logo, initial letter and name,
     * and its click runs the same three steps as onChildClick.
     */
    private View hotCarBrandHeaderView() {
        View hotCarBrandHeaderView = LayoutInflater.from(this).inflate(R.layout.headerview_select_car_brand_popular_brand, lvCarBrands, false);

        final GsonCarBrandListBean.Data dazhong = GsonCarBrandListBean.Data.getData(22, "http://image.tuhu.cn/Images/Logo/dazhong.png", "D", "大众");
        Glide.with(this).load(dazhong.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) hotCarBrandHeaderView.findViewById(R.id.imageView_dazhong));
        // selectCarBrandAdapter is read when the click happens, so it is whichever adapter
        // updateListView built last, not the one present when this header was made.
        hotCarBrandHeaderView.findViewById(R.id.quick_dazhong).setOnClickListener(v -> {
            selectCarBrandAdapter.setSelectBrandId(dazhong.id);
            setDrawerLayoutOpen();
            onCarBrandItemSelect(dazhong.img, dazhong.name, String.valueOf(dazhong.id));
        });

        final GsonCarBrandListBean.Data bentian = GsonCarBrandListBean.Data.getData(15, "http://image.tuhu.cn/Images/Logo/bentian.png", "B", "本田");
        Glide.with(this).load(bentian.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) hotCarBrandHeaderView.findViewById(R.id.imageView_bentian));
        hotCarBrandHeaderView.findViewById(R.id.quick_bentian).setOnClickListener(v -> {
            selectCarBrandAdapter.setSelectBrandId(bentian.id);
            setDrawerLayoutOpen();
            onCarBrandItemSelect(bentian.img, bentian.name, String.valueOf(bentian.id));
        });

        final GsonCarBrandListBean.Data fentian = GsonCarBrandListBean.Data.getData(9, "http://image.tuhu.cn/Images/Logo/fengtian.png", "F", "丰田");
        Glide.with(this).load(fentian.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) hotCarBrandHeaderView.findViewById(R.id.imageView_fentian));
        hotCarBrandHeaderView.findViewById(R.id.quick_fentian).setOnClickListener(v -> {
            selectCarBrandAdapter.setSelectBrandId(fentian.id);
            setDrawerLayoutOpen();
            onCarBrandItemSelect(fentian.img, fentian.name, String.valueOf(fentian.id));
        });

        final GsonCarBrandListBean.Data xiandai = GsonCarBrandListBean.Data.getData(10, "http://static.example/upload/image/201608/01f7d8d3-d693-44f1-9996-9d4c6aaa4f5e.png", "X", "现代");
        Glide.with(this).load(xiandai.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) hotCarBrandHeaderView.findViewById(R.id.imageView_xiandai));
        hotCarBrandHeaderView.findViewById(R.id.quick_xiandai).setOnClickListener(v -> {
            selectCarBrandAdapter.setSelectBrandId(xiandai.id);
            setDrawerLayoutOpen();
            onCarBrandItemSelect(xiandai.img, xiandai.name, String.valueOf(xiandai.id));
        });

        final GsonCarBrandListBean.Data fute = GsonCarBrandListBean.Data.getData(12, "http://image.tuhu.cn/Images/Logo/fute.png", "F", "福特");
        Glide.with(this).load(fute.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) hotCarBrandHeaderView.findViewById(R.id.imageView_fute));
        hotCarBrandHeaderView.findViewById(R.id.quick_fute).setOnClickListener(v -> {
            selectCarBrandAdapter.setSelectBrandId(fute.id);
            setDrawerLayoutOpen();
            onCarBrandItemSelect(fute.img, fute.name, String.valueOf(fute.id));
        });

        final GsonCarBrandListBean.Data xuefulan = GsonCarBrandListBean.Data.getData(50, "http://static.example/upload/image/201608/38a90353-dd51-42a5-ab8f-eed86d94daae.png", "X", "雪佛兰");
        Glide.with(this).load(xuefulan.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) hotCarBrandHeaderView.findViewById(R.id.imageView_xuefulan));
        hotCarBrandHeaderView.findViewById(R.id.quick_xuefulan).setOnClickListener(v -> {
            selectCarBrandAdapter.setSelectBrandId(xuefulan.id);
            setDrawerLayoutOpen();
            onCarBrandItemSelect(xuefulan.img, xuefulan.name, String.valueOf(xuefulan.id));
        });

        final GsonCarBrandListBean.Data bieke = GsonCarBrandListBean.Data.getData(110, "http://image.tuhu.cn/Images/Logo/bieke.png", "B", "别克");
        Glide.with(this).load(bieke.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) hotCarBrandHeaderView.findViewById(R.id.imageView_bieke));
        hotCarBrandHeaderView.findViewById(R.id.quick_bieke).setOnClickListener(v -> {
            selectCarBrandAdapter.setSelectBrandId(bieke.id);
            setDrawerLayoutOpen();
            onCarBrandItemSelect(bieke.img, bieke.name, String.valueOf(bieke.id));
        });

        final GsonCarBrandListBean.Data baoma = GsonCarBrandListBean.Data.getData(46, "http://image.tuhu.cn/Images/Logo/baoma.png", "B", "宝马");
        Glide.with(this).load(baoma.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) hotCarBrandHeaderView.findViewById(R.id.imageView_baoma));
        hotCarBrandHeaderView.findViewById(R.id.quick_baoma).setOnClickListener(v -> {
            selectCarBrandAdapter.setSelectBrandId(baoma.id);
            setDrawerLayoutOpen();
            onCarBrandItemSelect(baoma.img, baoma.name, String.valueOf(baoma.id));
        });

        final GsonCarBrandListBean.Data benchi = GsonCarBrandListBean.Data.getData(11, "http://static.example/upload/image/201608/1f32264f-0027-4362-ab7f-d38cd854555d.png", "B", "奔驰");
        Glide.with(this).load(benchi.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) hotCarBrandHeaderView.findViewById(R.id.imageView_benchi));
        hotCarBrandHeaderView.findViewById(R.id.quick_benchi).setOnClickListener(v -> {
            selectCarBrandAdapter.setSelectBrandId(benchi.id);
            setDrawerLayoutOpen();
            onCarBrandItemSelect(benchi.img, benchi.name, String.valueOf(benchi.id));
        });

        final GsonCarBrandListBean.Data aodi = GsonCarBrandListBean.Data.getData(91, "http://image.tuhu.cn//Images/Logo/aodi.png", "A", "奥迪");
        Glide.with(this).load(aodi.img).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp).fitCenter()).into((ImageView) hotCarBrandHeaderView.findViewById(R.id.imageView_aodi));
        hotCarBrandHeaderView.findViewById(R.id.quick_aodi).setOnClickListener(v -> {
            selectCarBrandAdapter.setSelectBrandId(aodi.id);
            setDrawerLayoutOpen();
            onCarBrandItemSelect(aodi.img, aodi.name, String.valueOf(aodi.id));
        });

        return hotCarBrandHeaderView;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must be set before any drawer click, because onCarBrandItemSelect's listener branches on
        // it.
        type = getType();
        lvCarBrands = (ExpandableListView) findViewById(R.id.lv_brand);
        View hotCarBrandHeaderView = hotCarBrandHeaderView();
        // The header is added before updateListView ever calls setAdapter on this list.
        lvCarBrands.addHeaderView(hotCarBrandHeaderView);
        et_search = (EditText) findViewById(R.id.search_et);
        et_search.setHint("请输入关键字搜索");
        btn_delete = (ImageButton) findViewById(R.id.btn_delete);
        // Clearing the text fires afterTextChanged with an empty value, which hides this button
        // and reloads the list with a null keyword.
        btn_delete.setOnClickListener(view -> et_search.setText(""));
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
                // Blank or whitespace-only text passes null as the keyword; otherwise the trimmed
                // text is used, so "  ab " searches for "ab". The search always runs over the full
                // mCarBrandInitialDatas, not over the list currently shown.
                if (editable != null && !StringUtils.isBlank(editable.toString())) {
                    btn_deleteWatchedView.setVisibility(View.VISIBLE);
                    updateListView(GsonCarBrandListParse.getSearchDatas(StringUtils.nullStrToEmpty(editable.toString()).trim(), mCarBrandInitialDatas));
                } else {
                    btn_deleteWatchedView.setVisibility(View.GONE);
                    updateListView(GsonCarBrandListParse.getSearchDatas(null, mCarBrandInitialDatas));
                }
            }
        });
        // Reacts to the IME send action or an Enter key. keyEvent is null for IME actions, hence
        // the null check. Returning true consumes the event, and false leaves other actions to the
        // default handling.
        et_search.setOnEditorActionListener((TextView textView, int actionId, KeyEvent keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                closeInput();
                et_search.clearFocus();
                // The same blank-versus-trimmed rule as afterTextChanged, applied once more after
                // the keyboard is closed and focus is cleared.
                if (et_search.getText() == null || StringUtils.isBlank(et_search.getText().toString())) {
                    updateListView(GsonCarBrandListParse.getSearchDatas(null, mCarBrandInitialDatas));
                } else {
                    updateListView(GsonCarBrandListParse.getSearchDatas(et_search.getText().toString().trim(), mCarBrandInitialDatas));
                }
                return true;
            }
            return false;
        });
        toastMessage = ((TextView) findViewById(R.id.toast_message));
        quickSideBarView = (QuickSideBarView) findViewById(R.id.quickSideBarView);
        // Consuming every group click stops groups from collapsing, and updateListView expands
        // them all, so every letter group stays open.
        lvCarBrands.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // A null indicator removes the expand arrow drawn beside each group.
        lvCarBrands.setGroupIndicator(null);
        lvCarBrands.setOnChildClickListener(this);

        // The drawer is set up before the brand list is requested, so drawerLayout exists before
        // any selection can open it.
        initDrawerLayout();
        loadingHintLinearLayout = (LinearLayout) findViewById(R.id.loading_hint_ll);
        loadingHintImageView = (ImageView) findViewById(R.id.loading_animation_iv);
        // The cast on the next line needs the background resource to be an animation drawable, so
        // the resource must be set first.
        loadingHintImageView.setBackgroundResource(R.drawable.loading_animation_src);
        loadingHintAnimation = (AnimationDrawable) loadingHintImageView.getBackground();
        loadingHintAnimation.setOneShot(false);
        loadingHintLinearLayout.setVisibility(View.GONE);
        // The loaded brand list comes back through writeDataToPage.
        GsonCarBrandListParse.getAllCarBranchList(SelectCarBrandActivity.this, this, true);
    }

    public void initDrawerLayout() {
        drawerLinearLayout = (LinearLayout) findViewById(R.id.drawerLinearlayout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A zero scrim color leaves the content behind the drawer undimmed, and the shadow is made
        // transparent as well.
        drawerLayout.setScrimColor(0);
        drawerLayout.setDrawerShadow(android.R.color.transparent, Gravity.END);
        // Widths are the screen width minus a fixed dp margin; with getXPixels returning 1080 and
        // dp2px returning 174 and 192 for 58 and 64, the layout is 906 px wide and the panel 888
        // px.
        drawerLayout.getLayoutParams().width = DensityUtils.getXPixels(SelectCarBrandActivity.this) - DensityUtils.dp2px(SelectCarBrandActivity.this, 58);
        drawerLinearLayout.getLayoutParams().width = DensityUtils.getXPixels(SelectCarBrandActivity.this) - DensityUtils.dp2px(SelectCarBrandActivity.this, 64);
        // Hidden until setDrawerLayoutOpen shows it; onDrawerClosed hides it again.
        drawerLayout.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Log.i("drawer", "" + slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked while open so the user can swipe it shut. On close it is locked closed,
                // so an edge swipe cannot reopen it without a brand click.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                LogUtils.e("onDrawerOpened");
                selectCarBrandAdapter.setSelection();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                drawerLayout.setVisibility(View.GONE);
                LogUtils.e("onDrawerClosed");
                // Resets the selected brand id to -1 on the current brand adapter each time the
                // drawer closes.
                selectCarBrandAdapter.setSelectBrandId(-1);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toolbar is fetched after super.onPostCreate; its back arrow routes through
        // onBackPressed, so an open drawer is closed before the activity is left.
        setToolbarTitle("选择车型系列");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void writeDataToPage(List<GsonCarBrandListBean.CarBrandInitialData> mCarBrandInitialDatas) {
        // Kept in the shared field as the unfiltered source for every later search, then shown in
        // full.
        this.mCarBrandInitialDatas = mCarBrandInitialDatas;
        updateListView(mCarBrandInitialDatas);
    }

    @Override
    public void setDrawerLayoutLoadingViewVisiable(boolean show) {
        // The loading view and its looping animation are shown and started together, or hidden and
        // stopped together.
        loadingHintLinearLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            loadingHintAnimation.start();
        } else {
            loadingHintAnimation.stop();
        }
    }

    private void updateListView(List<GsonCarBrandListBean.CarBrandInitialData> updateeData) {
        // A new adapter is built on every call, so a selected brand id kept by the previous
        // adapter is lost, and header clicks pick up this new adapter.
        selectCarBrandAdapter = new SelectCarBrandAdapter(this, updateeData, lvCarBrands);
        lvCarBrands.setAdapter(selectCarBrandAdapter);
        selectCarBrandAdapter.notifyDataSetChanged();
        // Every group is expanded because group clicks are consumed and cannot expand them.
        for (int i = 0; i < selectCarBrandAdapter.getGroupCount(); i++) {
            lvCarBrands.expandGroup(i);
        }
        // Letters and touch listener are replaced on every call, so the side bar always matches
        // the current, possibly filtered, groups.
        quickSideBarView.setLetters(selectCarBrandAdapter.getLatters());
        quickSideBarView.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
            @Override
            public void onLetterTouching(boolean touching) {
                if (touching) {
                    toastMessage.setVisibility(View.VISIBLE);
                } else {
                    toastMessage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLetterChanged(String letter, int position, int subPosition) {
                toastMessage.setText(letter);
                // Position 0 scrolls to the very top, popular-brand header included; any later
                // position maps to group index position minus one, so position 3 selects group 2.
                if (position == 0) {
                    lvCarBrands.setSelection(0);
                } else {
                    lvCarBrands.setSelectedGroup(position - 1);
                }
            }
        });
        // Asks the side bar to lay out again, since its new letter list may differ in length.
        quickSideBarView.requestLayout();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child comes from the adapter currently bound to the list; returning true marks the
        // click as handled.
        GsonCarBrandListBean.Data data = (GsonCarBrandListBean.Data) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        selectCarBrandAdapter.setSelectBrandId(data.id);
        setDrawerLayoutOpen();
        onCarBrandItemSelect(data.img, data.name, String.valueOf(data.id));
        return true;
    }

    public void initDrawerListView() {
        // Runs its setup once. headerView_1 is added permanently here, so a header count above 1
        // later means a step header is present.
        if (secondListView != null) {
            return;
        }
        secondListView = (ListView) findViewById(R.id.second_lv);
        View headerView_1 = LayoutInflater.from(this).inflate(R.layout.headerview_select_car_brand_drawer_first_logo_info, secondListView, false);
        step2HeaderView = LayoutInflater.from(this).inflate(R.layout.headerview_select_car_brand_drawer_step2_select_engine_info, secondListView, false);
        step3HeaderView = LayoutInflater.from(this).inflate(R.layout.headerview_select_car_brand_drawer_step2_select_time_info, secondListView, false);
        drawerFirstHeaderViewLogoImageView = (ImageView) headerView_1.findViewById(R.id.logo_iv);
        drawerFirstHeaderViewNameTextView = (TextView) headerView_1.findViewById(R.id.name_tv);
        secondListView.addHeaderView(headerView_1);
    }

    @Override
    public void onCarBrandItemSelect(String logoUrl, String brandName, String brandId) {
        initDrawerListView();
        if (secondListView.getHeaderViewsCount() > 1) {
            secondListView.removeHeaderView(step2HeaderView);
            secondListView.removeHeaderView(step3HeaderView);
        }
        Glide.with(this).load(logoUrl).apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_car_temp)).into(drawerFirstHeaderViewLogoImageView);
        drawerFirstHeaderViewNameTextView.setText(brandName);
        // The series adapter is created once and reused, with its brand name and id replaced on
        // each selection.
        if (mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter == null) {
            mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter = new SelectCarBrandDrawerLayoutListViewSelectNickNameStep1Adapter(this);
        }
        mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter.brandName = brandName;
        mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter.setBrandId(brandId);
        secondListView.setAdapter(mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter);
        //加载缓存数据
        List<Object> groupModelBeen = getChildData(brandId);
        // Cached series rows from getChildData are used when present; a null result makes the
        // adapter call refreshData instead.
        if (groupModelBeen != null) {
            mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter.setDataSet(groupModelBeen);
        } else {
            mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter.refreshData();
        }
        // Replaces the previous step's listener. Only series rows react; clicks on header rows
        // give other items and are ignored.
        secondListView.setOnItemClickListener((parent, view, position, id) -> {
            Object data = parent.getAdapter().getItem(position);
            if (data instanceof GsonCarBrandSortListBean.Data) {
                GsonCarBrandSortListBean.Data sortData = (GsonCarBrandSortListBean.Data) data;
                // The display name is the adapter's group name for sortData.fullName, a space,
                // then the series name.
                final String str_carInfo_fullName = mSelectCarBrandDrawerLayoutListViewSelectStep1Adapter.getGroupName(sortData.fullName) + " " + sortData.name;
                if (type != null) {
                    Log.e("name", str_carInfo_fullName);
                    onCarNickNameItemSelect(logoUrl, brandName, brandId, str_carInfo_fullName, sortData.name, String.valueOf(sortData.id), sortData.tires);
                } else {
                    // Returns the series choice to the caller and ends the activity without the
                    // engine or year steps.
                    Intent intent = new Intent();
                    intent.putExtra("name", str_carInfo_fullName);
                    intent.putExtra("brandId", brandId);//车系id
                    intent.putExtra("brandName", brandName);//车系名称
                    intent.putExtra("id", sortData.id + "");//车型id
                    intent.putExtra("modelName", sortData.name + "");//车型名称
                    intent.putExtra("tires", sortData.tires);
                    intent.putExtra("logoUrl", logoUrl);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void setDrawerLayoutOpen() {
        // Opens on the right edge, the same gravity onBackPressed checks, then makes the layout
        // visible, since onDrawerClosed and initDrawerLayout leave it GONE.
        drawerLayout.openDrawer(Gravity.RIGHT);
        drawerLayout.setVisibility(View.VISIBLE);
        selectCarBrandAdapter.setSelection();
    }

    @SuppressLint("SetTextI18n")
    public void onCarNickNameItemSelect(String logoUrl, String brandName, String brandId, String fullName, String modelName, String sortId, String tires) {
        if (secondListView.getHeaderViewsCount() > 1) {
            secondListView.removeHeaderView(step2HeaderView);
            secondListView.removeHeaderView(step3HeaderView);
        }
        drawerFirstHeaderViewNameTextView.setText(fullName);
        Button engineNameButton = (Button) step2HeaderView.findViewById(R.id.back_to_step_1);
        // Keeps at most the last five characters after "...": "ABCDEFGH" becomes "...DEFGH", and
        // "ABC" becomes "...ABC".
        engineNameButton.setText("..." + (modelName.length() <= 5 ? modelName : modelName.substring(modelName.length() - 5)));
        // Goes back to step 1 using the logo, brand name and id captured here.
        engineNameButton.setOnClickListener(view -> onCarBrandItemSelect(logoUrl, brandName, brandId));
        secondListView.addHeaderView(step2HeaderView);

        // Created once and reused; initData resets its context for this series before engine rows
        // from getEngineData are set.
        if (mSelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter == null) {
            mSelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter = new SelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter(this);
        }
        mSelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter.initData(brandName, brandId, fullName, modelName, String.valueOf(sortId));
        secondListView.setAdapter(mSelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter);

        mSelectCarBrandDrawerLayoutListViewSelectEngineStep2Adapter.setData(getEngineData(String.valueOf(sortId)));
        // Only engine rows react; each passes its value as the engine name and its key as the
        // engine id to step 3.
        secondListView.setOnItemClickListener((parent, view, position, id) -> {
            Object data = parent.getAdapter().getItem(position);
            if (data instanceof GsonCartSortEngineListBean.Data) {
                GsonCartSortEngineListBean.Data engineData = (GsonCartSortEngineListBean.Data) data;
                onCarEngineItemSelect(logoUrl, brandName, brandId, fullName, modelName, String.valueOf(sortId), tires, engineData.value, engineData.key);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void onCarEngineItemSelect(String logoUrl, String brandName, String brandId, String fullName, String modelName, String sortId, String tires, String engineName, int engineId) {
        if (secondListView.getHeaderViewsCount() > 1) {
            secondListView.removeHeaderView(step2HeaderView);
            secondListView.removeHeaderView(step3HeaderView);
        }
        // The first back button returns to step 1 and shows the same truncated series name as the
        // step 2 button.
        Button nickNameButton = (Button) step3HeaderView.findViewById(R.id.back_to_step_1);
        nickNameButton.setText("..." + (modelName.length() <= 5 ? modelName : modelName.substring(modelName.length() - 5)));
        nickNameButton.setOnClickListener(view -> onCarBrandItemSelect(logoUrl, brandName, brandId));
        Button engineNameButton = (Button) step3HeaderView.findViewById(R.id.back_to_step_2);
        engineNameButton.setText(engineName);
        // The second back button re-runs step 2 with the same captured arguments, rebuilding its
        // header, adapter and listener.
        engineNameButton.setOnClickListener(view -> onCarNickNameItemSelect(logoUrl, brandName, brandId, fullName, modelName, sortId, tires));
        secondListView.addHeaderView(step3HeaderView);

        if (mSelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter == null) {
            mSelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter = new SelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter(this);
        }
        mSelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter.initData(brandName, brandId, fullName, modelName, String.valueOf(sortId), engineName, engineId);
        secondListView.setAdapter(mSelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter);

        // Year rows come from getEngineYearData for this series id and engine id.
        mSelectCarBrandDrawerLayoutListViewSelectTimeStep3Adapter.setData(getEngineYearData(sortId, engineId));
        secondListView.setOnItemClickListener((parent, view, position, id) -> {
            Object data = parent.getAdapter().getItem(position);
            if (data instanceof GsonCartSortEngineTimeListBean.Data) {
                GsonCartSortEngineTimeListBean.Data timeData = (GsonCartSortEngineTimeListBean.Data) data;
                Intent intent = new Intent();
                intent.putExtra("brandId", brandId);
                intent.putExtra("sortId", sortId);
                intent.putExtra("engineId", String.valueOf(engineId));
                intent.putExtra("timeId", String.valueOf(timeData.key));
                // The full name joins series, engine and year with single spaces, for example "S E
                // Y".
                intent.putExtra("fullName", fullName + " " + engineName + " " + timeData.value);
                intent.putExtra("brandName", brandName);
                intent.putExtra("nickName", modelName);
                intent.putExtra("engineName", engineName);
                intent.putExtra("timeName", timeData.value);
                // The "tires" extra is added only when a value exists, so callers must allow for
                // it being absent.
                if (tires != null) {
                    intent.putExtra("tires", tires);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open right drawer is closed first, so back leaves the activity only when no drawer is
        // showing.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
