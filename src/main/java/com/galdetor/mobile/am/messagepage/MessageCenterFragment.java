/*
 * Shows the private messages stored on the phone in a child PrivateMessageFragment, and while the
 * fragment is started it listens to the shared MessagesManager for changes. The listener is set in
 * onStart and removed in onStop, so callbacks reach this fragment only between those two calls.
 * Each callback, for a new count or a change of read status, replaces the child with a fresh
 * PrivateMessageFragment, and the fresh child loads the list again.
 */
package com.galdetor.mobile.am.messagepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;

/**
 * 消息中心: shows the private messages stored on the phone (PrivateMessageFragment) and, while
 * started, fetches the user's messages from the server and shows the list again when they arrive.
 */
public class MessageCenterFragment extends BaseFragment implements MessagesManager.OnPrivateMessagesChangeListener {
	public static final String TAG = MessageCenterFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message_center, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		initViews(savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		Mlog.log(TAG, "findViews");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// The first child is added only on a fresh creation. After recreation the child fragment
		// manager restores the child it already had, so adding one here would rebuild it for
		// nothing.
		if (savedInstanceState == null) {
			showPrivateMessages();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The listener is registered before the request goes out, so an answer that comes back at
		// once still finds this fragment.
		MessagesManager.getInstance(getActivity()).setPrivateMessageChangeListerner(this);
		MessagesManager.getInstance(getActivity()).requestPrivateMessage();
	}

	@Override
	public void onStop() {
		super.onStop();
		MessagesManager.getInstance(getActivity()).removePrivateMessageChangeListerner(this);
	}

	/**
	 * A new PrivateMessageFragment reads the list from the database again.
	 */
	private void showPrivateMessages() {
		// Replacing into the same container keeps exactly one child. The transaction is committed
		// asynchronously, so the new list appears on a later pass of the main thread.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.fragment_message_center_content, new PrivateMessageFragment(), PrivateMessageFragment.TAG)
				.commit();
	}

	@Override
	public void privateMsgCountChange(int newmsgcount) {
		Mlog.log(TAG, "privateMsgCountChange:" + newmsgcount);
		showPrivateMessages();
	}

	@Override
	public void privateMsgReadStatusChange() {
		showPrivateMessages();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle("消息中心");
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
}
