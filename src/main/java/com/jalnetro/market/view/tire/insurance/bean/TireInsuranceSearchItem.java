/*
 * Holds the search filter for the insurance list: a free-text value plus three groups of status
 * flags for review, warranty validity and claim state. setOnlyOneSelect trims each group to at
 * most one set flag, keeping the flag declared first. equals compares the text and every flag, and
 * getParams turns the text and the set flags into request parameters, joining the names of the set
 * flags in each group with commas. Groups start non-null but are public, so equals and getParams
 * both allow for null groups.
 */
package com.jalnetro.market.view.tire.insurance.bean;

import com.jalnetro.market.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TireInsuranceSearchItem {

    /**
     * Each group is created eagerly, so a new item has every flag false and getParams adds no
     * status keys.
     */
    public CheckStatus checkStatus = new CheckStatus();

    public TimeStatus timeStatus = new TimeStatus();

    public Status status = new Status();

    public String searchValue;//保卡号或车牌号

    public void setOnlyOneSelect() {

        checkStatus.setOnlyOneSelect();

        timeStatus.setOnlyOneSelect();

        status.setOnlyOneSelect();

    }

    public class CheckStatus {

        public boolean unexamine;//审核

        public boolean examine;

        public boolean examineFailure;

        /**
         * Priority runs unexamine, then examine, then examineFailure. Example with all three true:
         * the first check clears examine, the second clears examineFailure, and the third no
         * longer matches, so only unexamine stays set.
         */
        public void setOnlyOneSelect() {

            if (unexamine == true && examine == true) {

                unexamine = true;

                examine = false;

            }

            if (unexamine == true && examineFailure == true) {

                unexamine = true;

                examineFailure = false;

            }

            if (examine == true && examineFailure == true) {

                examine = true;

                examineFailure = false;

            }
        }
    }

    public class TimeStatus {

        public boolean nostart;//保修状态

        public boolean valid;

        public boolean expired;

        /**
         * Priority runs nostart, then valid, then expired; with valid and expired both true, only
         * the third check matches and expired is cleared.
         */
        public void setOnlyOneSelect() {

            if (nostart == true && valid == true) {

                nostart = true;

                valid = false;

            }

            if (nostart == true && expired == true) {

                nostart = true;

                expired = false;

            }

            if (valid == true && expired == true) {

                valid = true;

                expired = false;

            }
        }
    }

    public class Status {

        public boolean noClaims;//理赔状态

        public boolean claimsIn;

        public boolean finished;

        public boolean deserted;

        /**
         * Six pairwise checks give the priority noClaims, claimsIn, finished, deserted; with
         * claimsIn and deserted true, only the fifth check matches and deserted is cleared,
         * leaving claimsIn.
         */
        public void setOnlyOneSelect() {

            if (noClaims == true && claimsIn == true) {

                noClaims = true;

                claimsIn = false;

            }

            if (noClaims == true && finished == true) {

                noClaims = true;

                finished = false;

            }

            if (noClaims == true && deserted == true) {

                noClaims = true;

                deserted = false;

            }

            if (claimsIn == true && finished == true) {

                claimsIn = true;

                finished = false;

            }

            if (claimsIn == true && deserted == true) {

                claimsIn = true;

                deserted = false;

            }

            if (finished == true && deserted == true) {

                finished = true;

                deserted = false;

            }

        }
    }

    /**
     * Equality covers the search text and every flag in each group.
     */
    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof TireInsuranceSearchItem)) {

            return false;

        }

        TireInsuranceSearchItem contentSearchItem = (TireInsuranceSearchItem) obj;

        // A null search value is compared as an empty string, so an item with null text equals one
        // with "".
        if (!StringUtils.nullStrToEmpty(contentSearchItem.searchValue).equals(StringUtils.nullStrToEmpty(this.searchValue))) {

            return false;

        }

        // After this check both sides have the same group set to null or to an object, so reading
        // this item's flags below cannot hit null when the other item's group is present.
        if ((contentSearchItem.checkStatus == null && this.checkStatus != null)
                || (contentSearchItem.checkStatus != null && this.checkStatus == null)
                || (contentSearchItem.timeStatus == null && this.timeStatus != null)
                || (contentSearchItem.timeStatus != null && this.timeStatus == null)
                || (contentSearchItem.status == null && this.status != null)
                || (contentSearchItem.status != null && this.status == null)) {

            return false;

        }

        if (contentSearchItem.checkStatus != null) {

            if (contentSearchItem.checkStatus.unexamine != this.checkStatus.unexamine
                    || contentSearchItem.checkStatus.examine != this.checkStatus.examine
                    || contentSearchItem.checkStatus.examineFailure != this.checkStatus.examineFailure)

                return false;

        }

        if(contentSearchItem.timeStatus != null){

            if(contentSearchItem.timeStatus.nostart != this.timeStatus.nostart
                    || contentSearchItem.timeStatus.valid != this.timeStatus.valid
                    || contentSearchItem.timeStatus.expired != this.timeStatus.expired)

                return false;

        }

        if(contentSearchItem.status != null){

            if(contentSearchItem.status.noClaims != this.status.noClaims
                    || contentSearchItem.status.claimsIn != this.status.claimsIn
                    || contentSearchItem.status.finished != this.status.finished
                    || contentSearchItem.status.deserted != this.status.deserted)

                return false;

        }

        return true;
    }

    /**
     * 将对象封装进map中
     */
    public HashMap<String, String> getParams() {

        HashMap<String, String> mHashMap = new HashMap<>();

        //保卡号或车牌号
        if (!StringUtils.isBlank(searchValue)) {

            mHashMap.put("searchValue", searchValue);

        }

        if (checkStatus != null) {

            List<String> list = new ArrayList<String>();

            if (checkStatus.unexamine) {

                list.add("unexamine");

            }

            if (checkStatus.examine) {

                list.add("examine");

            }

            if (checkStatus.examineFailure) {

                list.add("examineFailure");

            }

            // The size check keeps listToString from being called on an empty list, where cutting
            // off the last separator would throw.
            if (list.size() > 0) {

                mHashMap.put("checkStatus", listToString(list, ","));

            }

        }

        if (timeStatus != null) {

            List<String> list = new ArrayList<String>();

            if (timeStatus.nostart) {

                list.add("nostart");

            }

            if (timeStatus.valid) {

                list.add("valid");

            }

            if (timeStatus.expired) {

                list.add("expired");

            }

            if (list.size() > 0) {

                mHashMap.put("timeStatus", listToString(list, ","));

            }

        }

        if (status != null) {

            List<String> list = new ArrayList<String>();

            if (status.noClaims) {

                list.add("noClaims");

            }

            if (status.claimsIn) {

                list.add("claimsIn");

            }

            if (status.finished) {

                list.add("finished");

            }

            if (status.deserted) {

                list.add("deserted");

            }

            if (list.size() > 0) {

                mHashMap.put("status", listToString(list, ","));

            }

        }

        return mHashMap;
    }

    /**
     * Each element is appended followed by the separator, and the last separator is then cut off:
     * ["nostart","valid"] with "," builds "nostart,valid," and returns "nostart,valid". An empty
     * list makes the end index -1, so substring throws StringIndexOutOfBoundsException.
     */
    public String listToString(List list, String separator) {

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {

            sb.append(list.get(i)).append(separator);// 分隔符

        }

        return sb.toString().substring(0, sb.toString().length() - separator.length());

    }
}
