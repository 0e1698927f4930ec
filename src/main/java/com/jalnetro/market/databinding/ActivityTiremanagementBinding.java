/*
 * Connects the views of the tire-management layout to one nullable GsonPointIndexBean variable.
 * setGsonPointIdex or invalidateAll sets bits in mDirtyFlags and asks for a rebind;
 * executeBindings later takes and clears those bits under the object lock and writes three
 * counters into their TextViews. Views are found once, in the constructor, through mapBindings,
 * and bind checks the root's layout tag before building a binding.
 */
package com.jalnetro.market.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetro.market.BR;
import com.jalnetro.market.R;
import com.jalnetro.market.view.main.bean.GsonPointIndexBean;

/**
 * Binding of layout/activity_tiremanagement, as the data-binding compiler generates it: the
 * variable GsonPointIdex fills the month task, month valid and season task counters.
 */
public class ActivityTiremanagementBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression get slots after the bound ones: 0 is
        // the root, 1 to 3 are the bound counters, and 4 and 5 are these two.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_actionbar, 4);
        sViewsWithIds.put(R.id.tv_seasonSellCount, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbarActionbar;
    @NonNull
    public final TextView tvMonthTaskCount;
    @NonNull
    public final TextView tvMonthValidTaskCount;
    @NonNull
    public final TextView tvSeasonSellCount;
    @NonNull
    public final TextView tvSeasonTaskCount;
    // variables
    @Nullable
    private GsonPointIndexBean mGsonPointIdex;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityTiremanagementBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observable local fields; none are watched, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // 6 is the slot count, one for each index from 0 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag that mapBindings used to locate a bound view leaves the tag free for
        // other use; the toolbar and the season sell count view skip this step.
        this.mboundView0.setTag(null);
        this.toolbarActionbar = (android.support.v7.widget.Toolbar) bindings[4];
        this.tvMonthTaskCount = (TextView) bindings[1];
        this.tvMonthTaskCount.setTag(null);
        this.tvMonthValidTaskCount = (TextView) bindings[2];
        this.tvMonthValidTaskCount.setTag(null);
        this.tvSeasonSellCount = (TextView) bindings[5];
        this.tvSeasonTaskCount = (TextView) bindings[3];
        this.tvSeasonTaskCount.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 has no variable behind it, but it still falls inside the 0x3 mask in
                // executeBindings, so every TextView is rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, counts as a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id, so callers can tell that the variable does not belong to
        // this layout.
        if (BR.GsonPointIdex == variableId) {
            setGsonPointIdex((GsonPointIndexBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGsonPointIdex(@Nullable GsonPointIndexBean GsonPointIdex) {
        this.mGsonPointIdex = GsonPointIdex;
        synchronized(this) {
            // Or-ing keeps bits set by earlier calls whose rebind has not run yet.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.GsonPointIdex);
        super.requestRebind();
    }
    @Nullable
    public GsonPointIndexBean getGsonPointIdex() {
        return mGsonPointIdex;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a setter racing with this method
        // either lands before the copy or leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String gsonPointIdexPurchaseTaskQuantity = null;
        float gsonPointIdexMonthPurchaseTaskQuantity = 0f;
        String stringValueOfGsonPointIdexMonthPurchaseTaskQuantity = null;
        String gsonPointIdexMonthValidPurchaseQuantity = null;
        GsonPointIndexBean gsonPointIdex = mGsonPointIdex;

        // 0x3 covers both the variable bit and the rebind-all bit, so either one recomputes all
        // three values.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null bean the two String values stay null while the float stays 0f and
                // becomes "0.0" through String.valueOf; a bean whose monthPurchaseTaskQuantity is
                // 12 shows "12.0".
                if (gsonPointIdex != null) {
                    // read GsonPointIdex.purchaseTaskQuantity
                    gsonPointIdexPurchaseTaskQuantity = gsonPointIdex.getPurchaseTaskQuantity();
                    // read GsonPointIdex.monthPurchaseTaskQuantity
                    gsonPointIdexMonthPurchaseTaskQuantity = gsonPointIdex.getMonthPurchaseTaskQuantity();
                    // read GsonPointIdex.monthValidPurchaseQuantity
                    gsonPointIdexMonthValidPurchaseQuantity = gsonPointIdex.getMonthValidPurchaseQuantity();
                }
                // read String.valueOf(GsonPointIdex.monthPurchaseTaskQuantity)
                stringValueOfGsonPointIdexMonthPurchaseTaskQuantity = String.valueOf(gsonPointIdexMonthPurchaseTaskQuantity);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMonthTaskCount, stringValueOfGsonPointIdexMonthPurchaseTaskQuantity);
            // The month valid and season task counters show the bean's strings as they are,
            // without formatting.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMonthValidTaskCount, gsonPointIdexMonthValidPurchaseQuantity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSeasonTaskCount, gsonPointIdexPurchaseTaskQuantity);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static ActivityTiremanagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTiremanagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityTiremanagementBinding>inflate(inflater, R.layout.activity_tiremanagement, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityTiremanagementBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityTiremanagementBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The generated layout tags its root with this value; any other view, or a root from a
        // different layout, is rejected before binding.
        if (!"layout/activity_tiremanagement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTiremanagementBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): GsonPointIdex
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
