/*
 * Models the store-service reply. Data carries opening hours, aid settings, scores and the
 * selectable service and aid lists, and getChangeStoreServiceUploadBean flattens it into the
 * upload bean that StoreInfoController serializes to JSON. Service and aid entries share the id,
 * name and isSelected fields from Rescue, and only the ids of selected entries are carried over.
 */
package com.jalnetro.market.view.store.info.bean;

import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺维修相关信息
 */
@SuppressWarnings("HungarianNotation")
public class GsonStoreServiceInfoBean extends BaseGsonFormat implements Serializable {
    public Data data;

    /**
     * Returns null when data is absent, and commitStoreServiceInfo treats that as a load error.
     * Null lists are replaced by empty ones inside data itself, so this call changes the reply it
     * reads. Example: service types with ids 3, 5 and 7, where 3 and 7 are selected, pass
     * ["3","7"] to StringUtils.joinStrings with a comma separator.
     */
    public ChangeStoreServiceUploadBean getChangeStoreServiceUploadBean() {
        ChangeStoreServiceUploadBean changeStoreServiceUploadBean = new ChangeStoreServiceUploadBean();
        if (data == null) {
            return null;
        }
        // Null lists become empty, so the loops below run zero times instead of failing.
        if (data.serviceType == null) {
            data.serviceType = new ArrayList<>();
        }
        if (data.aidService == null) {
            data.aidService = new ArrayList<>();
        }

        changeStoreServiceUploadBean.aidRadius = data.aidRadius;
        changeStoreServiceUploadBean.saleTimeEnd = data.saleTimeEnd;
        changeStoreServiceUploadBean.saleTimeStart = data.saleTimeStart;
        changeStoreServiceUploadBean.isSupportAid = data.isSupportAid;
        changeStoreServiceUploadBean.isStoreFundApply = data.isStoreFundApply;
        changeStoreServiceUploadBean.customerName = data.customerName;
        changeStoreServiceUploadBean.customerPhone = data.customerPhone;
        changeStoreServiceUploadBean.level = data.level; // 店铺等级例如A级
        changeStoreServiceUploadBean.levelName = data.levelName; // 店铺等级例如优秀店铺
        changeStoreServiceUploadBean.storeScore = data.storeScore; // 总分
        changeStoreServiceUploadBean.distanceScore = data.distanceScore; // 距离分 距离服务中心
        changeStoreServiceUploadBean.signStatus = data.signStatus; // 维修点授权签约状态，true：已签约，false：未签约
        changeStoreServiceUploadBean.envPoint = data.envPoint; // 环境分
        changeStoreServiceUploadBean.servicePoint = data.servicePoint;// 服务分
        changeStoreServiceUploadBean.techPoint = data.techPoint; // 技术分

        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.serviceType.size(); i++) {
            if (data.serviceType.get(i).isSelected) {
                list.add(String.valueOf(data.serviceType.get(i).id));
            }
        }
        changeStoreServiceUploadBean.serviceTypes = StringUtils.joinStrings(list, ",");
        // The same list is reused for the aid ids, so it is cleared here to keep the service ids
        // out of aidService.
        list.clear();
        for (int i = 0; i < data.aidService.size(); i++) {
            if (data.aidService.get(i).isSelected) {
                list.add(String.valueOf(data.aidService.get(i).id));
            }
        }
        changeStoreServiceUploadBean.aidService = StringUtils.joinStrings(list, ",");

        return changeStoreServiceUploadBean;
    }

    @SuppressWarnings("HungarianNotation")
    public static class Data implements Serializable {
        public List<Service> serviceType;
        public int aidRadius;//店铺php出诊半径

        public String saleTimeEnd;//营业时间
        public String saleTimeStart;

        public boolean isSupportAid;//是否出诊
        public boolean isStoreFundApply;//是否可申请代损

        public String customerName;//客服姓名
        public String customerPhone;//客服电话
        public List<Rescue> aidService;

        public String level; // 店铺等级例如A级
        public String levelName; // 店铺等级例如优秀店铺
        public int storeScore; // 总分
        public int distanceScore; // 距离分 距离服务中心
        public boolean signStatus; // 维修点授权签约状态，true：已签约，false：未签约
        public float envPoint; // 环境分
        public float servicePoint;// 服务分
        public float techPoint; // 技术分
    }

    /**
     * Service adds canEdit to the fields it gets from Rescue. getChangeStoreServiceUploadBean
     * reads only id and isSelected from both kinds of entry.
     */
    public static class Service extends Rescue implements Serializable {
        public boolean canEdit; // 前端用来存是否可以编辑这里面内容
    }

    public static class Rescue implements Serializable {
        public int id;
        public String name;
        public boolean isSelected;
    }


}
