/*
 * Lists NoticeBean texts, one TextView per row, and draws a checkbox image on the right of rows
 * whose flag is set. Rows are inflated only when no recycled view is given, and the TextView is
 * looked up again on every call because no holder is kept.
 */
package com.galdetor.mobile.am.ordersubmit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.ordersubmit.bean.NoticeBean;

import java.util.ArrayList;

public class OrderSubmitSelectNoteAdapter extends BaseAdapter {

	private ArrayList<NoticeBean> selNotes;

	public OrderSubmitSelectNoteAdapter(ArrayList<NoticeBean> selNotes) {
		this.selNotes = selNotes;
	}

	@Override
	public int getCount() {
		// The list must be non-null, and its current size is read on every call.
		return selNotes.size();
	}

	@Override
	public Object getItem(int position) {
		return selNotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.fragment_ordersubmit_select_note_item, null);
		}
		TextView fragment_ordersubmit_select_note_item_tv=(TextView) convertView
				.findViewById(R.id.fragment_ordersubmit_select_note_item_tv);
		fragment_ordersubmit_select_note_item_tv.setText(selNotes.get(position).getData());

		// The flag is a Boolean that is unboxed here, so a bean whose flag was never set would
		// throw a NullPointerException.
		if (selNotes.get(position).getIsCheak()) {
			fragment_ordersubmit_select_note_item_tv.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, R.drawable.shopping_cart_checkbox_select, 0);
		}else{
			// The drawable is cleared explicitly because a recycled row may still carry the
			// checkmark from another row.
			fragment_ordersubmit_select_note_item_tv.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0, 0);
		}
		return convertView;
	}

}
