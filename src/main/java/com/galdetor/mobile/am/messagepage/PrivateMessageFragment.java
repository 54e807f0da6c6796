/*
 * Shows the locally stored private messages in a swipeable list whose rows can be deleted or
 * marked read. onViewCreated runs findViews and then initViews. initViews builds
 * MessageItemBaseAdapter, whose constructor fills the fragment's messageList and newCount from
 * MessagesManager, so data is read when the adapter is made. Delete and read actions each call
 * MessagesManager twice, once for the local store and then once for the server request. Delete
 * also drops the row from messageList and redraws the list. The adapter builds rows with the
 * inflater saved in onCreateView, so that method must have run first.
 */
package com.galdetor.mobile.am.messagepage;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.swipe.BaseSwipeAdapter;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.swipe.SwipeItemManagerInterface;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.swipe.SwipeLayout;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.TimeUtils;
import com.galdetor.mobile.am.db.PrivateMsg;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import java.util.Date;
import java.util.List;

public class PrivateMessageFragment extends BaseFragment {
	public static final String TAG = PrivateMessageFragment.class.getSimpleName();
	/**
	 * bind widget
	 */
	private SuperRecyclerView list;
	private TextView mEmptyTextView;
	private MessageItemBaseAdapter adapter;
	private LayoutInflater inflater;

	/**
	 * Assigned by the adapter's initItemData rather than by the fragment; every adapter method
	 * reads this same list and remove mutates it.
	 */
	private List<PrivateMsg> messageList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.inflater = inflater;
		// When there is no container a null view is returned, and the framework then skips
		// onViewCreated, so findViews and initViews never run.
		return container == null ? null : inflater.inflate(R.layout.fragment_messege, container, false);

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		// findViews must come first because initViews uses list and mEmptyTextView.
		initViews(savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void findViews(View view) {
		list = (SuperRecyclerView) view.findViewById(R.id.fragment_message_list);
		// The label is looked up inside the list's own empty view, so that empty view must contain
		// an empty_text child.
		mEmptyTextView = (TextView) list.getEmptyView().findViewById(R.id.empty_text);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		adapter = new MessageItemBaseAdapter();
		// The swipe mode is set before the adapter is attached to the list.
		adapter.setMode(SwipeItemManagerInterface.Mode.Single);
		list.setLayoutManager(getLayoutManager());
		list.setAdapter(adapter);

		// draws a divider line under each item
		list.addItemDecoration(new RecyclerView.ItemDecoration() {
			// A default Paint, so each divider uses its default color and hairline width.
			Paint paint = new Paint();

			@Override
			public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
				super.onDraw(c, parent, state);
			}

			@Override
			public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
				super.onDrawOver(c, parent, state);
				// Only attached children are visited, so one line is drawn at the bottom edge of
				// each visible row, on top of row content because this runs in onDrawOver.
				final int size = parent.getChildCount();
				for (int i = 0; i < size; i++) {
					final View child = parent.getChildAt(i);
					c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
				}
			}

			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// No offsets are added, so rows get no extra space and the line is drawn across
				// the boundary between neighbouring rows.
				super.getItemOffsets(outRect, view, parent, state);
			}
		});
		mEmptyTextView.setText(R.string.no_message);
	}

	protected RecyclerView.LayoutManager getLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}

	/**
	 * One swipeable row; swipeLayout comes from BaseSwipeableViewHolder and is configured in
	 * onCreateViewHolder, while these four views are looked up once per inflated row.
	 */
	class ViewHolder extends BaseSwipeAdapter.BaseSwipeableViewHolder {
		public TextView title;
		public TextView date;
		public TextView content;

		private Button deleteButton;

		public ViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.fragment_message_item_title);
			date = (TextView) itemView.findViewById(R.id.fragment_message_item_time);
			content = (TextView) itemView.findViewById(R.id.fragment_message_item_content);
			deleteButton = (Button) itemView.findViewById(R.id.fragment_message_item_delete);
		}
	}

	private class MessageItemBaseAdapter extends BaseSwipeAdapter<ViewHolder> {

		/**
		 * Count of leading positions drawn as new; with newCount 2, positions 0 and 1 get black
		 * content text and position 2 is not recolored.
		 */
		private int newCount;

		public MessageItemBaseAdapter() {
			// initItemData is called only here, so the list and count are read once per adapter
			// instance.
			initItemData();
		}

		private void initItemData() {
			messageList = MessagesManager.getInstance(getActivity()).getPrivateMsgListFromDB();
			newCount = MessagesManager.getInstance(getActivity()).getNewMessagesCount();
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so an item's id shifts when an earlier item is removed.
			return position;
		}

		@Override
		public int getItemCount() {
			// Returns 0 whenever ListUtils.isEmpty reports the list empty, otherwise its size.
			return ListUtils.isEmpty(messageList) ? 0 : messageList.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {

			holder.content.setText(messageList.get(position).msgContent);

			if (position < newCount) {//新消息
				holder.content.setTextColor(Color.BLACK);
			}

			String title = messageList.get(position).msgType;
			// msgType is used as a key, and the title shows the text DictManager returns for it.
			holder.title.setText(DictManager.getInstance(getActivity()).getDictShowData(title));

			Date date = messageList.get(position).createDate;

			// A date that falls today shows the literal 今天 ("today"); any other date is formatted
			// by TimeUtils.getTime from its millisecond time.
			if (DateUtils.isToday(date.getTime())) {
				holder.date.setText("今天");
			} else {
				holder.date.setText(TimeUtils.getTime(date.getTime()));
			}

			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Deletes through remove, using the position captured when this row was bound.
					remove(position);
				}
			});
			// 点击消息：标为已读
			holder.content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes a one-element id array to the local read-status update and then to
					// the server request, with false as the second argument of both.
					String[] hsids = {messageList.get(position).hsid};
					MessagesManager.getInstance(getActivity()).changeMsgReadStatusFromDB(hsids, false);
					MessagesManager.getInstance(getActivity()).requestReadedStatusMessage(hsids, false);
				}
			});
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Rows are inflated with the inflater saved in onCreateView.
			View convertView = inflater.inflate(R.layout.fragment_message_item_swipeable, parent, false);
			ViewHolder viewHolder = new ViewHolder(convertView);
			SwipeLayout swipeLayout = viewHolder.swipeLayout;
			// Rows are dragged from the right edge to reveal the hidden part, displayed in LayDown
			// mode.
			swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
			swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
			return viewHolder;
		}

		/**
		 * Works in a fixed order: the local delete, then the server request, both with a
		 * one-element id array and false, then the in-memory removal.
		 */
		public void remove(int position) {
			PrivateMsg privateMsg = messageList.get(position);
			String hsid = privateMsg.hsid;
			String[] hsids = {hsid};

			//本地删除
			MessagesManager.getInstance(getActivity()).delMsgFromDB(hsids,false);

			//服务器数据操作
			MessagesManager.getInstance(getActivity()).requestDelMessage(hsids,false);

			//UI 删除数据
			messageList.remove(position);
			// Rebinding every row also refreshes the positions captured by the click listeners
			// after the shift.
			adapter.notifyDataSetChanged();
		}
	}
}
