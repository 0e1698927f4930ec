/*
 * Bare RecyclerView holder for header and footer rows; it only passes the given item view to the
 * base class.
 */
package com.jalnetro.market.view.show.common.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UniversalHeaderAndFootViewHolder extends RecyclerView.ViewHolder {

    public UniversalHeaderAndFootViewHolder(View itemView) {
        super(itemView);
    }
}
