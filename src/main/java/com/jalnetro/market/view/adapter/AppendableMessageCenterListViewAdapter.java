/*
 * Shows the paged message list, loads further pages as rows of the newest page are drawn, and
 * marks single messages read while lowering the stored unread count. The constructor fills the
 * shared cookie from the logged-in user when it is blank, before any request is sent. refreshData
 * clears and loads page 1. getView requests page N+1 until the stored row count reaches the server
 * total, with isLoading and loadGeneration keeping one live request and discarding replies from
 * before a clear. setMessageListItemReaded uses the same page walk as getEntry and getItem to find
 * a row.
 */
package com.jalnetro.market.view.adapter;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonMessageListBean;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.field.FieldInterface;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.controller.MessageCenterController;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class AppendableMessageCenterListViewAdapter extends
		MessageCenterListViewAdapter implements FieldInterface {

	private boolean isEndOfList = false;
	private boolean isPrompted = false;
	private boolean isLoading = false;
	/**
	 * Bumped by clear; next-page replies whose captured value differs are ignored.
	 */
	private int loadGeneration = 0;
	private List<GsonMessageListBean> detailListArray = new ArrayList<GsonMessageListBean>();

	public AppendableMessageCenterListViewAdapter(MessageCenterController c) {
		super(c);
		// 防止取cookie的时候为null
		if (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie)) {
			// Copies the cookie of the logged-in user from the application object, and is skipped
			// when getApplication returns null.
			APPApplication app = (APPApplication) c.getApplication();
			if (app != null) {
				PhoneConfiguration.getInstance().cookie = app
						.getAppLoginUserBean().getCookie();
			}
		}
	}
	
	
	@Override
	public void refreshData() {

		clear();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNumber", "1");

		GsonRequest<GsonMessageListBean> gsonRequest = new GsonRequest<GsonMessageListBean>(
				URLInterface.Companion.getNATICE_API_MESSAGE_LIST(),
				params,
				GsonMessageListBean.class,
				new Response.Listener<GsonMessageListBean>() {

					@Override
					public void onResponse(
							GsonMessageListBean json) {

						// Without a controller the reply is ignored, because every step below
						// reports through it.
						if (mController == null) return;

						// 关闭下拉loading
						mController.stopSwipeRefreshing();

						if (FunctionUtils.isGsonDataVaild(json,
								mController)) {

							if (json.data == null || json.data.length == 0) {
								// 数据为空，显示空数据
								mController.loadedButNoData();
							} else {
								mController.loadedWithData();

								json.pageSize = json.data.length;

								detailListArray.add(json);
								count += json.data.length;

								// With a total of 30 and 20 rows on page 1, isEndOfList stays
								// false and rows of page 1 can trigger page 2.
								isEndOfList = count >= json.total;

								notifyDataSetChanged();
							}

						} else {
							mController.loadedButNoData();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// 显示错误棚格
						if (mController != null) {
							mController.showLoadError();
						}
					}
				});

		/***
		 * 添加请求到网络请求队列中
		 */
		if (mController != null) {
			mController.addRequestToRequesrtQueue(gsonRequest);

			mController.showLoadingToast();
		}

	}
		
	/**
	 * Subtracts page lengths in order to find the page holding a flat position; for pages of 20
	 * and 5 rows, position 22 lands in the second page. Returns null past the end.
	 */
	@Override
	protected GsonMessageListBean getEntry(int position) {

		if (detailListArray != null) {
			for (GsonMessageListBean entry : detailListArray) {
				final int pagesize = entry.data.length;
				if (position < pagesize) {
					return entry;
				} else {
					position -= pagesize;
				}
			}
		}

		return null;
	}
	
    
	/**
	 * Returns the row from the page found as in getEntry; position 22 over pages of 20 and 5 gives
	 * data[2] of the second page.
	 */
	@Override
	public GsonMessageListBean.Data getItem(int position) {

		if (detailListArray != null) {
			for (GsonMessageListBean entry : detailListArray) {
				final int pagesize = entry.data.length;
				if (position < pagesize) {
					return entry.data[position];
				} else {
					position -= pagesize;
				}
			}
		}

		return null;
	}
	
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// Paging is considered only for rows of the newest page (pageNumber equal to the stored
		// page count) and only while no request is outstanding.
		View ret = super.getView(position, view, parent);		

		// load next page
		if (getEntry(position).pageNumber == getNextPage() - 1 
				&& !isLoading) {
			// At the end, the final row shows the last-page toast once, and only if at least two
			// pages are stored.
			if (isEndOfList) {
				// 显示内容已经全部载入的提示
				if (!isPrompted) {
					if ((position + 1) == getCount()) { // 若是在最后一个元素点弹出提示
						if (getNextPage() > 2) { // 只有一页数据时不提示 > 2表示已经刷新完成
							mController
									.showSimpleToast(mController.getResources().getString(R.string.last_page_prompt) );
							isPrompted = true;
						}
					}
				}
			} else {
				// 开始加载下一页
				LogUtils.e("LOAD PAGE " + getNextPage());

				// Set before queuing so rows drawn meanwhile skip this branch.
				isLoading = true;
				// The captured generation lets both listeners ignore a reply that arrives after
				// clear.
				final int generation = loadGeneration;

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("pageNumber", "" + getNextPage());
				GsonRequest<GsonMessageListBean> gsonRequest = new GsonRequest<GsonMessageListBean>(
						URLInterface.Companion.getNATICE_API_MESSAGE_LIST(), 
						params,
						GsonMessageListBean.class,
						new Response.Listener<GsonMessageListBean>() {

							@Override
							public void onResponse(
									GsonMessageListBean json) {

								// A reply from before the last clear is dropped.
								if (generation != loadGeneration) return;

								// Cleared before the data checks so that a failed page can be asked for
								// again on a later draw.
								isLoading = false;

								if (mController != null && FunctionUtils.isGsonDataVaild(json,
										mController)) {

									// An empty page leaves detailListArray and getNextPage
									// unchanged, so the same page is requested on a later draw.
									if (json.data != null && json.data.length != 0) {

										detailListArray.add(json);
										count += json.data.length;

										isEndOfList = count >= json.total;

										notifyDataSetChanged();
									}
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								// 关闭下拉loading
								if (generation != loadGeneration) return;
								// Stale errors return above without touching isLoading, since
								// clear already reset it and a newer request may be holding it.
								isLoading = false;
							}
						});

				if (mController != null) {
					mController.addRequestToRequesrtQueue(gsonRequest);
				}
			}
		}

		return ret;
	}
		    
	
	public int getNextPage() {
		return detailListArray.size() + 1;
	}
	
	public boolean getIsEnd() {
		return isEndOfList;
	}
	
	/**
	 * Also frees isLoading so the new list can page at once. The listeners skip stale replies
	 * before touching the flag, so an old reply cannot clear a newer request's flag.
	 */
	public void clear() {
		count = 0;
		detailListArray.clear();
		loadGeneration++;
		isLoading = false;
		isPrompted = false;
		isEndOfList = false;

		notifyDataSetChanged();
	}	

    /**
     * Walks pages by data.length, like getEntry and getItem. A row is marked read only once. An already
     * read row, or a position past the last page, changes nothing.
     */
    public void setMessageListItemReaded(int position) {
        if (detailListArray != null) {
            for (int i = 0; i < detailListArray.size(); i++) {
                final int pagesize = detailListArray.get(i).data.length;
                if (position < pagesize) {
                    // Only an unread row (receiverRead 0) is changed, and the stored unread count
                    // drops by one only when it is above zero, so this code never takes it below
                    // zero.
                    if(detailListArray.get(i).data[position].receiverRead == 0){
                        detailListArray.get(i).data[position].receiverRead = 1;
                        int nowMessageCount = (Integer) SPUtils.get(mController,
                                SharePerferenceConstant.MESSAGE_COUNT.toString(), 0);
                        if (nowMessageCount > 0) {
                            SPUtils.put(mController,
                                    SharePerferenceConstant.MESSAGE_COUNT.toString(), --nowMessageCount);
                            // Badge removal and cancelling the notification whose id comes from a
                            // resource integer are wrapped, so a failure there only prints the
                            // stack trace and the row stays marked read.
                            try {
                                ShortcutBadger.removeCount(mController);
                                int NOTIFICATION_FLAG = mController.getResources()
                                        .getInteger(R.integer.notification_flag_id);
                                NotificationManager notificationManager = (NotificationManager) mController
                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancel(NOTIFICATION_FLAG);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Redraws the list whether or not the stored count was above zero.
                        notifyDataSetChanged();
                    }
                    // Returns once the owning page is reached, whether or not the row was already
                    // read.
                    return;
                } else {
                    position -= detailListArray.get(i).data.length;
                }
            }
        }
    }
	
}
