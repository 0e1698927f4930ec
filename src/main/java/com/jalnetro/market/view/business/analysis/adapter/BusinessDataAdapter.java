/*
 * Builds the five fixed rows of a business-data list from a single BusinessDataBean: a yearly
 * stock-in line chart, a yearly sales line chart, an insurance and seller-show summary, a stock-in
 * pie chart with ranking, and a sales pie chart with ranking. setBusinessDataBean swaps in new
 * data, drops both cached ranking adapters and triggers a rebind, so every row is rebuilt from the
 * new bean. Each getView call inflates a fresh row, and a null bean or null section shows
 * placeholder text or a hidden chart instead. Button clicks in the summary row are forwarded to
 * the fragment controller.
 */
package com.jalnetro.market.view.business.analysis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.business.analysis.BusinessAnalysisActivity;
import com.jalnetro.market.view.business.analysis.adapter.ranking.AppendableStockInRankingAdapter;
import com.jalnetro.market.view.business.analysis.adapter.ranking.AppendableStockOutRankingAdapter;
import com.jalnetro.market.view.business.analysis.bean.BusinessDataBean;
import com.jalnetro.market.view.business.analysis.fragment.BusinessDataFragment;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

public class BusinessDataAdapter extends BaseAdapter {
	/**
	 * The constructor sets this and mController to the same activity object: this copy serves as
	 * the Context for inflating and resources, and mController is handed to the ranking adapters.
	 */
	Context mContext;
	BusinessAnalysisActivity mController;
	BusinessDataBean mBusinessDataBean;
	AppendableStockOutRankingAdapter mAppendableStockOutRankingAdapter;
	BusinessDataFragment fragmentController;

	/**
	 * Both ranking adapters are cleared here because each one is built from a single bean's
	 * ranking; without the reset, the next bind would reuse an adapter that still holds the old
	 * ranking.
	 */
	public void setBusinessDataBean(BusinessDataBean businessDataBean) {
		mBusinessDataBean = businessDataBean;
		mAppendableStockOutRankingAdapter = null;
		mAppendableStockInRankingAdapter = null;
		notifyDataSetChanged();
	}

	public BusinessDataAdapter(BusinessAnalysisActivity context, BusinessDataFragment fragmentController) {
		super();
		mContext = context;
		mController = context;
		this.fragmentController = fragmentController;
	}

	/**
	 * The row count is fixed at five, one per section, whether or not data has arrived. It falls
	 * to zero only when the constructor received a null activity.
	 */
	@Override
	public int getCount() {
		if (mContext == null) {
			return 0;
		}
		return 5;
	}

