/*
 * Binds a list of PersonShareBean to invitation rows and keeps a view holder in each row's tag.
 * The list is the caller's own, stored by reference without a copy, so a caller that changes it
 * must notify the adapter.
 */
package com.galdetor.mobile.am.personcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.personcenter.bean.PersonShareBean;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import java.util.ArrayList;

/**
 * 邀请统计列表：每行一位被邀请的好友，显示好友昵称（无昵称时显示用户名）、邀请时间和状态。
 */
public class PersonShareAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<PersonShareBean> shareBeans;

	public PersonShareAdapter(Context context, ArrayList<PersonShareBean> shareBeans) {
		this.context = context;
		this.shareBeans = shareBeans;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of failing.
		return shareBeans == null ? 0 : shareBeans.size();
	}

	@Override
	public PersonShareBean getItem(int position) {
		return shareBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareHolder holder;
		// A new row looks up its three TextViews once and stores them in its tag; a recycled row
		// reuses them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_person_share_item, parent, false);
			holder = new ShareHolder();
			holder.name = (TextView) convertView.findViewById(R.id.fragment_person_share_item_name);
			holder.date = (TextView) convertView.findViewById(R.id.fragment_person_share_item_date);
			holder.status = (TextView) convertView.findViewById(R.id.fragment_person_share_item_status);
			convertView.setTag(holder);
		} else {
			holder = (ShareHolder) convertView.getTag();
		}
		PersonShareBean bean = getItem(position);
		String name = bean.getRecommendedNickName();
		if (StringUtils.isEmpty(name)) {
			name = bean.getRecommendedUserName();
		}
		// Every field is set on each bind, even when the value is empty, so a recycled row never
		// keeps the text of the row it showed before.
		holder.name.setText(StringUtils.isEmpty(name) ? "" : name);
		holder.date.setText(StringUtils.isEmpty(bean.getCreateDate()) ? "" : "邀请时间：" + bean.getCreateDate());
		// The status is a code that DictManager turns into display text; when that lookup gives
		// nothing, the field stays blank.
		String status = DictManager.getInstance(context).getDictShowData(bean.getStatus());
		holder.status.setText(StringUtils.isEmpty(status) ? "" : status);
		return convertView;
	}

	static class ShareHolder {
		TextView name;
		TextView date;
		TextView status;
	}
}
