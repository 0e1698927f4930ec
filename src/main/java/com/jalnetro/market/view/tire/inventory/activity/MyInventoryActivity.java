/*
 * Lists the user's tire inventory with keyword search, and also acts as a picker when the launch
 * intent sets isFromTireWarehouse. onCreate reads the launch extras, and initView wires the list,
 * the search box and the clear button to the adapter. The adapter reports back through
 * setCanInitInventory. In picker mode a tapped row is checked against the ids extra and its stock,
 * then returned with RESULT_OK as name, sn, stock and pos. Outside picker mode, the menu offers
 * the stock-record list and the init button can appear.
 */
package com.jalnetro.market.view.tire.inventory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.tire.inventory.bean.GsonTireInventoryListBean;
import com.jalnetro.market.view.tire.inventory.controller.MyInventoryController;

import java.util.ArrayList;
import java.util.HashSet;

@Router("tire_my_inventory")
public class MyInventoryActivity extends MyInventoryController implements AdapterView.OnItemClickListener {
    private ListView lvMyInventory;
    private Button initMyInventoryButton;
    private View mainView;
    private EditText searchEditText;
    private ImageButton deleteImageButton;
    private WatchedView deleteImageButtonWatchedView;

    protected MenuItem inventoryRecords;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinventory);
        // Both values come only from the launch intent; canNotSelectSNSet is left untouched when
        // the canNotSelectSN extra is absent.
        if(getIntent()!=null) {
            isFromTireWarehouse=getIntent().getBooleanExtra("isFromTireWarehouse",false);
            ArrayList<String> canNotSelectSNList=getIntent().getStringArrayListExtra("canNotSelectSN");
            if(canNotSelectSNList!=null) {
                canNotSelectSNSet=new HashSet<String>(canNotSelectSNList);
            }
        }

    }

    @Override
    public void onBackPressed() {
        //如果是从仓库回到此界面，回退时返回result
        if(isFromTireWarehouse){
            // RESULT_CANCELED tells the warehouse caller that nothing was picked; outside picker
            // mode no result is set.
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        super.initView();

        mainView = findViewById(R.id.mainView);

        initMyInventoryButton = (Button) findViewById(R.id.initMyInventoryButton);
        // Hidden until setCanInitInventory reports that initialisation is possible.
        initMyInventoryButton.setVisibility(View.GONE);

        lvMyInventory = (ListView) findViewById(R.id.lv_myinventory);
        lvMyInventory.setOnItemClickListener(this);
        lvMyInventory.setAdapter(getMyInventoryAdapter());

        searchEditText = (EditText) findViewById(R.id.search_et);
        searchEditText.setHint("请输入关键字搜索");

        deleteImageButton = (ImageButton) findViewById(R.id.btn_delete);
        // Emptying the text fires afterTextChanged, which hides this button and searches with an
        // empty keyword.
        deleteImageButton.setOnClickListener(view -> {
            searchEditText.setText("");
        });
        deleteImageButtonWatchedView = new WatchedView(deleteImageButton);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // If was changed to be empty.
                if (StringUtils.isBlank(editable.toString())) {
                    deleteImageButtonWatchedView.setVisibility(View.GONE);
                    jumpToSearch("");
                } else {
                    deleteImageButtonWatchedView.setVisibility(View.VISIBLE);
                }
            }
        });

        searchEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            // If press the Search button.
            if (i != EditorInfo.IME_ACTION_SEARCH) {
                if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
            }
            // The keyboard is hidden and focus dropped before searching with the full current
            // text.
            closeInput();
            searchEditText.clearFocus();
            jumpToSearch(searchEditText.getText().toString());
            return true;
        });

        // Moving focus to the list and closing input keeps the keyboard closed when the screen
        // opens.
        lvMyInventory.requestFocus();
        closeInput();

        // The first load starts only after every listener above is in place.
        getMyInventoryAdapter().refreshData();
    }

    /**
     * In AppendableMyInventoryAdapter, setSearchKeyword stores the keyword and reloads from page
     * 1, and an empty keyword sends no name filter.
     */
    public void jumpToSearch(String keywords) {
        LogUtils.e(keywords);
        tireInventoryAdapter.setSearchKeyword(keywords);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        LogUtils.e("ONCLICK");
        // Index i is a flat position across all loaded pages; the adapter maps it to the page that
        // holds it.
        GsonTireInventoryListBean.Data selectedData = tireInventoryAdapter.getItem(i);
        //如果是从仓库而来的就返回数据
        if (getIntent().getIntExtra("pos", -1) != -1 && isFromTireWarehouse) {//判断是否是从仓库而来
            //判断是否已经在表单中，是的话提示不要重复添加
            if (getIntent().getStringArrayListExtra("ids").contains(selectedData.sn)) {
                showErrorToast("该商品已在出库列表中");
                return;
            }
            //判断库存是否大于0
            if (selectedData.stock == 0) {
                showErrorToast("该商品库存为0，不能出库");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("name", selectedData.name);//名称
            intent.putExtra("sn", selectedData.sn);//商品条码
            // Stock is sent as a string, e.g. 12 becomes "12".
            intent.putExtra("stock", selectedData.stock + "");//商品库存
            intent.putExtra("pos", getIntent().getIntExtra("pos", -1));//商品位置
            setResult(RESULT_OK, intent);//返回仓库
            // finish() does not return from this method, so the tirePictureUrl check below still
            // runs after a successful pick.
            finish();//结束activity
        }
        LogUtils.e("SECOND");
        // The insurance check runs only in warehouse mode, and only when the caller passed a
        // non-blank tirePictureUrl.
        if (!StringUtils.isBlank(getIntent().getStringExtra
                ("tirePictureUrl")) && isFromTireWarehouse) {
            checkIfThisTireHasInsurance(selectedData);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inventory_recordlist, menu);

        inventoryRecords = menu.findItem(R.id.action_inventory_recordlist);
        // The record-list entry is hidden in picker mode.
        inventoryRecords.setVisible(!isFromTireWarehouse);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_inventory_recordlist) {
            // 进入出入库记录
            Routers.open(this, RouterUtils.getTireWarehouseRecordRouterPath());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarTitle("我的库存");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }


    @Override
    public void setCanInitInventory(boolean canInitInventory) {
        // Picker mode overrides the caller's value; e.g. a true from the adapter, which passes
        // initStock != null, still hides the button while isFromTireWarehouse is set.
        if (isFromTireWarehouse) {
            canInitInventory = false;
        }
        if (canInitInventory) {
            initMyInventoryButton.setVisibility(View.VISIBLE);
        } else {
            initMyInventoryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        // Supplies mainView to the inherited empty-state handling, together with the hint text and
        // image below.
        return mainView;
    }

    @Override
    public String getEmptyHintText() {
        return "无库存记录";
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_my_inventory_empty;
    }
}
