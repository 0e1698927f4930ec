/*
 * Supplies the tire-model picker's state and adapters to concrete fragments. It holds the tire
 * condition data delivered through getGsonAllTireConsBean, turns a chosen position in a condition
 * list into the selected brand, width, aspect ratio or rim value, and builds both the
 * condition-list adapter and the search-result adapter. The host context is cast to
 * SellerShowPostSelectTireModelController and cached in mController, and the adapter builders
 * return null while it is missing. Condition lists put an "all" entry at index 0, so list position
 * p maps to data array index p - 1, and the getConN methods rely on that offset.
 */
package com.jalnetro.market.view.show.controller;

import com.jalnetro.market.common.holders.OnRecyclerViewItemClickListener;
import com.jalnetro.market.parser.GsonAllTireConsParse;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.show.adapter.AppendableSellerShowPostSelectTireModelAdapter;
import com.jalnetro.market.view.tire.purchase.adapter.TireModelConditionWithAspectratioAdapter;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;
import com.jalnetro.market.view.tire.storage.bean.TireModelSearchBean;

import java.util.ArrayList;
import java.util.List;

public abstract class SellerShowPostSelectTireModelProductViewFragmentController extends BaseContainEmptyViewFragment
    implements GsonAllTireConsParse.OnAllTireConGettedListener, OnRecyclerViewItemClickListener {

  //controller
  public SellerShowPostSelectTireModelController mController;

  //搜索条件
  protected TireModelSearchBean searchTireBean;
  //数据
  protected GsonAllTireConsBean gsonAllTireConsBean = null;

  //列表
  protected AppendableSellerShowPostSelectTireModelAdapter tirePurchaseAdapter;
  protected TireModelConditionWithAspectratioAdapter tirePurchaseConditionAdapter;

  //搜索词
  protected String Con1 = "";
  /**
   * Selected width, aspect ratio and rim values; an empty string means the "all" entry was chosen.
   */
  protected String Con2 = "";
  protected String Con3 = "";
  protected String Con4 = "";
  protected String carSort = "";

  /**
   * Id of the selected brand, set by SetBrandId and emptied when "all" is chosen.
   */
  protected String brandId = "";
  /**
   * Selects which condition list getTirePurchaseConditionAdapter builds: 0 brands, 1 width, 2
   * aspect ratio, 3 rim; any other value gives an empty list.
   */
  protected int conIndex;

  @Override
  public void onResume() {
    // The host is looked up first through getContext and then through getActivity, and the cast
    // assumes it implements SellerShowPostSelectTireModelController; once found, the value is kept
    // so later calls skip the lookup.
    if (mController == null && getContext() != null) mController = (SellerShowPostSelectTireModelController) getContext();
    if (mController == null && getActivity() != null) mController = (SellerShowPostSelectTireModelController) getActivity();
    if (mController == null) {
      super.onDestroy();
      return;
    } else {
      super.onResume();
    }

  }

  //品牌ID
  protected void SetBrandId(int position) {
    // Reads brands from the first data entry only; position is a raw array index that the caller
    // has already shifted.
    brandId = gsonAllTireConsBean.data[0].brands[position].id;
  }

  protected String getCon1(int position) {
    if (position == 0) {
      brandId = "";
      return "全部";
    }
    // Position 3 in the list, for example, maps to brands[2] because index 0 is the "all" row, and
    // the brand id is taken from the same shifted index.
    Con1 = gsonAllTireConsBean.data[0].brands[position - 1].name;
    SetBrandId(position - 1);
    return Con1;
  }

  protected String getCon2(int position) {
    if (position == 0) {
      Con2 = "";
      return "全部";
    } else {
      Con2 = gsonAllTireConsBean.data[0].width[position - 1].value;
    }
    return Con2;
  }

  protected String getCon3(int position) {
    if (position == 0) {
      Con3 = "";
      return "全部";
    } else {
      Con3 = gsonAllTireConsBean.data[0].aspectratio[position - 1].value;
    }
    return Con3;
  }

  protected String getCon4(int position) {
    if (position == 0) {
      Con4 = "";
      return "全部";
    } else {
      Con4 = gsonAllTireConsBean.data[0].rim[position - 1].value;
    }
    return Con4;
  }


  //弹窗参数adapter
  protected TireModelConditionWithAspectratioAdapter getTirePurchaseConditionAdapter() {
    if (mController == null && getContext() != null) mController = (SellerShowPostSelectTireModelController) getContext();
    if (mController == null) return null;

    // Without condition data no list can be built, so a message naming the requested condition is
    // shown and null is returned.
    if (gsonAllTireConsBean == null) {
      if (conIndex == 0) {
        mController.showErrorToast("对不起，目前无品牌可选");
      } else if (conIndex == 1) {
        mController.showErrorToast("对不起，目前无宽度可选");
      } else if (conIndex == 2) {
        mController.showErrorToast("对不起，目前无扁平比可选");
      } else if (conIndex == 3) {
        mController.showErrorToast("对不起，目前无轮外径可选");
      }
      return null;
    }

    List<Object> list = new ArrayList<>();
    if (conIndex == 0) {
      // The loop runs length + 1 times so the list has a leading "all" item followed by every
      // brand, and a brand array of 3 gives 4 items. This list holds Brand objects, the first
      // built by Brand.getBrand with an empty id, while the other lists hold plain strings.
      for (int i = 0; i < gsonAllTireConsBean.data[0].brands.length + 1; i++) {
        if (i == 0) {
          list.add(GsonAllTireConsBean.Data.Brand.getBrand("", "全部", null));
          continue;
        }
        list.add(gsonAllTireConsBean.data[0].brands[i - 1]);
      }
    } else if (conIndex == 1) {
      for (int i = 0; i < gsonAllTireConsBean.data[0].width.length + 1; i++) {
        if (i == 0) {
          list.add("全部");
          continue;
        }
        list.add(gsonAllTireConsBean.data[0].width[i - 1].value);
      }
    } else if (conIndex == 2) {
      for (int i = 0; i < gsonAllTireConsBean.data[0].aspectratio.length + 1; i++) {
        if (i == 0) {
          list.add("全部");
          continue;
        }
        list.add(gsonAllTireConsBean.data[0].aspectratio[i - 1].value);
      }
    } else if (conIndex == 3) {
      for (int i = 0; i < gsonAllTireConsBean.data[0].rim.length + 1; i++) {
        if (i == 0) {
          list.add("全部");
          continue;
        }
        list.add(gsonAllTireConsBean.data[0].rim[i - 1].value);
      }
    }

    // The fragment itself is passed as the click listener, so item taps arrive in this class's
    // OnRecyclerViewItemClickListener implementation; the new adapter also replaces the stored
    // one.
    tirePurchaseConditionAdapter = new TireModelConditionWithAspectratioAdapter(mController, (List) list, this);
    return tirePurchaseConditionAdapter;
  }


  //轮胎列表adapter
  protected AppendableSellerShowPostSelectTireModelAdapter getTireOrdersAdapter(String wd, String brandId, String tireWidth,
      String tireAspectratio, String tireRim, String carSort) {

    if (mController == null) return null;
    // The keyboard is closed before each new search.
    closeInput();
    //搜索条件
    searchTireBean = new TireModelSearchBean();
    searchTireBean.setBrandId(brandId);
    searchTireBean.setCarSort(carSort);
    searchTireBean.setTireRim(tireRim);
    searchTireBean.setTireAspectratio(tireAspectratio);
    searchTireBean.setTireWidth(tireWidth);
    searchTireBean.setWd(wd);

    tirePurchaseAdapter = null;
    // Each call builds a fresh adapter bound to the new search bean and starts loading with
    // refreshData, so earlier results are replaced rather than appended to.
    tirePurchaseAdapter = new AppendableSellerShowPostSelectTireModelAdapter(mController, this, searchTireBean);
    tirePurchaseAdapter.refreshData();

    return tirePurchaseAdapter;
  }

  @Override
  public void getGsonAllTireConsBean(GsonAllTireConsBean gsonAllTireConsBean) {
    // Called by the condition parser with the fetched data; until then
    // getTirePurchaseConditionAdapter reports that nothing is available.
    this.gsonAllTireConsBean = gsonAllTireConsBean;
  }

  protected void closeInput() {
    if (mController == null) return;
    mController.closeInput();
  }


}
