/*
 * Keeps the logged-in user's private messages in step between the server and the local PrivateMsg
 * table, and tells registered listeners when the unread count or read status changes. A single
 * instance builds three response listeners once, one each for fetch, delete and mark-read
 * requests. On success, each listener recounts unread rows in the local table and notifies every
 * registered listener. These handlers only read the table, so the count reflects whatever rows
 * exist when the response arrives. Every public operation first looks up the user's sysName and
 * does nothing, or returns 0 or null, when there is none.
 */
package com.galdetor.mobile.am.messagepage;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ArrayUtils;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.db.PrivateMsg;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.messagepage.bean.MessageBean;
import com.galdetor.mobile.am.messagepage.request.DelMessageRequest;
import com.galdetor.mobile.am.messagepage.request.PrivateMessageRequest;
import com.galdetor.mobile.am.messagepage.request.ReadedStatusMessageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息处理器
 */
public class MessagesManager {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed
	 * instance to other threads.
	 */
	private static volatile MessagesManager mInstance = null;
	public final String TAG = MessagesManager.class.getSimpleName();
	/**
	 * Held for the singleton's whole life; it is the application context of the context passed on
	 * the first getInstance call, and later calls ignore theirs.
	 */
	private Context mCtx;
	/**
	 * Each request field holds only the most recently built request; every call replaces it.
	 */
	private PrivateMessageRequest mPrivateMessageRequest;
	private ResponseListener<BaseResponseBean<ArrayList<MessageBean>>> privateMsgResponseListener;
	private DelMessageRequest mDelMessageRequest;
	private ResponseListener<BaseResponseBean<Void>> delMsgResponseListener;
	private ReadedStatusMessageRequest mReadedStatusMessageRequest;
	private ResponseListener<BaseResponseBean<Void>> readedStatuslMsgResponseListener;
	/**
	 * Last unread count computed. It is written by getNewMessagesCount only when a user with a
	 * sysName exists, so otherwise it keeps its previous value.
	 */
	private int newMsgCount;
	/**
	 * Listeners are notified in registration order; add does not check for duplicates, so a
	 * listener registered twice is called twice.
	 */
	private ArrayList<OnPrivateMessagesChangeListener> mMsgChangeListenerList;

	/**
	 * 私信提供接口给外界
	 */

	public interface OnPrivateMessagesChangeListener {
		/**
		 * Receives the recounted unread number after a successful fetch or delete.
		 */
		public abstract void privateMsgCountChange(int newmsgcount);

		/**
		 * Carries no count; a listener that needs one calls getNewMessagesCount.
		 */
		public abstract void privateMsgReadStatusChange();
	}

	private MessagesManager(Context context) {
		// The application context is kept rather than the caller's, so the long-lived singleton
		// does not hold on to an Activity.
		mCtx = context.getApplicationContext();
		mMsgChangeListenerList = new ArrayList<OnPrivateMessagesChangeListener>();
		initPrivateMsgRequestListener();
		initDelMsgRequestListener();
		initReadedStatuslMessageRequestListener();

	}

