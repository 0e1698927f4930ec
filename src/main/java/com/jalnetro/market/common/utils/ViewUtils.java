/*
 * Groups three kinds of view helper: tinting a ScrollView's over-scroll glow through reflection,
 * placing a PopupWindow below or above an anchor by window coordinates, and pausing Glide image
 * loading while a list scrolls. The glow helpers swallow every exception, so a missing private
 * field just leaves the default color. The popup helpers cast the given context to Activity to
 * reach its decor view.
 */
package com.jalnetro.market.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EdgeEffect;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.common.field.FieldInterface;

import java.lang.reflect.Field;

public class ViewUtils implements FieldInterface{

    private ViewUtils(){};

    /**
     * Reads ScrollView's private mEdgeGlowTop and mEdgeGlowBottom EdgeEffect fields. Both lookups
     * run before any tinting, so if either fails, neither edge is tinted.
     */
    public static void setEdgeGlowColor(ScrollView scrollView, int topColor, int bottomColor) {
        try {
            Field topGlow = ScrollView.class.getDeclaredField("mEdgeGlowTop");
            Field bottomGlow = ScrollView.class.getDeclaredField("mEdgeGlowBottom");
            topGlow.setAccessible(true);
            bottomGlow.setAccessible(true);
            setEdgeEffectColor((EdgeEffect)topGlow.get(scrollView), topColor);
            setEdgeEffectColor((EdgeEffect)bottomGlow.get(scrollView), bottomColor);
        } catch (Exception e) {
        } 
    } 

    @SuppressLint("NewApi")
    private static void setEdgeEffectColor(EdgeEffect edgeGlow, int newColor) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                edgeGlow.setColor(newColor);
                return;
            }
            Field edge = EdgeEffect.class.getDeclaredField("mEdge");
            Field glow = EdgeEffect.class.getDeclaredField("mGlow");
            edge.setAccessible(true);
            glow.setAccessible(true);
            Drawable glowDrawable = (Drawable)glow.get(edgeGlow);
            Drawable edgeDrawable = (Drawable)edge.get(edgeGlow);
            edgeDrawable.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
            glowDrawable.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
            edgeDrawable.setCallback(null);
            glowDrawable.setCallback(null);
        } catch (Exception e) {
        } 
    } 

    public static void showPopWindow(PopupWindow popWindow,View view,Context context){
        showPopWindow(popWindow, view, context, 0);
    }

    public static void showPopWindow(PopupWindow popWindow,View view,Context context,int xOffset){
        if(popWindow==null || view==null || context==null)return;
        // Above Marshmallow, the popup is placed by absolute window position: x is xOffset from
        // the window's left edge, and y is the anchor's top plus its height. For example, an
        // anchor at y=300 with height 120 puts the popup top at 420. Older versions use
        // showAsDropDown, which ignores xOffset.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            popWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, xOffset,location[1]+view.getHeight());
        }else {
            popWindow.showAsDropDown(view);
        }
    }

    public static void showPopWindowFromTop(PopupWindow popWindow, View showView, Context context,View parentView){
        showPopWindowFromTop(popWindow,showView,context,parentView,0);
    }

    public static void showPopWindowFromTop(PopupWindow popWindow, View showView, Context context,View parentView,int xOffset){
        if(popWindow==null || showView==null || context==null)return;
        int[] location = new int[2];
        showView.getLocationInWindow(location);
        // y is the anchor's top minus the measured height of parentView, so parentView must be
        // non-null and already measured. For example, an anchor top of 800 and a measured height
        // of 300 place the popup top at 500.
        popWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, xOffset,location[1]-parentView.getMeasuredHeight());
    }

    /**
     * 给 ListView 配置 Scroll时 暂停 glide 的加载
     * @param listView
     * @param context
     */
    public static void setGlideLoadAfterListViewScrolled(AbsListView listView, final Context context){
        if(listView==null || context==null) return;
        // setOnScrollListener replaces any listener already on the list. Touch scrolling and idle
        // both resume requests for the context; only a fling pauses them.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL://第一个状态  滚动中
                            Glide.with(context).resumeRequests();
                        break;
                    case SCROLL_STATE_IDLE://第二个状态 滚到停止 恢复加载
                            Glide.with(context).resumeRequests();
                        break;
                    case SCROLL_STATE_FLING:// 第三个状态 暂停加载
                            Glide.with(context).pauseRequests();
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 给 RecyclerView 配置 Scroll时 暂停 glide 的加载
     * @param recyclerView
     * @param context
     */
    public static void setGlideLoadAfterListViewScrolled(RecyclerView recyclerView, final Context context){
        if(recyclerView==null || context==null) return;
        // addOnScrollListener keeps any existing listeners. Dragging and settling pause Glide for
        // this context, and idle resumes it, so images load only once the list stops.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://滚动停止 恢复加载
                        Glide.with(context).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://拖动中 暂停加载
                            Glide.with(context).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:// 惯性滚动 暂停加载
                            Glide.with(context).pauseRequests();
                        break;
                }
            }
        });
    }
}
