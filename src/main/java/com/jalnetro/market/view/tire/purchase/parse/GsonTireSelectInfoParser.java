/*
 * Keeps the option lists for a four-way tire filter (index 0 brand, 1 category, 2 figure, 3 rim)
 * and narrows them as values are picked from popups. The constructor requests the unfiltered lists
 * once and keeps them in baseData. onPopupWindowSelect records each pick and the order in which
 * dimensions were chosen. It nulls the lists a new pick may make stale and calls loadSelectData,
 * which fetches them again from the same endpoint with the current picks as filters. Responses are
 * written straight into the public lists, so a reader sees null for a list while its request is
 * pending. reset drops every pick and restores the lists from baseData, or loads it again if it
 * never arrived.
 */
package com.jalnetro.market.view.tire.purchase.parse;

import com.google.gson.Gson;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.tire.purchase.parse.bean.CommonTireSelectInfoBrandBean;
import com.jalnetro.market.view.tire.purchase.parse.bean.CommonTireSelectInfoCategoryBean;
import com.jalnetro.market.view.tire.purchase.parse.bean.CommonTireSelectPopupWindowInfoBean;
import com.jalnetro.market.view.tire.purchase.parse.bean.GsonTirePurchaseSelectInfoBean;
import com.jalnetro.market.view.tire.purchase.parse.bean.TireSelectInfoUploadBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class GsonTireSelectInfoParser {
    /**
     * Set only by a successful base load. reset hands its list objects back to the four public
     * lists.
     */
    public GsonTirePurchaseSelectInfoBean.Data baseData;

    /**
     * Every instance uses the same tag string, so cancelling by it also cancels requests that
     * other instances put on the same queue.
     */
    private String TAG = GsonTireSelectInfoParser.class.getSimpleName();

    /**
     * Current pick for each dimension. Null means that dimension adds no filter to the next
     * selection request.
     */
    private CommonTireSelectInfoBrandBean selectBrand;
    private CommonTireSelectInfoCategoryBean selectCategoty;
    private String selectFigure;
    private String selectRim;

    /**
     * Options currently offered for each dimension. A list is null while it waits for a new
     * request, and a dimension with a pick keeps its list when responses arrive.
     */
    public List<CommonTireSelectInfoBrandBean> brand;
    public List<CommonTireSelectInfoCategoryBean> category;
    public List<String> figure;
    public List<String> rim;

    /**
     * Set just before a request is queued and cleared at the start of each response or error
     * callback.
     */
    private boolean isLoading;

    private WeakReference<BaseActivity> mWeakReference;

    private Integer activeId;

    /**
     * Attempt counters for base and selection loads. Each one stops its load once it passes 3,
     * then goes back to 0.
     */
    private int retryTime;
    private int retryAtSubLoadTime;

    public GsonTireSelectInfoParser(BaseActivity mController, Integer activeId) {
        // With no activity, nothing is stored and no load starts.
        if (mController == null) {
            return;
        }
        mWeakReference = new WeakReference<>(mController);
        this.activeId = activeId;
        loadBaseData();
    }

    public List<CommonTireSelectInfoBrandBean> getBrand() {
        return brand;
    }

    public List<CommonTireSelectInfoCategoryBean> getCategory() {
        return category;
    }

    public List<String> getFigure() {
        return figure;
    }

    public List<String> getRim() {
        return rim;
    }

    public void reset() {
        // Pending requests are cancelled and the flag is cleared only while the activity is still
        // alive.
        BaseActivity activity = mWeakReference.get();
        if (activity != null) {
            activity.getRequestQueue().cancelAll(TAG);
            isLoading = false;
        }
        selectBrand = null;
        selectCategoty = null;
        selectFigure = null;
        selectRim = null;

        // The pick order is cleared too, so the next pick becomes the first slot again.
        fourthSelectPosition = null;
        thirdSelectPosition = null;
        secondSelectPosition = null;
        firstSelectPosition = null;
        // baseData is still null when no base load has succeeded, for example after the retries
        // ran out. In that case the load is tried again instead of restoring lists.
        if (baseData == null) {
            loadBaseData();
        } else {
            brand = baseData.brands;
            category = baseData.categorys;
            figure = baseData.figures;
            rim = baseData.tireRims;
        }
    }

    private void loadBaseData() {
        // One flag covers both base and selection loads, so only one request runs at a time. A
        // base load made while a request is in flight is dropped; a selection load cancels it.
        if (isLoading) {
            return;
        }

        // Worked count: the first call runs at 0, and failures raise the count to 1, 2 and 3, each
        // retrying. The fourth failure raises it to 4, so the next call resets it and sends
        // nothing. That makes at most four requests per run, and a later call starts fresh.
        if (retryTime > 3) {
            retryTime = 0;
            return;
        }

        // Only activeId is set, so the server returns the unfiltered lists.
        TireSelectInfoUploadBean uploadBean = new TireSelectInfoUploadBean();
        uploadBean.activeId = activeId;

        GsonPostJsonRequest<GsonTirePurchaseSelectInfoBean> mGsonRequest =
                new GsonPostJsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_PURCHASE_SEARCH_CONFITION(), new Gson().toJson(uploadBean),
                        GsonTirePurchaseSelectInfoBean.class,
                        response -> {
                            // Cleared before any retry, so the isLoading guard at the top does not
                            // block the retry call.
                            isLoading = false;
                            if (mWeakReference.get() == null) {
                                return;
                            }
                            // Reaching the retry below means the response was judged invalid or
                            // carried no data, and either case counts as a failed attempt.
                            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, mWeakReference.get())) {
                                if (response.data != null) {
                                    retryTime = 0;
                                    baseData = response.data;
                                    brand = response.data.brands;
                                    category = response.data.categorys;
                                    figure = response.data.figures;
                                    rim = response.data.tireRims;
                                    return;
                                }
                            }
                            retryTime++;
                            loadBaseData();
                        }, error -> {
                    isLoading = false;
                    if (mWeakReference.get() == null) {
                        return;
                    }
                    retryTime++;
                    loadBaseData();
                });

        // When the activity is gone before sending, nothing is queued and isLoading stays false.
        if (mWeakReference.get() == null) {
            return;
        }

        isLoading = true;
        mWeakReference.get().addRequestToRequestQueue(mGsonRequest, TAG);
    }


    /**
     * This method does not check isLoading. Instead it cancels whatever is in flight, so the
     * newest pick always gets its own request.
     */
    private void loadSelectData() {

        // Same four-attempt limit as the base load, counted separately.
        if (retryAtSubLoadTime > 3) {
            retryAtSubLoadTime = 0;
            return;
        }

        TireSelectInfoUploadBean uploadBean = new TireSelectInfoUploadBean();
        uploadBean.activeId = activeId;

        // Brand and category ids are sent only when picked, while figure and rim are copied as
        // they are, null included.
        if (selectBrand != null) {
            uploadBean.brandId = selectBrand.id;
        }

        if (selectCategoty != null) {
            uploadBean.categoryId = selectCategoty.id;
        }

        uploadBean.figure = selectFigure;
        uploadBean.tireRim = selectRim;

        GsonPostJsonRequest<GsonTirePurchaseSelectInfoBean> mGsonRequest =
                new GsonPostJsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_PURCHASE_SEARCH_CONFITION(), new Gson().toJson(uploadBean),
                        GsonTirePurchaseSelectInfoBean.class,
                        response -> {
                            isLoading = false;
                            if (mWeakReference.get() == null) {
                                return;
                            }
                            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, mWeakReference.get())) {
                                if (response.data != null) {

                                    // Only dimensions without a pick take the new list, and a null
                                    // list in the response leaves the current one in place. For
                                    // example, with a brand picked, the brand list stays as it was
                                    // while category, figure and rim take the filtered lists.
                                    if (selectBrand == null && response.data.brands != null) {
                                        brand = response.data.brands;
                                    }

                                    if (selectCategoty == null && response.data.categorys != null) {
                                        category = response.data.categorys;
                                    }

                                    if (selectFigure == null && response.data.figures != null) {
                                        figure = response.data.figures;
                                    }

                                    if (selectRim == null && response.data.tireRims != null) {
                                        rim = response.data.tireRims;
                                    }
                                    return;
                                }
                            }
                            retryAtSubLoadTime++;
                            loadSelectData();
                        }, error -> {
                    isLoading = false;
                    if (mWeakReference.get() == null) {
                        return;
                    }
                    retryAtSubLoadTime++;
                    loadSelectData();
                });


        if (mWeakReference.get() == null) {
            return;
        }

        isLoading = true;
        // Cancelled before adding so an older selection request, or a pending base load with the
        // same tag, cannot overwrite the lists after this one.
        mWeakReference.get().getRequestQueue().cancelAll(TAG);
        mWeakReference.get().addRequestToRequestQueue(mGsonRequest, TAG);
    }

    /**
     * Handles a popup choice for dimension index 0 to 3. A null selectInfo clears that dimension's
     * pick, and any other value sets it. Both paths then go through the pick-order block below,
     * which decides which lists to drop and whether to fetch again.
     */
    public void onPopupWindowSelect(CommonTireSelectPopupWindowInfoBean selectInfo, int index) {
        if (selectInfo == null) {
            switch (index) {
                case 0:
                    selectBrand = null;
                    break;
                case 1:
                    selectCategoty = null;
                    break;
                case 2:
                    selectFigure = null;
                    break;
                case 3:
                    selectRim = null;
                    break;
            }

            // Clearing a dimension drops its slot and every later slot from the order. Example:
            // with brand, category, rim picked in that order, clearing category frees the second,
            // third and fourth slots and keeps only brand. Comparing an Integer with the int index
            // unboxes it, which is why the null check comes first.
            if (firstSelectPosition == null || firstSelectPosition == index) {
                fourthSelectPosition = null;
                thirdSelectPosition = null;
                secondSelectPosition = null;
                firstSelectPosition = null;

            } else if (secondSelectPosition == null || secondSelectPosition == index) {
                fourthSelectPosition = null;
                thirdSelectPosition = null;
                secondSelectPosition = null;

            } else if (thirdSelectPosition == null || thirdSelectPosition == index) {
                fourthSelectPosition = null;
                thirdSelectPosition = null;

            } else {
                fourthSelectPosition = null;
            }
        } else {
            switch (index) {
                case 0:
                    // originalData is cast by index, so the popup for each index must supply a
                    // brand bean, a category bean or a String to match. Anything else throws
                    // ClassCastException.
                    selectBrand = (CommonTireSelectInfoBrandBean) selectInfo.originalData;
                    break;
                case 1:
                    selectCategoty = (CommonTireSelectInfoCategoryBean) selectInfo.originalData;
                    break;
                case 2:
                    selectFigure = (String) selectInfo.originalData;
                    break;
                case 3:
                    selectRim = (String) selectInfo.originalData;
                    break;
            }
        }

        // Example after a clear: clearing brand when it was the only pick leaves every slot null,
        // so brand becomes first again with selectBrand null. The other picks and lists are
        // dropped, and an unfiltered request refills all four lists because none has a pick.
        if (firstSelectPosition == null || firstSelectPosition == index) {
            firstSelectPosition = index;
            fourthSelectPosition = null;
            thirdSelectPosition = null;
            secondSelectPosition = null;

            // A first pick keeps only its own list and drops every other pick and list. Example:
            // picking a brand first nulls category, figure and rim and requests them filtered by
            // that brand.
            switch (index) {
                case 0:
                    selectCategoty = null;
                    selectFigure = null;
                    selectRim = null;

                    category = null;
                    figure = null;
                    rim = null;
                    break;
                case 1:
                    selectBrand = null;
                    selectFigure = null;
                    selectRim = null;

                    brand = null;
                    figure = null;
                    rim = null;
                    break;
                case 2:
                    selectBrand = null;
                    selectCategoty = null;
                    selectRim = null;

                    brand = null;
                    category = null;
                    rim = null;
                    break;
                case 3:
                    selectBrand = null;
                    selectCategoty = null;
                    selectFigure = null;

                    brand = null;
                    category = null;
                    figure = null;
                    break;
            }
            loadSelectData();

        } else if (secondSelectPosition == null || secondSelectPosition == index) {
            secondSelectPosition = index;
            fourthSelectPosition = null;
            thirdSelectPosition = null;

            // Example: with brand first and figure as index 2, the category and rim lists are
            // nulled. Their picks are then dropped, and the request filters by brand and figure.
            switch (firstSelectPosition) {
                case 0:
                    switch (index) {
                        case 1:
                            figure = null;
                            rim = null;
                            break;
                        case 2:
                            category = null;
                            rim = null;
                            break;
                        case 3:
                            category = null;
                            figure = null;
                            break;
                    }
                    break;
                case 1:
                    switch (index) {
                        case 0:
                            figure = null;
                            rim = null;
                            break;
                        case 2:
                            brand = null;
                            rim = null;
                            break;
                        case 3:
                            brand = null;
                            figure = null;
                            break;
                    }
                    break;
                case 2:
                    switch (index) {
                        case 0:
                            category = null;
                            rim = null;
                            break;
                        case 1:
                            brand = null;
                            rim = null;
                            break;
                        case 3:
                            brand = null;
                            category = null;
                            break;
                    }
                    break;
                case 3:
                    switch (index) {
                        case 0:
                            category = null;
                            figure = null;
                            break;
                        case 1:
                            brand = null;
                            figure = null;
                            break;
                        case 2:
                            brand = null;
                            category = null;
                            break;
                    }
                    break;

            }
            // Drops picks whose lists were just nulled, so the request filters only by the slots
            // still in the order.
            clearSelectionsWithoutList();
            loadSelectData();

        } else if (thirdSelectPosition == null || thirdSelectPosition == index) {
            // Both earlier slots are set here, so the nested switches only null the single list
            // not yet in the order. Example: with category first, rim second and brand as index 0,
            // figure is nulled and requested with category, rim and brand as filters.
            thirdSelectPosition = index;

            switch (firstSelectPosition) {
                case 0:
                    switch (secondSelectPosition) {
                        case 1:
                            switch (index) {
                                case 2:
                                    rim = null;
                                    break;
                                case 3:
                                    figure = null;
                                    break;

                            }
                            break;
                        case 2:
                            switch (index) {
                                case 1:
                                    rim = null;
                                    break;
                                case 3:
                                    category = null;
                                    break;

                            }
                            break;
                        case 3:
                            switch (index) {
                                case 1:
                                    figure = null;
                                    break;
                                case 2:
                                    category = null;
                                    break;

                            }
                            break;
                    }
                    break;
                case 1:
                    switch (secondSelectPosition) {
                        case 0:
                            switch (index) {
                                case 2:
                                    rim = null;
                                    break;
                                case 3:
                                    figure = null;
                                    break;

                            }
                            break;
                        case 2:
                            switch (index) {
                                case 0:
                                    rim = null;
                                    break;
                                case 3:
                                    brand = null;
                                    break;

                            }
                            break;
                        case 3:
                            switch (index) {
                                case 0:
                                    figure = null;
                                    break;
                                case 2:
                                    brand = null;
                                    break;

                            }
                            break;
                    }
                    break;
                case 2:
                    switch (secondSelectPosition) {
                        case 0:
                            switch (index) {
                                case 1:
                                    rim = null;
                                    break;
                                case 3:
                                    category = null;
                                    break;

                            }
                            break;
                        case 1:
                            switch (index) {
                                case 0:
                                    rim = null;
                                    break;
                                case 3:
                                    brand = null;
                                    break;

                            }
                            break;
                        case 3:
                            switch (index) {
                                case 0:
                                    category = null;
                                    break;
                                case 1:
                                    brand = null;
                                    break;

                            }
                            break;
                    }
                    break;
                case 3:
                    switch (secondSelectPosition) {
                        case 0:
                            switch (index) {
                                case 1:
                                    figure = null;
                                    break;
                                case 2:
                                    category = null;
                                    break;

                            }
                            break;
                        case 1:
                            switch (index) {
                                case 0:
                                    figure = null;
                                    break;
                                case 2:
                                    brand = null;
                                    break;

                            }
                            break;
                        case 2:
                            switch (index) {
                                case 0:
                                    category = null;
                                    break;
                                case 1:
                                    brand = null;
                                    break;

                            }
                            break;
                    }
                    break;
            }

            fourthSelectPosition = null;
            clearSelectionsWithoutList();
            loadSelectData();

        } else {
            // The three earlier slots belong to other dimensions, so this is the last one. No list
            // is dropped, and a request goes out only if this dimension's list is missing, for
            // example after an earlier request used up its retries.
            fourthSelectPosition = index;

            switch (index) {
                case 0:

                    if (brand == null) {
                        loadSelectData();
                    }
                    break;
                case 1:

                    if (category == null) {
                        loadSelectData();
                    }
                    break;
                case 2:

                    if (figure == null) {
                        loadSelectData();
                    }
                    break;
                case 3:

                    if (rim == null) {
                        loadSelectData();
                    }
                    break;
            }
        }
    }

    /**
     * Keeps the rule that a dimension with no list has no pick, so loadSelectData never filters by
     * a value whose options are being fetched again.
     */
    private void clearSelectionsWithoutList() {
        if (brand == null) {
            selectBrand = null;
        }
        if (category == null) {
            selectCategoty = null;
        }
        if (figure == null) {
            selectFigure = null;
        }
        if (rim == null) {
            selectRim = null;
        }
    }

    /**
     * Dimension indexes 0 to 3 in the order first picked. Null means the slot is free, and a later
     * slot is set only while every earlier one is.
     */
    private Integer firstSelectPosition;
    private Integer secondSelectPosition;
    private Integer thirdSelectPosition;
    private Integer fourthSelectPosition;


}
