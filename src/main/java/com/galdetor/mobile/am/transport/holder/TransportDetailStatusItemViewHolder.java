/*
 * Caches the icon, detail text and update-date views of one transport status row, so an adapter
 * can fill them without repeated lookups.
 */
package com.galdetor.mobile.am.transport.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.R;

public class TransportDetailStatusItemViewHolder extends RecyclerView.ViewHolder {
	public ImageView transportdetail_item_transicon;
    public TextView transportdetail_item_detailtext;
    public TextView transportdetail_item_updatedate;
	
	public TransportDetailStatusItemViewHolder(View v) {
        super(v);
        // Each lookup returns null if the layout inflated into v lacks that id, and the cast fails
        // if the view found has another type.
        transportdetail_item_transicon = (ImageView) v.findViewById(R.id.fragment_transportdetail_item_transicon);
        transportdetail_item_detailtext = (TextView) v.findViewById(R.id.fragment_transportdetail_item_detailText);
        transportdetail_item_updatedate = (TextView) v.findViewById(R.id.fragment_transportdetail_item_updatedate);
    }
}
