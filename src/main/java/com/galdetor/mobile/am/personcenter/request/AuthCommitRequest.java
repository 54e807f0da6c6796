/*
 * Posts a member's company details and a photo to the member-info upload URL as one multipart
 * request over AsyncHttpClient. The constructor only captures the form values and the callback,
 * and nothing is sent until uploadPhoto is called. The post's result, or the missing-file failure,
 * goes to the AsyncHttpResponseHandler passed in.
 */
package com.galdetor.mobile.am.personcenter.request;

import android.content.Context;

import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class AuthCommitRequest {
	private Context context;
	private String userId;
	private String companyName;
	private String bdName;
	private String idCard;
	private String licenseNo;
	private String storeName;
	private String companyAddress;
	private String companyBossName;
	private String areaID;
	private String photoPath;

	private AsyncHttpClient client;

	// 回调handler
	private AsyncHttpResponseHandler responseHandler;

	public AuthCommitRequest(Context ctx, String userId, String companyName, String bdName, String idCard, String licenseNo, String storeName, String companyAddress, String companyBossName, String areaID
			, String photoPath, AsyncHttpResponseHandler responseHandler){
		context = ctx;
		this.userId = userId;
		this.companyName = companyName;
		this.bdName = bdName;
		this.idCard = idCard;
		this.licenseNo = licenseNo;
		this.storeName = storeName;
		this.companyAddress = companyAddress;
		this.companyBossName = companyBossName;
		this.areaID = areaID;
		this.photoPath = photoPath;
		// A new client per request, so the session Cookie header added in uploadPhoto belongs to
		// this request alone.
		this.client = new AsyncHttpClient();
		this.responseHandler = responseHandler;
	}

	public void uploadPhoto()
	{
		String url = ConstantsNetInterface.getUploadMemberinfoUrl();
		File file = new File(photoPath);
		// The photo is read and compressed through BitmapUtils into a stream before the file check
		// below.
		InputStream compressBmpFromBmp = BitmapUtils.bitmapToInputStream(BitmapUtils.getimage(photoPath),100);
		// A missing or zero-length file ends the call: nothing is posted and the handler is told
		// of the failure.
		if (!file.exists()||file.length()<=0) { // 上传的文件必须存在
			// Reported at once on the calling thread with status 0 and no headers or body;
			// onFinish is called by hand so the handler's end-of-request path still runs.
			responseHandler.onFailure(0, null, null, new FileNotFoundException(photoPath));
			responseHandler.onFinish();
			return;
		}
		RequestParams params = new RequestParams();
		// Each text value goes under a key equal to its field name; photoPath is sent as text and
		// is also the source of the image part.
		params.put("userId", userId);
		params.put("companyName", companyName);
		params.put("bdName", bdName);
		params.put("idCard", idCard);
		params.put("licenseNo", licenseNo);
		params.put("storeName", storeName);
		params.put("companyAddress", companyAddress);
		params.put("companyBossName", companyBossName);
		params.put("areaID", areaID);
		params.put("photoPath", photoPath);
		// The image part is the compressed stream, labelled with the file's name.
		params.put("profile_picture", compressBmpFromBmp,file.getName());
		// 手动为header设置JSESSIONID = sessionid
		client.addHeader("Cookie", "JSESSIONID=" + UserLoginService.getInstance(context).getUserInfo().getSessionId());
		// Asynchronous: uploadPhoto returns at once and the handler gets the server's response
		// later.
		client.post(url, params, responseHandler);
	}
}
