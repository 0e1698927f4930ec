/*
 * Shows the user's tire inventory in a searchable list and can also serve as a picker for another
 * screen. onCreate reads intent extras into the inherited mode flags and the set of serials that
 * can't be picked. initView then wires the list, the search box and its clear button, and asks the
 * adapter to refresh. A tapped row goes back to the caller: serial and name in seller-show mode,
 * or name, serial, stock and slot position in warehouse mode once the duplicate and zero-stock
 * checks pass.
 */
package com.jalnetro.market.view.activity;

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
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTireInventoryListBean;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.MyInventoryController;

import java.util.ArrayList;
import java.util.HashSet;

public class MyInventoryActivity extends MyInventoryController implements
        AdapterView.OnItemClickListener {
    private Button initMyInventoryButton;
    private EditText searchEditText;
    private ImageButton deleteImageButton;
    private WatchedView deleteImageButtonWatchedView;
    private View mainView;
    private ListView lvMyInventory;
    protected MenuItem inventoryRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinventory);
        // The flags stay false, and canNotSelectSNSet keeps its inherited value, when an extra is
        // absent. The HashSet also drops repeated serials from the passed list.
        if (getIntent() != null) {
            isFromTireWarehouse = getIntent().getBooleanExtra("isFromTireWarehouse", false);
            isFromSellerShowSelectTire = getIntent().getBooleanExtra("isFromSellerShowSelectTire", false);
            ArrayList<String> tempStringList = getIntent().getStringArrayListExtra("canNotSelectSN");
            if (tempStringList != null) {
                canNotSelectSNSet = new HashSet<>(tempStringList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only a warehouse caller gets an explicit RESULT_CANCELED, so it can tell backing out
        // apart from a pick.
        if(isFromTireWarehouse){
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        super.initView();

        mainView = findViewById(R.id.mainView);


        initMyInventoryButton = (Button) findViewById(R.id.initMyInventoryButton);
        // The button is hidden at startup, and setCanInitInventory keeps it hidden.
        initMyInventoryButton.setVisibility(View.GONE);

        lvMyInventory = (ListView) findViewById(R.id.lv_myinventory);
        lvMyInventory.setOnItemClickListener(this);
        lvMyInventory.setAdapter(getMyInventoryAdapter());


        searchEditText = (EditText) findViewById(R.id.search_et);
        searchEditText.setHint("请输入关键字搜索");
        deleteImageButton = (ImageButton) findViewById(R.id.btn_delete);
        // Clearing the text fires afterTextChanged below, which hides this button and resets the
        // search keyword to "".
        deleteImageButton.setOnClickListener(v -> searchEditText.setText(""));
        deleteImageButtonWatchedView = new WatchedView(deleteImageButton);


        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box resets the search at once, but non-empty text only shows the
                // clear button. The search itself runs from the keyboard action handler below.
                if (StringUtils.isBlank(s.toString())) {
                    deleteImageButtonWatchedView.setVisibility(View.GONE);
                    jumpToSearch("");
                } else {
                    deleteImageButtonWatchedView.setVisibility(View.VISIBLE);
                }

            }
        });

        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Either the IME search action or an Enter key event triggers the search. The event is
            // null for plain IME actions, hence the null check, and returning true consumes the
            // action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                closeInput();
                searchEditText.clearFocus();
                jumpToSearch(searchEditText.getText().toString());
                return true;
            }
            return false;
        });


        // Focus moves to the list and the keyboard closes so that the search box does not take
        // input when the screen opens.
        lvMyInventory.requestFocus();
        closeInput();


        getMyInventoryAdapter().refreshData();
    }

    public void jumpToSearch(String keyWord) {
        LogUtils.e(keyWord);
        tireInventoryAdapter.setSearchKeyword(keyWord);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.e("ONCLICK");
        GsonTireInventoryListBean.Data item = tireInventoryAdapter.getItem(position);
        // In seller-show mode the serial and name are returned and the activity finishes, but the
        // rest of this method still runs for the same click.
        if (isFromSellerShowSelectTire) {
                LogUtils.e(item.name);
                Intent mIntent = new Intent();
                mIntent.putExtra("tireSn", item.sn);
                mIntent.putExtra("tireName",item.name );
                this.setResult(RESULT_OK, mIntent);
                this.finish();
            }

            // A pos extra other than -1 marks a pick for one slot of the caller's list, and the
            // same pos is sent back so the caller knows which slot to fill.
            if (getIntent().getIntExtra("pos", -1) != -1) {
                if (isFromTireWarehouse) {
                    // "ids" holds serials the caller already has in its outbound list. For
                    // example, with ids ["A1"], tapping the row with sn "A1" only shows a toast
                    // and returns nothing.
                    if (getIntent().getStringArrayListExtra("ids").contains(item.sn)) {
                        showErrorToast("该商品已在出库列表中");
                        return;
                    }
                    if (item.stock == 0) {
                        showErrorToast("该商品库存为0，不能出库");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("name", item.name);
                intent.putExtra("sn", item.sn);
                // Stock is sent as a string, so a stock of 12 arrives as "12".
                intent.putExtra("stock", item.stock + "");
                intent.putExtra("pos", getIntent().getIntExtra("pos", -1));
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        LogUtils.e("SECOND");

        // The braceless if covers the nested if, so the insurance check runs only when
        // tirePictureUrl is non-blank and the screen was opened from the warehouse.
        if (!StringUtils.isBlank(getIntent().getStringExtra("tirePictureUrl")))
            // 拿到点击的轮胎的信息，检查该轮胎是否有保险卡
            if (isFromTireWarehouse) {
                checkIfThisTireHasInsurance(item);
            }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 库存管理
        getMenuInflater().inflate(R.menu.menu_inventory_recordlist, menu);
        inventoryRecords = menu.findItem(R.id.action_inventory_recordlist);
        // 从轮胎仓库进入时不显示库存记录菜单
        inventoryRecords.setVisible(!isFromTireWarehouse);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_inventory_recordlist:
	        	// After starting the records screen, the call still falls through to
	        	// super.onOptionsItemSelected.
	        	Intent inventoryRecordsIntent = new Intent(this, TireWarehouseRecordsActivity.class);
	        	startActivity(inventoryRecordsIntent);
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 标题头
        setToolbarTitle("我的库存");
        Toolbar toolbar = getActionBarToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The navigation arrow goes through onBackPressed, so warehouse callers get
        // RESULT_CANCELED here as well.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

    }

    @Override
    public void setCanInitInventory(boolean canInitInventory) {
        // The argument is not read, so the init button stays hidden whatever value is passed.
        initMyInventoryButton.setVisibility(View.GONE);

    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.ic_my_inventory_empty;
    }

    @Override
    public String getEmptyHintText() {
        return "无库存记录";
    }

    /**
     * Returns the root view looked up in initView, which is null if this is called before initView
     * runs.
     */
    @Override
    public View getContainEmptyViewFrameLayoutNeedShowView() {
        return mainView;
    }

}
