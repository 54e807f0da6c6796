/*
 * Keeps the signed-in user's profile as one process-wide cached UserLoginBean, mirrored field by
 * field into SharePrefUtils, and queues the account, cart and delivery requests on NetroidManager.
 * getInstance creates the singleton once and, whenever the cache is null, rebuilds it from stored
 * preferences. setUserInfo clears the stored values, writes the new bean if one is given, and
 * replaces the cache. Every static request method builds one request, marks it with
 * setForceUpdate(true) and adds it to the shared queue, so results come back only through the
 * supplied Listener. The role checks read preferences directly, not the cached bean.
 */
package com.galdetor.mobile.am.loginpage.service;

import android.content.Context;

import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.SharePrefUtils;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.homepage.bean.UploadImagesBean;
import com.galdetor.mobile.am.homepage.request.WXSharedCallbackRequest;
import com.galdetor.mobile.am.loginpage.bean.RegistVerifyBean;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.request.LoginBindRequest;
import com.galdetor.mobile.am.loginpage.request.LoginBindVerifyRequest;
import com.galdetor.mobile.am.loginpage.request.RegistFinishRequest;
import com.galdetor.mobile.am.loginpage.request.RegistVerifyRequest;
import com.galdetor.mobile.am.loginpage.request.UserLoginRequest;
import com.galdetor.mobile.am.ordersubmit.request.PavingDeliveryRequest;
import com.galdetor.mobile.am.personcenter.bean.RegisterMessageBean;
import com.galdetor.mobile.am.personcenter.request.PersonAuthVerifyCommitRequest;
import com.galdetor.mobile.am.personcenter.request.RegisterMessageConfirmRequest;
import com.galdetor.mobile.am.shoppingcart.bean.AddCartCallbackBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;
import com.galdetor.mobile.am.shoppingcart.request.AddCartRequest;

public class UserLoginService {
	/**
	 * Holds the application context; getUserInfoFromDb and saveUserInfoFromDb hand it to
	 * SharePrefUtils.setSharedPref before touching preferences, so it must be set by getInstance
	 * before either runs.
	 */
	private static Context mCtx;
	private static volatile UserLoginService instance = null;
	/**
	 * Shared cache of the current user; null means not yet loaded or cleared by setUserInfo(null),
	 * and the next getInstance or getUserInfo reloads it from preferences.
	 */
	private static UserLoginBean userInfoBean = null;
	private UserLoginService(Context context){
		mCtx = context;
	}
	
	/**
	 * Double-checked locking on the volatile instance; the context argument is used only on the
	 * very first call, and its application context is stored rather than the caller's own context.
	 */
	public static UserLoginService getInstance(Context context) {
		if (instance == null) {
			synchronized (UserLoginService.class) {
				if (instance == null) {
					instance =new UserLoginService (context.getApplicationContext());
				}
			}
		}
		// Runs on every call, not only at creation, so a cache cleared by setUserInfo(null) is
		// rebuilt here from whatever preferences then hold.
		if(userInfoBean == null){
			userInfoBean = getUserInfoFromDb();
			Mlog.log("UserLoginService-本地用户信息数据库查询-userInfoBean="+userInfoBean);
		}
		return instance;
	}
	
	/**
	 * Builds a fresh bean from fourteen preference values; the names do not always match, for
	 * example the Bak2 preference fills checkMessage and getMobile fills phoneNumber, so this
	 * mapping must stay in step with saveUserInfoFromDb.
	 */
	private static UserLoginBean getUserInfoFromDb(){
		SharePrefUtils.setSharedPref(mCtx);
		UserLoginBean info_bean = new UserLoginBean();
		info_bean.setBak1(SharePrefUtils.getBak1());
		info_bean.setCheckMessage(SharePrefUtils.getBak2());
		info_bean.setNickName(SharePrefUtils.getNickName());
		info_bean.setPicUrl(SharePrefUtils.getPicUrl());
		info_bean.setSessionId(SharePrefUtils.getSessionId());
		info_bean.setSysName(SharePrefUtils.getSysName());
		info_bean.setUserFlag(SharePrefUtils.getUserFlag());
		info_bean.setHeadimgurl(SharePrefUtils.getHeadImgurl());
		info_bean.setMemberType(SharePrefUtils.getMemberType());
		info_bean.setCityCode(SharePrefUtils.getCityCode());
		info_bean.setCityName(SharePrefUtils.getCityName());
		info_bean.setUserId(SharePrefUtils.getUserId());
		info_bean.setPhoneNumber(SharePrefUtils.getMobile());
		info_bean.setUserName(SharePrefUtils.getUserName());
		return info_bean;
	}
	
	private void deleteUserInfoFromDb(){
		SharePrefUtils.delete();
	}
	