	/**
	 * Only the first call's context is used; the second null check inside the lock stops two
	 * racing threads from each creating an instance.
	 */
	public static MessagesManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (MessagesManager.class) {
				if (mInstance == null) {
					mInstance = new MessagesManager(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * 初始化私信请求回调监听
	 */
	private void initPrivateMsgRequestListener() {
		privateMsgResponseListener = new ResponseListener<BaseResponseBean<ArrayList<MessageBean>>>(
				mCtx) {

			@Override
			public void onSuccess(
					BaseResponseBean<ArrayList<MessageBean>> response) {
				Mlog.log(TAG, "response:" + response);

				// The count comes from the local table, not the response, which is only logged.
				newMsgCount = getNewMessagesCount();

				for (OnPrivateMessagesChangeListener mMsgChangeListener : mMsgChangeListenerList) {
					mMsgChangeListener.privateMsgCountChange(newMsgCount);
				}

			}

		};
	}

	/**
	 * 初始化删除消息提醒请求回调监听
	 */
	private void initDelMsgRequestListener() {
		delMsgResponseListener = new ResponseListener<BaseResponseBean<Void>>(
				mCtx) {

			@Override
			public void onSuccess(BaseResponseBean<Void> response) {
				Mlog.log(TAG, "response:" + response);

				newMsgCount = getNewMessagesCount();

				for (OnPrivateMessagesChangeListener mMsgChangeListener : mMsgChangeListenerList) {
					mMsgChangeListener.privateMsgCountChange(newMsgCount);
				}

			}

			public void onError(NetroidError error) {
				Mlog.log(TAG, "MessagesManager-error:" + error);
				super.onError(error);
			}

			public void onFinish() {
				super.onFinish();
			}

			public void onCancel() {
				super.onCancel();
			}

		};
	}

	/**
	 * 初始化已读状态显示请求回调监听
	 */
	private void initReadedStatuslMessageRequestListener() {
		readedStatuslMsgResponseListener = new ResponseListener<BaseResponseBean<Void>>(
				mCtx) {

			@Override
			public void onSuccess(BaseResponseBean<Void> response) {
				Mlog.log(TAG, "response:" + response);

				// The count is refreshed here, but the listeners are told only that read status
				// changed.
				newMsgCount = getNewMessagesCount();

				for (OnPrivateMessagesChangeListener mMsgChangeListener : mMsgChangeListenerList) {
					mMsgChangeListener.privateMsgReadStatusChange();
				}

			}

			public void onError(NetroidError error) {
				Mlog.log(TAG, "error:" + error);
				super.onError(error);
			}

			public void onFinish() {
				super.onFinish();
			}

			public void onCancel() {
				super.onCancel();
			}

		};

	}

	/**
	 * Silently does nothing when no user is logged in or the sysName is empty, so listeners get no
	 * callback in that case.
	 */
	public void requestPrivateMessage() {
		UserLoginBean userInfo = UserLoginService.getInstance(mCtx)
				.getUserInfo();
		if (userInfo != null) {
			String sysName = userInfo.getSysName();
			if (!TextUtils.isEmpty(sysName)) {
				mPrivateMessageRequest = new PrivateMessageRequest(
						GaldetorAmApplication.CityCode, sysName,
						privateMsgResponseListener);
				mPrivateMessageRequest.setForceUpdate(true);
				NetroidManager.getInstance().addToRequestQueue(
						mPrivateMessageRequest);
			}
		}

	}

	/**
	 * The ids and the isAll flag go to the server unchanged; local rows are removed separately
	 * through delMsgFromDB.
	 */
	public void requestDelMessage(String[] hsid, boolean isAll) {
		UserLoginBean userInfo = UserLoginService.getInstance(mCtx)
				.getUserInfo();
		if (userInfo != null) {
			String sysName = userInfo.getSysName();
			if (!TextUtils.isEmpty(sysName)) {
				mDelMessageRequest = new DelMessageRequest(
						GaldetorAmApplication.CityCode, sysName, hsid, isAll,
						delMsgResponseListener);
				mDelMessageRequest.setForceUpdate(true);
				NetroidManager.getInstance().addToRequestQueue(
						mDelMessageRequest);
			}

		}
	}

	public void requestReadedStatusMessage(String[] hsid, boolean isAll) {
		UserLoginBean userInfo = UserLoginService.getInstance(mCtx)
				.getUserInfo();
		if (userInfo != null) {
			String sysName = userInfo.getSysName();
			if (!TextUtils.isEmpty(sysName)) {
				mReadedStatusMessageRequest = new ReadedStatusMessageRequest(
						GaldetorAmApplication.CityCode, sysName, hsid, isAll,
						readedStatuslMsgResponseListener);
				mReadedStatusMessageRequest.setForceUpdate(true);
				NetroidManager.getInstance().addToRequestQueue(
						mReadedStatusMessageRequest);
			}

		}

	}

	public int getNewMessagesCount() {

		int count = 0;

		UserLoginBean userInfo = UserLoginService.getInstance(mCtx)
				.getUserInfo();
		if (userInfo != null) {
			String sysName = userInfo.getSysName();
			if (!TextUtils.isEmpty(sysName)) {
				// Counts rows for this sysName whose isread is false; for example, 5 rows with 2
				// read give 3.
				newMsgCount = new Select().from(PrivateMsg.class)
						.where("sysName = ? ", sysName)
						.and("isread = ? ", false).count();
				count = newMsgCount;
			}
		}

		return count;
	}

	public List<PrivateMsg> getPrivateMsgListFromDB() {

		List<PrivateMsg> msglist = null;
		UserLoginBean userInfo = UserLoginService.getInstance(mCtx)
				.getUserInfo();
		if (userInfo != null) {
			String sysName = userInfo.getSysName();
			if (!TextUtils.isEmpty(sysName)) {
				// Newest first by createdate, at most 1000 rows. Returns null, not an empty list,
				// when there is no user or sysName.
				msglist = new Select().from(PrivateMsg.class)
						.where("sysName = ?", sysName)
						.orderBy("createdate desc").limit(1000).execute();
			}

		}

		return msglist;
	}

	/**
	 * 根据ID删除数据
	 * 
	 */

	public void delMsgFromDB(String[] hsids, boolean isAll) {

		UserLoginBean userInfo = UserLoginService.getInstance(mCtx)
				.getUserInfo();
		if (userInfo != null) {
			String sysName = userInfo.getSysName();
			if (!TextUtils.isEmpty(sysName)) {

				// Ids take precedence over isAll. When ids are given, each row is deleted by hsid
				// alone, with no sysName filter. isAll applies only when the ids are empty, and
				// then it clears every row of this sysName. Empty ids with isAll false delete
				// nothing.
				if (!ArrayUtils.isEmpty(hsids)) {
					for (String hsid : hsids) {
						new Delete().from(PrivateMsg.class)
								.where("hsid = ?", hsid).execute();
					}
				} else if(isAll){
					new Delete().from(PrivateMsg.class)
					.where("sysName = ?", sysName).execute();
				}

			}
		}

	}

	/**
	 * 根据ID标记为已读
	 * 
	 */

	public void changeMsgReadStatusFromDB(String[] hsids, boolean isAll) {

		UserLoginBean userInfo = UserLoginService.getInstance(mCtx)
				.getUserInfo();
		if (userInfo != null) {
			String sysName = userInfo.getSysName();

			if (!TextUtils.isEmpty(sysName)) {

				// Same precedence as delMsgFromDB: listed ids are marked read by hsid alone; isAll
				// with no ids marks every row of this sysName read.
				if (!ArrayUtils.isEmpty(hsids)) {
					for (String hsid : hsids) {
						new Update(PrivateMsg.class).set("isread = ?", true)
								.where("hsid = ?", hsid).execute();
					}
				} else if(isAll){
					new Update(PrivateMsg.class).set("isread = ?", true)
							.where("sysName = ?", sysName).execute();
				}
			}
		}

	}

	public void setPrivateMessageChangeListerner(
			OnPrivateMessagesChangeListener onPrivateMessagesChangeListener) {
		// The list is created in the constructor, so this check never skips a listener.
		if (mMsgChangeListenerList != null) {
			mMsgChangeListenerList.add(onPrivateMessagesChangeListener);
		}
	}

	public boolean removePrivateMessageChangeListerner(
			OnPrivateMessagesChangeListener onPrivateMessagesChangeListener) {
		// Removes the first matching listener. Returns false when the list is empty or the
		// listener was never registered.
		if (!ListUtils.isEmpty(mMsgChangeListenerList)) {
			return mMsgChangeListenerList
					.remove(onPrivateMessagesChangeListener);
		}
		return false;

	}

}
