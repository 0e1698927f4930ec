package com.jalnetro.market.activity.scan.idcard.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What the ID card scan read: the front gives name and number, the back the validity dates
 * ("endless" for a card valid for life), and the picture it was read from.
 */
public class IdCardResult implements Serializable {
    private String name;
    private String idNumber;
    private String beginDate;
    private String endDate;
    private boolean endless;
    private String imagePath;

    public void clear() {
        name = null;
        idNumber = null;
        beginDate = null;
        endDate = null;
        endless = false;
        imagePath = null;
    }

    /** Front: name and number are read. Back: the start date, and the end date or "endless". */
    public boolean isValid(boolean front) {
        if (front) {
            return !isEmpty(name) && !isEmpty(idNumber);
        }
        return !isEmpty(beginDate) && (endless || !isEmpty(endDate));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The result as the Flutter side receives it. */
    public Map<String, Object> getResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("idNumber", idNumber);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);
        map.put("endless", endless);
        map.put("imagePath", imagePath);
        return map;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isEndless() {
        return endless;
    }

    public void setEndless(boolean endless) {
        this.endless = endless;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