	/**
	 * Writes the same fourteen fields under the same key-to-field mapping as getUserInfoFromDb,
	 * then commits once at the end, so none of the values are committed until that last call.
	 */
	private void saveUserInfoFromDb(UserLoginBean userBean){
		SharePrefUtils.setSharedPref(mCtx);
		SharePrefUtils.setBak1(userBean.getBak1());
		SharePrefUtils.setBak2(userBean.getCheckMessage());
		SharePrefUtils.setNickName(userBean.getNickName());
		SharePrefUtils.setPicUrl(userBean.getPicUrl());
		SharePrefUtils.setSessionId(userBean.getSessionId());
		SharePrefUtils.setSysName(userBean.getSysName());
		SharePrefUtils.setUserFlag(userBean.getUserFlag());
		SharePrefUtils.setHeadImgurl(userBean.getHeadimgurl());
		SharePrefUtils.setMemberType(userBean.getMemberType());
		SharePrefUtils.setCityCode(userBean.getCityCode());
		SharePrefUtils.setCityName(userBean.getCityName());
		SharePrefUtils.setUserId(userBean.getUserId());
		SharePrefUtils.setMobile(userBean.getPhoneNumber());
		SharePrefUtils.setUserName(userBean.getUserName());
		SharePrefUtils.commit();
	}
	
	/**
	 * Returns the cached bean itself, so changes a caller makes to it are seen by later callers
	 * but are not written to preferences.
	 */
	public UserLoginBean getUserInfo(){
		if(userInfoBean == null){
			userInfoBean = getUserInfoFromDb();
		}
		return userInfoBean;
	}
	/**
	 * Reads the stored value directly, so it reflects the last committed preferences even if the
	 * cached bean was changed in memory.
	 */
	public String getSysName(){
		return SharePrefUtils.getSysName();
	}

	/**
	 * Deleting first means a null argument leaves preferences empty, which makes isLoginUser
	 * false; a non-null bean then has all fourteen fields rewritten and becomes the cache object
	 * itself.
	 */
	public void setUserInfo(UserLoginBean userBean){
		Mlog.log("UserLoginService-setUserInfo-设置用户登录信息-userInfoBean="+userBean);
		deleteUserInfoFromDb();
		if(userBean != null){
			saveUserInfoFromDb(userBean);
		}
		userInfoBean = userBean;
	}
	