	/**
	 * Rows are not backed by item objects, so this and getItemId return placeholders.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * convertView is never reused, so every bind inflates a new row. The default branch is
	 * unreachable while getCount caps positions at 0 to 4.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (position) {
			case 0:
				return getYearStockInView(parent);
			case 1:
				return getYearSellView(parent);
			case 2:
				return getInsuranceShowInfo(parent);
			case 3:
				return getStockAnalyse(parent);
			case 4:
				return getSellAnalyse(parent);
			default:
				break;
		}
		return null;
	}

	/**
	 * The six colours are indexed by rim-size bucket in the same order as the stock-in pie, so a
	 * given rim size has the same colour in both charts.
	 */
	private View getSellAnalyse(ViewGroup parent) {
		int[] color = {
				Color.parseColor("#5b9ad5"),
				Color.parseColor("#ed7d31"),
				Color.parseColor("#a5a5a5"),
				Color.parseColor("#ffc003"),
				Color.parseColor("#4572c4"),
				Color.parseColor("#70ad47"),
		};
		View retValue = LayoutInflater.from(mContext).inflate(R.layout.item_business_data_stock_sell_pie_chart, parent, false);
		TextView titleTv = (TextView) retValue.findViewById(R.id.title_tv);
		titleTv.setText("销售分析");
		TextView listTitleTv = (TextView) retValue.findViewById(R.id.list_title_tv);
		listTitleTv.setText("年度销售排行");
		PieChartView chart = (PieChartView) retValue.findViewById(R.id.chart);
		MyLLAddViewOnLayoutView listLl = (MyLLAddViewOnLayoutView) retValue.findViewById(R.id.list_ll);
		if (mBusinessDataBean == null) {
			chart.setVisibility(View.INVISIBLE);
			listLl.removeAllViews();
			return retValue;
		}
		// A null rim breakdown only hides the chart; the ranking part below is still filled from
		// the same bean.
		if (mBusinessDataBean.getTireRimStockOut() == null) {
			chart.setVisibility(View.INVISIBLE);
		} else {
			chart.setVisibility(View.VISIBLE);
			List<BusinessDataBean.TireRimStockOutBean> tireRimStockIns = mBusinessDataBean.getTireRimStockOut();
			List<SliceValue> values = new ArrayList<>();
			for (int i = 0; i < mBusinessDataBean.getTireRimStockOut().size(); i++) {
				SliceValue sliceValue = null;
				// Slices follow the list's order. An entry whose rim label matches none of the six
				// buckets gets no slice, so the pie total covers only the recognised sizes.
				switch (tireRimStockIns.get(i).getTireRim()) {
					case "13寸及以下":
						sliceValue = new SliceValue(tireRimStockIns.get(i).getNum(), color[0]);
						break;
					case "14寸":
						sliceValue = new SliceValue(tireRimStockIns.get(i).getNum(), color[1]);
						break;
					case "15寸":
						sliceValue = new SliceValue(tireRimStockIns.get(i).getNum(), color[2]);
						break;
					case "16寸":
						sliceValue = new SliceValue(tireRimStockIns.get(i).getNum(), color[3]);
						break;
					case "17寸":
						sliceValue = new SliceValue(tireRimStockIns.get(i).getNum(), color[4]);
						break;
					case "18寸及以上":
						sliceValue = new SliceValue(tireRimStockIns.get(i).getNum(), color[5]);
						break;
					default:
						break;
				}
				if (sliceValue != null) {
					values.add(sliceValue);
				}
			}
			PieChartData data = new PieChartData(values);
			data.setHasLabels(false);
			data.setHasLabelsOnlyForSelected(true);
			data.setHasCenterCircle(false);
			data.setHasLabelsOutside(false);
			data.setSlicesSpacing(0);
			// Each slice's animation target is set to its current value, so any animation leaves
			// the slices where they are.
			for (SliceValue sliceValue : data.getValues()) {
				sliceValue.setTarget(sliceValue.getValue());
			}
			chart.setChartRotationEnabled(false);
			chart.setPieChartData(data);
		}
		// Both ranking containers are reset and hidden first, then at most one is shown: the
		// inline rows or the ListView. If the ranking is null, both stay hidden.
		listLl.removeAllViews();
		ListView lv = (ListView) retValue.findViewById(R.id.lv);
		lv.setVisibility(View.GONE);
		listLl.setVisibility(View.GONE);
		if (mBusinessDataBean.getStockOutRanking() == null) {

		} else {
			// A ranking with five or fewer entries is drawn as plain inflated rows; a longer one
			// goes into a scrollable ListView. For example, 3 entries give three rows in listLl,
			// while 8 entries show the ListView. getContent() must be non-null whenever the
			// ranking itself is.
			if (mBusinessDataBean.getStockOutRanking().getContent().size() <= 5) {
				LogUtils.e("BusinessDataBean");
				listLl.setVisibility(View.VISIBLE);
				List<View> countView = new ArrayList<>();
				// Inside this branch the size is already at most five, so the bound is simply the
				// entry count.
				for (int i = 0; i < (mBusinessDataBean.getStockOutRanking().getContent().size() <= 5 ? mBusinessDataBean.getStockOutRanking().getContent().size() : 5); i++) {
					// Passing listLl as parent with attachToRoot false gives the row its layout
					// params without adding it; addViews adds the whole batch afterwards.
					View countView2 = LayoutInflater.from(mContext).inflate(R.layout.item_business_date_tire_count, listLl, false);
					TextView countTv = (TextView) countView2.findViewById(R.id.count_tv);
					countTv.setText(mBusinessDataBean.getStockOutRanking().getContent().get(i).getNum() + "条");
					TextView nameTv = (TextView) countView2.findViewById(R.id.name_tv);
					nameTv.setText(mBusinessDataBean.getStockOutRanking().getContent().get(i).getName() + "条");
					countView.add(countView2);
				}
				listLl.addViews(countView);
			} else {
				lv.setVisibility(View.VISIBLE);
				// The ranking adapter is built on the first long ranking of each bean and reused on
				// later binds of this row.
				if (mAppendableStockOutRankingAdapter == null) {
					mAppendableStockOutRankingAdapter = new AppendableStockOutRankingAdapter(mController, mBusinessDataBean.getStockOutRanking());
				}
				lv.setAdapter(mAppendableStockOutRankingAdapter);
				LogUtils.e("AppendableStockOutRankingAdapter");
				lv.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						// 立即禁止父View及祖辈View的事件传递
						view.getParent().requestDisallowInterceptTouchEvent(true);
						// Returning false leaves the touch for the ListView's own scrolling; only
						// interception by the parents is blocked.
						return false;
					}
				});
			}
		}

		return retValue;
	}

	/**
	 * Holds the stock-in ranking adapter between binds of the stock-in row. It is cleared by
	 * setBusinessDataBean in the same way as the sales one.
	 */
	AppendableStockInRankingAdapter mAppendableStockInRankingAdapter;

	/**
	 * Mirrors getSellAnalyse using the stock-in breakdown and ranking, and caches its ListView
	 * adapter in mAppendableStockInRankingAdapter.
	 */
	private View getStockAnalyse(ViewGroup parent) {
		int[] color = {
				Color.parseColor("#5b9ad5"),
				Color.parseColor("#ed7d31"),
				Color.parseColor("#a5a5a5"),
				Color.parseColor("#ffc003"),
				Color.parseColor("#4572c4"),
				Color.parseColor("#70ad47"),
		};
		View retValue = LayoutInflater.from(mContext).inflate(R.layout.item_business_data_stock_sell_pie_chart, parent, false);
		TextView titleTv = (TextView) retValue.findViewById(R.id.title_tv);
		titleTv.setText("进货分析");
		TextView listTitleTv = (TextView) retValue.findViewById(R.id.list_title_tv);
		listTitleTv.setText("年度进货排行");
		PieChartView chart = (PieChartView) retValue.findViewById(R.id.chart);
		MyLLAddViewOnLayoutView listLl = (MyLLAddViewOnLayoutView) retValue.findViewById(R.id.list_ll);
		if (mBusinessDataBean == null) {
			chart.setVisibility(View.INVISIBLE);
			listLl.removeAllViews();
			return retValue;
		}
		if (mBusinessDataBean.getTireRimStockIn() == null) {
			chart.setVisibility(View.INVISIBLE);
		} else {
			chart.setVisibility(View.VISIBLE);
			List<BusinessDataBean.TireRimStockInBean> tireRimStockIns = mBusinessDataBean.getTireRimStockIn();
			List<SliceValue> values = new ArrayList<>();
			for (int i = 0; i < mBusinessDataBean.getTireRimStockIn().size(); i++) {
				SliceValue sliceValue = null;
				switch (mBusinessDataBean.getTireRimStockIn().get(i).getTireRim()) {
					case "13寸及以下":
						sliceValue = new SliceValue(tireRimStockIns.get(i).getNum(), color[0]);

						break;
					case "14寸":
						sliceValue = new SliceValue(tireRimStockIns.get(i).getNum(), color[1]);
						break;
					case "15寸":
						sliceValue = new SliceValue(tireRimStockIns.get(i).getNum(), color[2]);
						break;
					case "16寸":
						sliceValue = new SliceValue(tireRimStockIns.get(i).getNum(), color[3]);
						break;
					case "17寸":
						sliceValue = new SliceValue(tireRimStockIns.get(i).getNum(), color[4]);
						break;
					case "18寸及以上":
						sliceValue = new SliceValue(tireRimStockIns.get(i).getNum(), color[5]);
						break;
					default:
						break;
				}
				if (sliceValue != null) {
					values.add(sliceValue);
				}
			}
			PieChartData data = new PieChartData(values);
			data.setHasLabels(false);
			data.setHasLabelsOnlyForSelected(true);
			data.setHasCenterCircle(false);
			data.setHasLabelsOutside(false);
			data.setSlicesSpacing(0);
			for (SliceValue sliceValue : data.getValues()) {
				sliceValue.setTarget(sliceValue.getValue());
			}
			chart.setChartRotationEnabled(false);
			chart.setPieChartData(data);
		}
		listLl.removeAllViews();
		ListView lv = (ListView) retValue.findViewById(R.id.lv);
		lv.setVisibility(View.GONE);
		listLl.setVisibility(View.GONE);
		// As with sales, a null ranking leaves both ranking containers hidden, while the pie above
		// may still show.
		if (mBusinessDataBean.getStockInRanking() == null) {

		} else {
			if (mBusinessDataBean.getStockInRanking().getContent().size() <= 5) {
				listLl.setVisibility(View.VISIBLE);
				List<View> countView = new ArrayList<>();
				for (int i = 0; i < (mBusinessDataBean.getStockInRanking().getContent().size() <= 5 ? mBusinessDataBean.getStockInRanking().getContent().size() : 5); i++) {
					View countView2 = LayoutInflater.from(mContext).inflate(R.layout.item_business_date_tire_count, listLl, false);
					TextView countTv = (TextView) countView2.findViewById(R.id.count_tv);
					countTv.setText(mBusinessDataBean.getStockInRanking().getContent().get(i).getNum() + "条");
					TextView nameTv = (TextView) countView2.findViewById(R.id.name_tv);
					nameTv.setText(mBusinessDataBean.getStockInRanking().getContent().get(i).getName() + "条");
					countView.add(countView2);
				}
				listLl.addViews(countView);
			} else {
				lv.setVisibility(View.VISIBLE);
				// The adapter is built only on the first bind with a ranking longer than five
				// entries and is reused until the bean changes.
				if (mAppendableStockInRankingAdapter == null) {
					mAppendableStockInRankingAdapter = new AppendableStockInRankingAdapter(mController, mBusinessDataBean.getStockInRanking());
				}
				lv.setAdapter(mAppendableStockInRankingAdapter);
				lv.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						// 立即禁止父View及祖辈View的事件传递
						view.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});
			}
		}
		return retValue;
	}

	/**
	 * Click handlers check fragmentController when the click happens, not when the row is built,
	 * so a null controller turns the buttons into no-ops.
	 */
	private View getInsuranceShowInfo(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_business_data_insurance_show_info, parent, false);
		TextView sellerShowTv = (TextView) view.findViewById(R.id.seller_show_count_tv);
		TextView tireInsuranceTv = (TextView) view.findViewById(R.id.tire_insurance_count_tv);
		view.findViewById(R.id.check_insurance_btn).setOnClickListener(v -> {
			if (fragmentController == null) {
				return;
			}
			fragmentController.goToTireInsurance();
		});
		view.findViewById(R.id.go_to_post_seller_show).setOnClickListener(v -> {
			if (fragmentController == null) {
				return;
			}
			fragmentController.goToPostSellerShow();
		});
		// Each counter falls back to its bare label independently. For example, a bean with
		// insurance data but no seller-show data gives one filled count and one plain label.
		if (mBusinessDataBean == null) {
			tireInsuranceTv.setText("轮胎保单");
			sellerShowTv.setText("卖家秀");
		} else {
			if (mBusinessDataBean.getProtection() == null) {
				tireInsuranceTv.setText("轮胎保单");
			} else {
				// The total and current-month figures are joined straight into the text, with no
				// formatting or null check on the numbers.
				tireInsuranceTv.setText("累计投保" + mBusinessDataBean.getProtection().getTotalNum() + "单，当月投保" + mBusinessDataBean.getProtection().getCurrentMonthNum() + "单");
			}
			if (mBusinessDataBean.getStoreShow() == null) {
				sellerShowTv.setText("卖家秀");
			} else {
				sellerShowTv.setText("累计发布" + mBusinessDataBean.getStoreShow().getTotalNum() + "条，当月发布" + mBusinessDataBean.getStoreShow().getCurrentMonthNum() + "条");
			}
		}

		return view;
	}

	/**
	 * X-axis labels are fixed at positions 0 to 11, one per month. Data points are placed by list
	 * index, so getDatas() is read as January first.
	 */
	private View getYearSellView(ViewGroup parent) {
		//标题数据信息
		final String[] axisData = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
		List<AxisValue> mAxisValues = new ArrayList<AxisValue>();
		for (int i = 0; i < axisData.length; i++) {
			// setMaxLabelChars(3) further down reserves room for the widest month label.
			mAxisValues.add(new AxisValue(i, axisData[i].toCharArray()));
		}

		View view = LayoutInflater.from(mContext).inflate(R.layout.item_business_data_year_sell_info, parent, false);
		TextView sellInfoTv = (TextView) view.findViewById(R.id.sell_info_tv);
		LineChartView mLineChartView = (LineChartView) view.findViewById(R.id.sell_chart);
		if (mBusinessDataBean == null || mBusinessDataBean.getStockOut() == null) {
			sellInfoTv.setText("年度销售情况");
			mLineChartView.setVisibility(View.INVISIBLE);
		} else {
			BusinessDataBean.StockOutBean stockOut = mBusinessDataBean.getStockOut();
			//数据处理
			String desString = "年度销售情况，其中<font color='#fd8a19'>本月销售"
					+ stockOut.getCurrentMonthNum() + "条</font>";
			// Html.fromHtml renders the font tag, so only the current-month part of the text
			// appears in the highlight colour.
			sellInfoTv.setText(Html.fromHtml(desString));
			List<Line> lines = new ArrayList<Line>();
			List<PointValue> mPointValues = new ArrayList<PointValue>();
			// Only one line is drawn here, from getOutNum of each entry; an empty list gives a
			// line with no points.
			for (int i = 0; i < stockOut.getDatas().size(); i++) {
				mPointValues.add(new PointValue(i, stockOut.getDatas().get(i).getOutNum()));
			}
			Line line = new Line(mPointValues);
			line.setColor(Color.parseColor("#ffba00"));
			line.setHasPoints(false);//设置是否显示圆点
			line.setCubic(false);//设置是否平滑
			line.setHasLabels(false);//设置标签
			line.setFilled(false);//设置是否填充
			line.setStrokeWidth(2);
			line.setHasLabelsOnlyForSelected(true);
			line.setHasLines(true);
			lines.add(line);
			LineChartData mLineChartData = new LineChartData(lines);//数据对象

			//设置X和Y轴
			Axis axisX = new Axis().setTextColor(mContext.getResources().getColor(R.color.app_color_grey_999999)).setTextSize(9)
					.setLineColor(Color.parseColor("#dedede")).setValues(mAxisValues).setMaxLabelChars(3);//X轴数值

			Axis axisY = new Axis().setTextColor(mContext.getResources().getColor(R.color.app_color_grey_999999)).setTextSize(11)
					.setLineColor(Color.parseColor("#dedede"))
					.setAutoGenerated(true)//自动生成坐标值
					.setHasLines(true);//格网线
			mLineChartData.setAxisXBottom(axisX);
			mLineChartData.setAxisYLeft(axisY);
			mLineChartView.setLineChartData(mLineChartData);
			mLineChartView.setZoomEnabled(false);  //设置是否支持缩放
			//设置视口
			Viewport v = new Viewport(mLineChartView.getMaximumViewport());//获取最大的视图
			// The top is padded by 12.5% so the peak does not touch the frame. For example, 80
			// becomes 80 + 10 = 90, while a top under 1 (such as all-zero data) is raised to 1 so
			// the Y axis still has a range.
			if (v.top < 1) {
				v.top = 1;
			} else {
				v.top = (float) (v.top + (0.125 * v.top));
			}
			v.bottom = 0;
			v.left = 0;
			// A right edge of 11.5 leaves half a unit past December at index 11; points at index
			// 12 or higher fall outside the view.
			v.right = 11.5f;
			mLineChartView.setMaximumViewport(v);
			mLineChartView.setCurrentViewport(v);
			// Turning off viewport calculation keeps the library from recomputing bounds and
			// overwriting the padded viewport set just above.
			mLineChartView.setViewportCalculationEnabled(false);
		}
		return view;
	}

	/**
	 * Builds the stock-in row in the same way as getYearSellView, but plots three lines from the
	 * same monthly entries.
	 */
	private View getYearStockInView(ViewGroup parent) {
		//标题数据信息
		final String[] axisData = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
		List<AxisValue> mAxisValues = new ArrayList<AxisValue>();
		for (int i = 0; i < axisData.length; i++) {
			mAxisValues.add(new AxisValue(i, axisData[i].toCharArray()));
		}

		View view = LayoutInflater.from(mContext).inflate(R.layout.item_business_data_year_stock_info, parent, false);
		TextView monthStockTv = (TextView) view.findViewById(R.id.month_stock_tv);
		LineChartView mLineChartView = (LineChartView) view.findViewById(R.id.stock_in_chart);

		if (mBusinessDataBean == null || mBusinessDataBean.getStockIn() == null) {
			monthStockTv.setText("年度进货情况");
			mLineChartView.setVisibility(View.INVISIBLE);
		} else {
			BusinessDataBean.StockInBean stockIn = mBusinessDataBean.getStockIn();
			//数据处理
			String desString = "年度进货情况，其中<font color='#fd8a19'>本月进货"
					+ stockIn.getCurrentMonthNum() + "条</font>";
			monthStockTv.setText(Html.fromHtml(desString));
			List<Line> lines = new ArrayList<Line>();
			int[] color = {
					Color.parseColor("#fd8a19"),
					Color.parseColor("#7dba00"),
					Color.parseColor("#00bffa"),
			};
			for (int i = 0; i < 3; i++) {
				List<PointValue> mPointValues = new ArrayList<PointValue>();
				for (int j = 0; j < stockIn.getDatas().size(); j++) {
					int value = 0;
					if (i == 0) {
						value = stockIn.getDatas().get(j).getValidInNum();
					} else if (i == 1) {
						value = stockIn.getDatas().get(j).getTotalInNum();
					} else {
						value = stockIn.getDatas().get(j).getTaskNum();
					}
					mPointValues.add(new PointValue(j, value));
				}
				Line line = new Line(mPointValues);
				line.setColor(color[i]);
				line.setHasPoints(false);//设置是否显示圆点
				line.setCubic(false);//设置是否平滑
				line.setHasLabels(false);//设置标签
				line.setFilled(false);//设置是否填充
				line.setStrokeWidth(2);
				line.setHasLabelsOnlyForSelected(true);
				line.setHasLines(true);
				lines.add(line);
			}
			LineChartData mLineChartData = new LineChartData(lines);//数据对象

			//设置X和Y轴
			Axis axisX = new Axis().setTextColor(mContext.getResources().getColor(R.color.app_color_grey_999999)).setTextSize(9)
					.setLineColor(Color.parseColor("#dedede")).setValues(mAxisValues).setMaxLabelChars(3);//X轴数值

			Axis axisY = new Axis().setTextColor(mContext.getResources().getColor(R.color.app_color_grey_999999)).setTextSize(11)
					.setLineColor(Color.parseColor("#dedede"))
					.setAutoGenerated(true)//自动生成坐标值
					.setHasLines(true);//格网线
			mLineChartData.setAxisXBottom(axisX);
			mLineChartData.setAxisYLeft(axisY);
			mLineChartView.setLineChartData(mLineChartData);
			mLineChartView.setZoomEnabled(false);  //设置是否支持缩放

			//设置视口
			Viewport v = new Viewport(mLineChartView.getMaximumViewport());//获取最大的视图
			if (v.top < 1) {
				v.top = 1;
			} else {
				v.top = (float) (v.top + (0.125 * v.top));
			}
			v.bottom = 0;
			v.left = 0;
			v.right = 11.5f;
			mLineChartView.setMaximumViewport(v);
			mLineChartView.setCurrentViewport(v);
			mLineChartView.setViewportCalculationEnabled(false);
		}
		return view;
	}

}
