/*
 * TextView that renders one comment as styled text: the author's store name, optionally 回复 and the
 * recipient's store name, then the comment text. Each name becomes a CommentClick span carrying
 * the store id, the name and the current OnCommentUserClickListener, and LinkMovementMethod routes
 * taps to those spans. setCommentText stores the comment as the view tag for getData and rebuilds
 * the reused span builder. setOnCommentUserClickListener also updates spans already built, so the
 * listener and the text can be set in either order.
 */
package com.jalnetro.market.view.show.common.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.show.bean.UniversalSellerShowCommentItemBean;
import com.jalnetro.market.view.show.common.helper.ClickableSpanEx;
import com.jalnetro.market.view.show.common.helper.CommentClick;
import com.jalnetro.market.view.show.common.helper.SpannableStringBuilderCompat;

@SuppressLint("AppCompatCustomView")
public class CommentWidget extends TextView {

	private static final String TAG = "CommentWidget";

	/**
	 * Passed to setTextSize(float), which reads it in scaled pixels, and to each span builder.
	 */
	private static final int textSize = 14;

	private int textColor=0xFF517FAE;
	private OnCommentUserClickListener mOnCommentUserClickListener;

	SpannableStringBuilderCompat mSpannableStringBuilderCompat;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CommentWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		// LinkMovementMethod routes taps to the CommentClick spans. A transparent highlight leaves
		// no tint after a tap.
		setMovementMethod(LinkMovementMethod.getInstance());
		setHighlightColor(Color.TRANSPARENT);
		setTextSize(textSize);
	}

	/**
	 * This constructor is reached from the one- and two-argument constructors and also installs
	 * ClickableSpanSelector as the touch listener; the four-argument constructor does not.
	 */
	public CommentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr );
		setMovementMethod(LinkMovementMethod.getInstance());
		setOnTouchListener(new ClickableSpanEx.ClickableSpanSelector());
		setHighlightColor(Color.TRANSPARENT);
		setTextSize(textSize);
	}

	public CommentWidget(Context context) {
		this(context, null);
	}

    public CommentWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public void setCommentText(UniversalSellerShowCommentItemBean data){
		// A null comment leaves the current text and tag unchanged.
		if(data==null){
			return;
		}
		try{
			// The tag is set before building, so getData returns this comment even if building
			// then throws.
			setTag(data);
			createCommentStringBuilder(data);
		}catch (NullPointerException e){
			e.printStackTrace();
			Log.e(TAG,"虽然在下觉得不可能会有这个情况，但还是捕捉下吧，万一被打脸呢。。。");

		}

	}

	private void createCommentStringBuilder(@NonNull UniversalSellerShowCommentItemBean data){
		// The builder is created once and then emptied of text and spans on each call, so a reused
		// widget shows only the latest comment.
		if(mSpannableStringBuilderCompat==null){
			mSpannableStringBuilderCompat=new SpannableStringBuilderCompat();
		}
		else{
			mSpannableStringBuilderCompat.clear();
			mSpannableStringBuilderCompat.clearSpans();
		}
		// Example: store A commenting hi gives "A: hi" followed by a NUL char; a reply from A to B
		// gives "A回复B: hi" plus the same NUL.
		String push=": "+data.getCommentText()+"\0";
		// A blank recipient name means a top-level comment, so only the author name is clickable.
		if(StringUtils.isBlank(data.getToStoreName())) //不是回复
		{
			CommentClick MovementSpan2 = new CommentClick.Builder(getContext(), data)
					.setColor(getResources().getColor(R.color.app_text_color_fd8a19))
					.setClickEventColor(Color.TRANSPARENT)
					.setTextSize(textSize)
					.setClickListener(mOnCommentUserClickListener)
					.setStoreName(data.getStoreName())
                    .setStoreId(data.getStoreId())
					.build();
			mSpannableStringBuilderCompat.append(data.getStoreName(), MovementSpan2, 0);
			mSpannableStringBuilderCompat.append(push);
		}
		else //是回复 加上回复某人的文本
		{
			CommentClick MovementSpan2 = new CommentClick.Builder(getContext(), data)
					.setColor(getResources().getColor(R.color.app_text_color_fd8a19))
					.setClickEventColor(Color.TRANSPARENT)
					.setTextSize(textSize)
					.setStoreId(data.getStoreId())
					.setStoreName(data.getStoreName())
					.setClickListener(mOnCommentUserClickListener)
					.build();
			// This second span targets the recipient, using the ToStore id and name instead of the
			// author's.
			CommentClick MovementSpan3 = new CommentClick.Builder(getContext(), data)
					.setColor(getResources().getColor(R.color.app_text_color_fd8a19))
					.setClickEventColor(Color.TRANSPARENT)
					.setTextSize(textSize)
					.setStoreId(data.getToStoreId())
					.setStoreName(data.getToStoreName())
					.setClickListener(mOnCommentUserClickListener)
					.build();

			mSpannableStringBuilderCompat.append(data.getStoreName(), MovementSpan2, 0);
			mSpannableStringBuilderCompat.append("回复");
			mSpannableStringBuilderCompat.append(data.getToStoreName(), MovementSpan3, 0);
			mSpannableStringBuilderCompat. append(push);

		}
		setText(mSpannableStringBuilderCompat);
	}


	/**
	 * Returns null when no tag is set, and throws ClassCastException if the tag was set to another
	 * type elsewhere.
	 */
	public UniversalSellerShowCommentItemBean getData()
			throws ClassCastException{
		//可能throw ClassCastException
		return (UniversalSellerShowCommentItemBean) getTag();
	}

	public OnCommentUserClickListener getOnCommentUserClickListener(){
		return mOnCommentUserClickListener;
	}

	public void setOnCommentUserClickListener(OnCommentUserClickListener listener) {
		mOnCommentUserClickListener=listener;
		// Before any text is built there are no spans to update; setCommentText picks up the new
		// listener when it builds them.
		if(mSpannableStringBuilderCompat!=null){
			SpannableStringBuilderCompat ss=mSpannableStringBuilderCompat;
			int index=mSpannableStringBuilderCompat.length();
			CommentClick[] temp=ss.getSpans(0,index,CommentClick.class);
			if(temp!=null&&temp.length>0){
				for (CommentClick commentClick : temp) {
					commentClick.setOnCommentUserClickListener(mOnCommentUserClickListener);
				}
			}
		}
	}

	public interface OnCommentUserClickListener{

		void onCommentClicked(@NonNull UniversalSellerShowCommentItemBean data, long userId, String nickName);
	}
}
