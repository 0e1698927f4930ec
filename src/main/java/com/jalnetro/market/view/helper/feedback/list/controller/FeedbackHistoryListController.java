/*
 * Abstract screen base, built on the empty-view-aware activity, that gives subclasses one shared
 * protected field for the appendable feedback history adapter.
 */
package com.jalnetro.market.view.helper.feedback.list.controller;

import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.helper.feedback.list.adapter.AppendableFeedbackHistoryListAdapter;

public abstract class FeedbackHistoryListController
    extends BaseContainEmptyViewActivity {
  //data
  protected AppendableFeedbackHistoryListAdapter mAdapter;
}
