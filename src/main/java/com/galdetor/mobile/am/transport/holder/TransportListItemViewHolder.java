/*
 * Caches the five text views of one transport list row (order code, warehouse, receiver address,
 * status and update date). They are looked up once when the holder is built, so binding only sets
 * text.
 */
package com.galdetor.mobile.am.transport.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.mobile.R;

public class TransportListItemViewHolder extends RecyclerView.ViewHolder {
	public TextView transport_item_ordercode;
	public TextView transport_item_warehousename;
	public TextView transport_item_receiveraddresss;
	public TextView transport_item_statustext;
	public TextView transport_item_updatedate;
	public TransportListItemViewHolder(View v) {
		super(v);
		// All five ids must exist in the row layout passed in; a missing one leaves its field
		// null.
		transport_item_ordercode = (TextView) v.findViewById(R.id.fragment_transportlist_item_orderCode);
		transport_item_warehousename = (TextView) v.findViewById(R.id.fragment_transportlist_item_warehouseName);
		transport_item_receiveraddresss = (TextView) v.findViewById(R.id.fragment_transportlist_item_receiverAddresss);
		transport_item_statustext = (TextView) v.findViewById(R.id.fragment_transportlist_item_statusText);
		transport_item_updatedate = (TextView) v.findViewById(R.id.fragment_transportlist_item_updatedate);
	}
}
