/*
 * Response to a car photo upload; it adds only the path field to the shared BaseGsonFormat fields.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireWarehouseUploadCarPhotoResponseBean extends BaseGsonFormat {
    /**
     * 保存成功后服务器返回的图片路径
     */
    public String path;
}
