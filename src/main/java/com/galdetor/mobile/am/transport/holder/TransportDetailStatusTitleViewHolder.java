/*
 * Caches the single title TextView of a status section header row; the field is null if the
 * inflated layout has no view with that id.
 */
package com.galdetor.mobile.am.transport.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.R;

public class TransportDetailStatusTitleViewHolder  extends RecyclerView.ViewHolder {
	public TextView transportdetail_state_title;
	
	public TransportDetailStatusTitleViewHolder(View v) {
        super(v);
        transportdetail_state_title = (TextView) v.findViewById(R.id.fragment_transportdetail_status_title);
    }
}
