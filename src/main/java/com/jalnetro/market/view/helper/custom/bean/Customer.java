/*
 * Plain record of one customer and their car, with public fields and no logic. It is Serializable
 * so it can travel in a Bundle, as the list adapter does under "customer".
 */
package com.jalnetro.market.view.helper.custom.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class Customer extends BaseGsonFormat implements Serializable {

    public int customerId;
    public long storeCustomerId;
    public String name;
    public String telephone;
    public String gender;
    public String email;
    public String birthday;
    public String carEnginesStr;
    public int carEnginesId;
    public String carBrandLogo;
    public String nextMaintained;
    public String yearInspectionDate;
    public String insuranceCompany;
    public String insuranceDate;
    public String carSortFullName;
    public String carNumber;
    public String address;
    public String vin;
    public String carColor;
    public String carTimeStr;
    public String buyTime;
    public String environmentDate;
    public String company;
    public String drivingLicenceTime;
    public String idCard;
    /**
     * Boxed so a missing value stays null; the list adapter treats null and 0 alike as not filled
     * in.
     */
    public Integer drivingRange;
    public String cartTire;
    public String tires;
    public String roadTime;
    public String initials;
}
