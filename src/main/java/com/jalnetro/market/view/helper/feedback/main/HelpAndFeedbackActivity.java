/*
 * Help and feedback screen reached through the router under the "help_and_feedback" route. It
 * inflates its layout and sets a toolbar whose left arrow acts as back. It then wires four entries
 * to router navigation. Three entries open site pages through the browser route, and the fourth
 * opens the commit-feedback route. Only the frequently-asked-questions entry also records an
 * analytics event before it navigates.
 */
package com.jalnetro.market.view.helper.feedback.main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;

// 注意 不要写 path="" 也不要写path="/" 切记切记切记  重要的事情说三遍！！
@SuppressWarnings("MissingPermission") @Router("help_and_feedback")
public class HelpAndFeedbackActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help_and_feedback);
  }

  /**
   * Toolbar setup waits until onCreate has inflated the layout; tapping the navigation arrow just
   * delegates to onBackPressed, so it behaves like the system back key.
   */
  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    setToolbarTitle("帮助与反馈");
    Toolbar mToolbar = getActionBarToolbar();
    mToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
    mToolbar.setNavigationOnClickListener(view -> onBackPressed());
  }

  @Override protected void initView() {
    super.initView();
    findViewById(R.id.goToFunctionIntroductionView).setOnClickListener(v -> {
      goToFunctionIntroduction();
    });
    findViewById(R.id.goToAboutAutoSpaceView).setOnClickListener(v -> {
      goToAboutAutoSpace();
    });
    findViewById(R.id.frequently_question).setOnClickListener(v -> {
      goToFrequentlyQuestion();
    });
    findViewById(R.id.action_commit_feedback).setOnClickListener(v -> {
      goToCommitFeedback();
    });
  }

  /**
   * Records the help analytics event under the constant's string form first, then opens the FAQ
   * page through the in-app browser route.
   */
  private void goToFrequentlyQuestion() {
    MobclickAgent.onEvent(this, UmengConstant.help.toString());
    Routers.open(this,
        RouterUtils.getBrowserRouterPath(
            URLInterface.Companion.getSITE_URL_FEEDBACK_FRENQUENTLY_QUESTION()));
  }

  public void goToFunctionIntroduction() {
    Routers.open(this, RouterUtils.getBrowserRouterPath(
        URLInterface.Companion.getSITE_URL_FUNCTION_INTRODUCTION()));
  }

  public void goToAboutAutoSpace() {
    Routers.open(this, RouterUtils.getBrowserRouterPath(
        URLInterface.Companion.getSITE_URL_ABOUT_AUTOSPACE()));
  }

  public void goToCommitFeedback() {
    Routers.open(this, RouterUtils.getCommitFeedbackRouterPath());
  }
}
