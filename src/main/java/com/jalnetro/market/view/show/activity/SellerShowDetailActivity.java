/*
 * Screen reached through the "seller_show_detail" route, which takes a long showId and a boolean
 * isRecommend; it supplies only its layout and a toolbar title that depends on the IS_RECOMMEND
 * flag it inherits.
 */
package com.jalnetro.market.view.show.activity;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.view.show.controller.SellerShowRecommendDetailController;

@Router(
        value = "seller_show_detail",
        longParams = "showId",
        booleanParams = "isRecommend"
)
public class SellerShowDetailActivity extends SellerShowRecommendDetailController {
    @Override
    protected String getSellerShowDetailToolbarTitle() {
        // A true flag gives the recommended title "推荐卖家秀", and false gives the plain "卖家秀".
        return IS_RECOMMEND ? "推荐卖家秀" : "卖家秀";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seller_show_detail;
    }
}
