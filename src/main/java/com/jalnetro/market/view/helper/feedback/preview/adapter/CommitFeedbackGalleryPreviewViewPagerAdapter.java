/*
 * Pager adapter for the feedback image preview. It holds no list of its own: on every call it
 * derives its pages from the preview activity's current upload bean. The non-blank slots 0, 1 and
 * 2 are taken in order, so page indexes shift when a slot is emptied. getCount and getUploadBean
 * apply the same filter, which keeps the page count and the page lookup consistent. Each page is a
 * gallery fragment built from that image's local path.
 */
package com.jalnetro.market.view.helper.feedback.preview.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.gallery.fragment.UniversalGalleryFragment;
import com.jalnetro.market.view.helper.feedback.commit.bean.CommitFeedbackUploadImageBean;
import com.jalnetro.market.view.helper.feedback.preview.activity.CommitFeedbackGalleryPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class CommitFeedbackGalleryPreviewViewPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;

    private CommitFeedbackGalleryPreviewActivity mCommitFeedbackGalleryPreviewActivity;

    public CommitFeedbackGalleryPreviewViewPagerAdapter(CommitFeedbackGalleryPreviewActivity context, FragmentManager fm) {
        super(fm);
        this.context = context;
        mCommitFeedbackGalleryPreviewActivity = context;
    }

    @Override
    public Fragment getItem(int position) {
        return UniversalGalleryFragment.getInstance(context, getUploadBean(position).localPath);
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged discard and rebuild every fragment, which
     * is needed because a deletion shifts which slot each index refers to.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The filtered list is rebuilt on each call, e.g. with slot 0 blank and slots 1 and 2 filled,
     * page 0 is slot 1. An index at or beyond the non-blank count throws
     * IndexOutOfBoundsException.
     */
    public CommitFeedbackUploadImageBean.UploadImageBean getUploadBean(int position) {
        CommitFeedbackUploadImageBean mCommitFeedbackUploadImageBean = mCommitFeedbackGalleryPreviewActivity.getCommitFeedbackUploadImageBean();
        List<CommitFeedbackUploadImageBean.UploadImageBean> mUploadImageBeans = new ArrayList<>();
        if (mCommitFeedbackUploadImageBean.position0 != null && !StringUtils.isBlank(mCommitFeedbackUploadImageBean.position0.localPath)) {
            mUploadImageBeans.add(mCommitFeedbackUploadImageBean.position0);
        }

        if (mCommitFeedbackUploadImageBean.position1 != null && !StringUtils.isBlank(mCommitFeedbackUploadImageBean.position1.localPath)) {
            mUploadImageBeans.add(mCommitFeedbackUploadImageBean.position1);
        }

        if (mCommitFeedbackUploadImageBean.position2 != null && !StringUtils.isBlank(mCommitFeedbackUploadImageBean.position2.localPath)) {
            mUploadImageBeans.add(mCommitFeedbackUploadImageBean.position2);
        }
        return mUploadImageBeans.get(position);
    }

    /**
     * Counts the non-blank slots, so the result is between 0 and 3 and must stay in step with the
     * filter in getUploadBean.
     */
    @Override
    public int getCount() {
        int num = 0;
        CommitFeedbackUploadImageBean mCommitFeedbackUploadImageBean = mCommitFeedbackGalleryPreviewActivity.getCommitFeedbackUploadImageBean();
        if (mCommitFeedbackUploadImageBean.position0 != null && !StringUtils.isBlank(mCommitFeedbackUploadImageBean.position0.localPath)) {
            num++;
        }
        if (mCommitFeedbackUploadImageBean.position1 != null && !StringUtils.isBlank(mCommitFeedbackUploadImageBean.position1.localPath)) {
            num++;
        }
        if (mCommitFeedbackUploadImageBean.position2 != null && !StringUtils.isBlank(mCommitFeedbackUploadImageBean.position2.localPath)) {
            num++;
        }
        return num;
    }
}