	/**
	 * The three verification-code senders differ only in request class and the fixed code string;
	 * registration and forgot-password both use RegistVerifyRequest, with codes "R0001" and
	 * "R0004".
	 */
	public static void requestRegisterVcode(String cityCode,String phoneNum, Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {
		Mlog.log("UserLoginService-requestRegistFinish-用户注册-发送短信验证码 -phoneNum="+phoneNum);
		RegistVerifyRequest request = new RegistVerifyRequest(cityCode,phoneNum, "R0001", responselistener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
	}
	
	public static void requestLoginBindVcode(String cityCode,String phoneNum, Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {
		Mlog.log("UserLoginService-requestRegistFinish-用户注册-发送短信验证码 -phoneNum="+phoneNum);
		LoginBindVerifyRequest request = new LoginBindVerifyRequest(cityCode,phoneNum, "R0010", responselistener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
	}
	
	public static void requestFetchVcode(String cityCode,String phoneNum, Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {
		Mlog.log("UserLoginService-requestFetchFinish-忘记密码-获取短信验证码-phoneNum="+phoneNum);
		RegistVerifyRequest request = new RegistVerifyRequest(cityCode,phoneNum, "R0004", responselistener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
	}
	
	/**
	 * requestRegistFinish and requestFetchFinish build the same RegistFinishRequest and differ
	 * only in the code string; the constructor takes cityCode before phoneNum, unlike this
	 * method's parameter order.
	 */
	public static void requestRegistFinish(String suggestPerson,String phoneNum,String vCode,
			String password,String cityCode,String areaID,String plateID,Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {
		Mlog.log("UserLoginService-requestRegistFinish-完成注册-phoneNum="+phoneNum+", vCode="+vCode+", cityCode="+cityCode);
		RegistFinishRequest request = new RegistFinishRequest(suggestPerson,cityCode,phoneNum, vCode,password,areaID,plateID,
				"R0002", responselistener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
	}
	
	public static void requestFetchFinish(String suggestPerson,String phoneNum,String vCode,
			String password,String cityCode,String areaID,String plateID,Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {
		Mlog.log("UserLoginService-requestFetchFinish-修改密码-phoneNum="+phoneNum+", vCode="+vCode);
		RegistFinishRequest request = new RegistFinishRequest(suggestPerson,cityCode, phoneNum, vCode,password,areaID,plateID,
				"R0005", responselistener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
	}
	/**
	 * Binding sends userId and uutoken to LoginBindRequest and, unlike the finish requests, passes
	 * no password.
	 */
	public static void requestLoginBind(String userId,String suggestPerson,String phoneNum,String vCode,
			String cityCode,String areaID,String plateID,String uutoken,Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {
		Mlog.log("UserLoginService-requestFetchFinish-修改密码-phoneNum="+phoneNum+", vCode="+vCode);
		LoginBindRequest request = new LoginBindRequest(userId,suggestPerson,cityCode, phoneNum, vCode,areaID,plateID,uutoken,
				"R0011", responselistener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
	}
	/**
	 * Uses the two-argument UserLoginRequest constructor, where login uses the three-argument one;
	 * nothing here clears local state, so callers must also call setUserInfo to drop the stored
	 * session.
	 */
	public static void requestUserLogout(String cityCode,String sysname, Listener<BaseResponseBean<UserLoginBean>> responselistener) {
		Mlog.log("UserLoginService-requestUserLogout-用户退出登录请求-sysname="+sysname);
		UserLoginRequest request = new UserLoginRequest(cityCode,sysname, responselistener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
	}
	
	/**
	 * Always returns true once the request is queued; success or failure is reported only to the
	 * listener.
	 */
	public static boolean requestUserLogin(String cityCode, String phoneNum,String md5Password,Listener<BaseResponseBean<UserLoginBean>> listener){
		Mlog.log("UserLoginService-requestUserLogin-用户登录请求方法-phoneNum="+phoneNum);
		UserLoginRequest request = new UserLoginRequest(cityCode, phoneNum,md5Password,listener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
		
		return true;
	}
	
	public static boolean requestMessageConfirm(String loginName,Listener<BaseResponseBean<RegisterMessageBean>> listener){
		Mlog.log("UserLoginService-requestUserLogin-短信验证-loginName="+loginName);
		RegisterMessageConfirmRequest request = new RegisterMessageConfirmRequest(loginName,listener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
		
		return true;
	}
	
	/**
	 * 微信分享回调
	 */
	public static boolean requestWXShareConfirm(String userId,Listener<BaseResponseBean<UploadImagesBean>> listener){
		// Takes the city code from GaldetorAmApplication.CityCode rather than from a parameter,
		// unlike the other request methods.
		WXSharedCallbackRequest wxSharedCallbackRequest = new WXSharedCallbackRequest(GaldetorAmApplication.CityCode,userId,listener);
		wxSharedCallbackRequest.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(wxSharedCallbackRequest);
		return true;
	}
	
	
	/**
	 * 个人中心登录(+注册)验证
	 */
	public static boolean requestAuthVerifyCommit(String cityCode,String userId,String phoneNo,String authCode,String bdName,Listener<BaseResponseBean<UserLoginBean>> listener){
		PersonAuthVerifyCommitRequest request = new PersonAuthVerifyCommitRequest(cityCode,userId,phoneNo,authCode,bdName,listener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
		return true;
	}
	
	public static boolean requestShoppingcartCommit(String cityCode,String userId,ShoppingcartCommitListBean bean,Listener<BaseResponseBean<AddCartCallbackBean>> listener){
		AddCartRequest request = new AddCartRequest(cityCode, userId, bean, listener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
		return true;
	}
	/**
	 * 铺装配送费用
	 */
	public static boolean requestPavingDelivery(String cityCode,String area,String hsid,String deliveryWay,String paving,String userId,ShoppingcartCommitListBean bean,Listener<BaseResponseBean<String>> listener){
		PavingDeliveryRequest request = new PavingDeliveryRequest(cityCode, area,hsid,deliveryWay,paving,userId, bean, listener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
		return true;
	}
	/**
	 * 是否已登录用户
	 */
	public boolean isLoginUser(){
		// A user counts as logged in exactly when the stored sysName is non-empty, which is why
		// the company and auth checks below test it first.
		return !StringUtils.isEmpty(SharePrefUtils.getSysName());
	}
	
	public boolean isAgent(){
		// Unlike the checks below, this does not require a logged-in user and compares
		// case-sensitively with equals.
		return "@!@8603".equals(SharePrefUtils.getMemberType());
	}
	
	/**
	 * 是否为公司用户
	 */
	public boolean isCompany(){
		// When sysName is empty this returns false without reading the user flag, so a flag left
		// in preferences cannot make a logged-out user a company.
		return !StringUtils.isEmpty(SharePrefUtils.getSysName()) ? "@!@6002".equalsIgnoreCase(SharePrefUtils.getUserFlag()) : false;
	}
	public boolean isAuthUser(){
		// isAuthUser, isAuthing and isAuthNot compare the same Bak1 value with three different
		// constants, so at most one of them is true at a time.
		return !StringUtils.isEmpty(SharePrefUtils.getSysName()) ? "@!@6103".equalsIgnoreCase(SharePrefUtils.getBak1()):false;
	}
	public boolean isAuthing(){
		return !StringUtils.isEmpty(SharePrefUtils.getSysName()) ? "@!@6102".equalsIgnoreCase(SharePrefUtils.getBak1()):false;
	}
	public boolean isAuthNot(){
		return !StringUtils.isEmpty(SharePrefUtils.getSysName()) ? "@!@6101".equalsIgnoreCase(SharePrefUtils.getBak1()):false;
	}
	/**
	 * 是否是能看到代理价企业用户
	 */
	public boolean isAgentPrice(){
		// For example, with sysName set, Bak1 equal to "@!@6103" and userFlag equal to "@!@6002"
		// (either in any letter case), both checks pass and this returns true; an empty sysName
		// makes both false.
		return isAuthUser() && isCompany();
	}
}
