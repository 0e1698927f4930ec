/*
 * Full-screen preview of the up to three images picked for a feedback submission, received as a
 * serializable extra. The adapter reads this activity's bean on every call, so clearing a slot
 * here directly changes the pages. The clicked slot is mapped to a page index because empty slots
 * produce no page. The toolbar shows "current/total". Closing always returns the possibly edited
 * bean with RESULT_OK.
 */
package com.jalnetro.market.view.helper.feedback.preview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.GalleryViewPager;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.helper.feedback.commit.bean.CommitFeedbackUploadImageBean;
import com.jalnetro.market.view.helper.feedback.preview.adapter.CommitFeedbackGalleryPreviewViewPagerAdapter;

import java.lang.reflect.Field;

@Router("commit_feedback_gallery_preview")
public class CommitFeedbackGalleryPreviewActivity extends BaseActivity {

  CommitFeedbackGalleryPreviewViewPagerAdapter adapter;

  GalleryViewPager pager;

  int clickPosition;

  protected CommitFeedbackUploadImageBean mCommitFeedbackUploadImageBean;

  public CommitFeedbackUploadImageBean getCommitFeedbackUploadImageBean() {
    return mCommitFeedbackUploadImageBean;
  }

  @SuppressWarnings({ "unchecked", "ResultOfMethodCallIgnored" })
  @Override protected void onCreate(Bundle savedInstanceState) {
    // The bean and clicked slot are read before anything else because selectPosition needs both; a
    // missing GALLERY_POSITION extra falls back to slot 0.
    mCommitFeedbackUploadImageBean = (CommitFeedbackUploadImageBean) getIntent().getSerializableExtra(
        CommitFeedbackUploadImageBean.class.getSimpleName());
    clickPosition = getIntent().getIntExtra("GALLERY_POSITION", 0);
    //对图片是否保存过进行判定，如果不存在就把这张中有效的第一张显示
    final int selectPosition = selectPosition();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_commit_feedback_gallery_preview);
    pager = (GalleryViewPager) findViewById(R.id.pager);
    this.adapter = new CommitFeedbackGalleryPreviewViewPagerAdapter(this,
        getSupportFragmentManager());
    pager.setAdapter(adapter);
    try {
      // getField only finds public fields; when the lookup or the write fails, the exception is
      // printed and the setCurrentItem call below still positions the pager.
      Field mField = pager.getClass().getField("mCurItem");
      mField.setAccessible(true);
      mField.setInt(pager, selectPosition);
    } catch (Exception e) {
      e.printStackTrace();
    }
    adapter.notifyDataSetChanged();
    pager.setCurrentItem(selectPosition);
    // The adapter never reports more than three pages, so a limit of 3 keeps every page's fragment
    // alive.
    pager.setOffscreenPageLimit(3);
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        setToolbarString(position);
      }

      @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }

    });
    // The listener only fires on later page changes, so the title for the first page is set by
    // hand.
    setToolbarString(selectPosition);
  }

  /**
   * Converts the clicked slot (0 to 2) into an index among the non-blank slots, the same
   * compaction the adapter uses. For example, clicking slot 2 with slot 0 blank and slot 1 filled
   * gives page 1. Any other slot value yields 0.
   */
  private int selectPosition() {
    int selectPosition = 0;
    switch (clickPosition) {
      case 0:
        selectPosition = 0;
        break;
      case 1:
        if (mCommitFeedbackUploadImageBean.position0 != null
            && !StringUtils.isBlank(mCommitFeedbackUploadImageBean.position0.localPath)) {
          selectPosition = 1;
        } else {
          selectPosition = 0;
        }
        break;
      case 2:
        if (mCommitFeedbackUploadImageBean.position0 == null
            || StringUtils.isBlank(mCommitFeedbackUploadImageBean.position0.localPath)) {
          if (mCommitFeedbackUploadImageBean.position1 == null
              || StringUtils.isBlank(mCommitFeedbackUploadImageBean.position1.localPath)) {
            selectPosition = 0;
          } else {
            selectPosition = 1;
          }
        } else {
          if (mCommitFeedbackUploadImageBean.position1 == null
              || StringUtils.isBlank(mCommitFeedbackUploadImageBean.position1.localPath)) {
            selectPosition = 1;
          } else {
            selectPosition = 2;
          }
        }
        break;
    }
    return selectPosition;
  }

  /**
   * Shows a one-based page number over the live count, e.g. the second of three images reads
   * "2/3".
   */
  private void setToolbarString(int position) {
    setToolbarTitle((position + 1) + "/" + adapter.getCount());
  }

  /**
   * Overrides finish so that every way of closing, including back and deleting the last image,
   * hands the edited bean back to the caller; the fade transitions are applied after super.finish.
   */
  @Override public void finish() {
    Intent intent = new Intent();
    intent.putExtra(CommitFeedbackUploadImageBean.class.getSimpleName(), mCommitFeedbackUploadImageBean);
    setResult(RESULT_OK, intent);
    super.finish();
    overridePendingTransition(R.anim.alpha_always_1, R.anim.alpha_out);
  }

  @SuppressWarnings({ "unused", "ResultOfMethodCallIgnored" })
  public void delete(View view) {
    int index = pager.getCurrentItem();
    CommitFeedbackUploadImageBean.UploadImageBean mCurrentUploadImageBean = adapter.getUploadBean(index);
    // The current page's bean is compared to each slot in order, and the first match is replaced
    // with a new empty UploadImageBean rather than null.
    if (mCurrentUploadImageBean.equals(mCommitFeedbackUploadImageBean.position0)) {
      mCommitFeedbackUploadImageBean.position0 = new CommitFeedbackUploadImageBean.UploadImageBean();
    } else if (mCurrentUploadImageBean.equals(mCommitFeedbackUploadImageBean.position1)) {
      mCommitFeedbackUploadImageBean.position1 = new CommitFeedbackUploadImageBean.UploadImageBean();
    } else if (mCurrentUploadImageBean.equals(mCommitFeedbackUploadImageBean.position2)) {
      mCommitFeedbackUploadImageBean.position2 = new CommitFeedbackUploadImageBean.UploadImageBean();
    }
    // Once no non-blank slot is left there is nothing to show, so the screen closes and returns
    // the emptied bean.
    if (adapter.getCount() < 1) {//说明把最后一张要关掉
      finish();
      return;
    }
    // The number of attached page views is taken before the refresh. If it exceeds the new count,
    // the current index may point past the end, so it is moved to the last page. For example,
    // deleting the third of three images leaves 2 pages, and the index moves to 1.
    int countBefore = pager.getChildCount();
    adapter.notifyDataSetChanged();
    if (countBefore > adapter.getCount()) {//说明删掉返回再去看 索引会越界
      try {
        Field mField = pager.getClass().getField("mCurItem");
        mField.setAccessible(true);
        mField.setInt(pager, adapter.getCount() - 1);
      } catch (Exception e) {
        e.printStackTrace();
      }
      pager.setCurrentItem(adapter.getCount() - 1);
    }
    // The total just changed, so the title is refreshed even when the page index stayed the same.
    setToolbarString(pager.getCurrentItem());
  }
}
