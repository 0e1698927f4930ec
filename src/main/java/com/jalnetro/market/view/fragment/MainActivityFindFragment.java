/*
 * Builds the "find" tab of the main screen: four navigation buttons and a badge showing how many
 * seller-show messages there are. The fragment is created through getInstance with its
 * MainController, and is wired up in initView. Each time the tab becomes visible it asks for a
 * fresh message count, and writeSellerShowMessageCountToPage turns that count into the badge text.
 * A WatchedView wraps the badge so that its visibility also decides which drawables the
 * seller-show button displays.
 */
package com.jalnetro.market.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalnetro.market.R;
import com.jalnetro.market.common.tools.WatchedView;
import com.jalnetro.market.common.views.CircleTextView;
import com.jalnetro.market.controller.MainActivityFindFragmentController;
import com.jalnetro.market.controller.MainController;

public class MainActivityFindFragment extends MainActivityFindFragmentController {

    /**
     * Badge view holding the message count; it is shown or hidden only through mWatchView.
     */
    private CircleTextView sellerShowMessageCountCircleTextView;

    private WatchedView mWatchView;
    private Button goToSellerShowMessageButton;

    /**
     * Gives the fragment its controller, which also serves as its Context, before Android attaches
     * it.
     */
    public static MainActivityFindFragment getInstance(MainController controllerNew) {
        MainActivityFindFragment fragment = new MainActivityFindFragment();
        fragment.mController = controllerNew;
        fragment.mContext = controllerNew;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null bundle means Android re-created this fragment through its no-argument
        // constructor, so the controller that getInstance assigned is gone and must be taken from
        // the host activity.
        if (savedInstanceState != null) {
            mController = (MainController) getActivity();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_find;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The count is re-read on each switch to this tab, not only once when the view is built.
        if (isVisibleToUser) {
            readSellerShowMessageCount();
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        super.initToolbar(R.id.toolbar_actionbar_navi_find);
        rootView.findViewById(R.id.goToMaintenanceSearchButton).setOnClickListener(v -> goToMaintenanceSearch());
        rootView.findViewById(R.id.goToTireAdaptionSearchButton).setOnClickListener(v -> goToTireAdaptionSearch());
        rootView.findViewById(R.id.goToSubmitAdviceButton).setOnClickListener(v -> goToSubmitAdvice());
        rootView.findViewById(R.id.goToSellerShowMessageButton).setOnClickListener(v -> goToSellerShowMessage());
        sellerShowMessageCountCircleTextView = (CircleTextView) rootView.findViewById(R.id.sellerShowMessageCount);
        sellerShowMessageCountCircleTextView.setBackgroundColor(mController.getResources()
                .getColor(R.color.app_text_color_fd8a19));
        goToSellerShowMessageButton = (Button) rootView.findViewById(R.id.goToSellerShowMessageButton);
        // Visibility changes go through the wrapper so that the listener below can react to them.
        mWatchView = new WatchedView(sellerShowMessageCountCircleTextView);
        mWatchView.setListener(new WatchedView.Listener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // The listener swaps the button's drawables: with the badge visible, only the left
                // icon is kept; otherwise a right-hand arrow is added, so the badge and arrow
                // share the button's right side.
                if (mController != null) {
                    if (visibility == View.VISIBLE) {
                        goToSellerShowMessageButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_main_find_sellse_show_message), null, null, null);
                    } else {
                        goToSellerShowMessageButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_main_find_sellse_show_message), null,
                                getResources().getDrawable(R.drawable.goods_list_but), null);
                    }
                }
            }
        });
        // Starts hidden until a count arrives, which gives the button its arrow-decorated form
        // when the listener reacts to this call.
        mWatchView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void writeSellerShowMessageCountToPage(int messageCount) {
        // Zero and negative counts hide the badge; for example, 5 shows "5" and 150 is capped to
        // "99+".
        if (messageCount < 1) {
            mWatchView.setVisibility(View.INVISIBLE);
        } else {
            String s = String.valueOf(messageCount);
            if (messageCount > 99) {
                s = "99+";
            }
            mWatchView.setVisibility(View.VISIBLE);
            sellerShowMessageCountCircleTextView.setText(s);
        }
    }
}
