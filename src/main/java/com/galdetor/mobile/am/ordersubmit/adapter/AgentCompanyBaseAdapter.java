/*
 * Backs a ListView with agent company beans, showing each row's company name and phone number in
 * two text views. getView inflates the row layout only when no recycled view is passed in, caches
 * both TextViews in a holder stored as the view's tag, and on reuse reads the holder back from
 * that tag. The list is held by reference and read again on every call.
 */
package com.galdetor.mobile.am.ordersubmit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.ordersubmit.bean.AgentCompanyBean;

import java.util.ArrayList;

public class AgentCompanyBaseAdapter extends BaseAdapter {

	private ArrayList<AgentCompanyBean> agentCompanyBeans;

	public AgentCompanyBaseAdapter(ArrayList<AgentCompanyBean> agentCompanyBeans) {
		this.agentCompanyBeans = agentCompanyBeans;
	}

	@Override
	public int getCount() {
		// When ListUtils.isEmpty reports the list as empty, zero rows are shown and getView is
		// never reached.
		return ListUtils.isEmpty(agentCompanyBeans) ? 0 : agentCompanyBeans
				.size();
	}

	@Override
	public Object getItem(int position) {
		return agentCompanyBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so click handlers must identify a row by its position, not its
		// id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AgentCompanyDialogLvHolder holder;
		if (convertView == null) {
			holder = new AgentCompanyDialogLvHolder();
			convertView = LayoutInflater
					.from(parent.getContext())
					.inflate(
							R.layout.fragment_ordersubmit_item_agent_company_dialog_lv_item,
							null);
			holder.leftName = (TextView) convertView
					.findViewById(R.id.fragment_ordersubmit_item_agent_company_dialog_lv_item_name);
			holder.rightPhone = (TextView) convertView
					.findViewById(R.id.fragment_ordersubmit_item_agent_company_dialog_lv_item_phone);
			convertView.setTag(holder);
		} else {
			// This cast works because every view this adapter inflates gets its holder tag set
			// just above.
			holder = (AgentCompanyDialogLvHolder) convertView.getTag();
		}
		// Both text views are overwritten on every call, so a recycled row never keeps the
		// previous item's name or phone.
		AgentCompanyBean bean = agentCompanyBeans.get(position);
		holder.leftName.setText(bean.getCompanyName());
		holder.rightPhone.setText(bean.getPhoneNumber());
		return convertView;
	}

	public class AgentCompanyDialogLvHolder {
		public TextView leftName;
		public TextView rightPhone;
	}

}
