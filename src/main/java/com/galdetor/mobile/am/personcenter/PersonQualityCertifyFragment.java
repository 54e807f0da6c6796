/*
 * Edits the enterprise data of a certified user and sends it with one photo. findViews binds the
 * seven text fields in FIELD_IDS order, the area spinner, the inherited photo container and the
 * commit button. initViews loads the areas for GaldetorAmApplication.CityCode and fills the
 * spinner and areaIDs side by side. commit checks the fields, the areas and pathList, then posts
 * everything with AuthCommitRequest.uploadPhoto and toasts the reply.
 */
package com.galdetor.mobile.am.personcenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.MultiImageUploadFragment;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.ResponseData;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.homepage.bean.UploadImagesBean;
import com.galdetor.mobile.am.homepage.bean.UploadZoneBean;
import com.galdetor.mobile.am.homepage.request.UploadImagRequest;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.personcenter.request.AuthCommitRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 已认证用户的企业资料（完善信息）：AuthCommitRequest 的各项文字、区域（OR022，同拍照下单）和一张照片，
 * 照片按拍照上传的方式选取；提交后显示服务器的应答。
 */
public class PersonQualityCertifyFragment extends MultiImageUploadFragment {
    public static final String TAG = "PersonQualityCertifyFragment";
    /** companyName, bdName, idCard, licenseNo, storeName, companyAddress, companyBossName, in AuthCommitRequest's order. */
    private static final int[] FIELD_IDS = {R.id.quality_company_name, R.id.quality_bd_name, R.id.quality_id_card,
            R.id.quality_license_no, R.id.quality_store_name, R.id.quality_company_address, R.id.quality_boss_name};
    /**
     * Index i holds the view for FIELD_IDS[i], and commit passes the values in the same order, so
     * reordering FIELD_IDS reorders the request arguments.
     */
    private EditText[] fields = new EditText[FIELD_IDS.length];
    private Spinner quality_area_spinner;
    /**
     * Kept parallel to the spinner's entries: spinner position k sends areaIDs.get(k), so both
     * lists must be filled together, as onSuccess does.
     */
    private ArrayList<String> areaIDs = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_quality_certify, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        for (int i = 0; i < FIELD_IDS.length; i++) {
            fields[i] = (EditText) view.findViewById(FIELD_IDS[i]);
        }
        quality_area_spinner = (Spinner) view.findViewById(R.id.quality_area_spinner);
        // Hands the photo container to the base class; commit later reads the picked photos from
        // the base class's pathList.
        setupImagsContainer((ViewGroup) view.findViewById(R.id.quality_pic_container));
        view.findViewById(R.id.quality_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        UploadImagRequest request = new UploadImagRequest(GaldetorAmApplication.CityCode, new ResponseListener<BaseResponseBean<UploadImagesBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<UploadImagesBean> response) {
                // The answer can arrive after the fragment has left its activity, when getActivity
                // would give null, and isAdded skips the update in that case. A null response or
                // null data leaves areaIDs empty, so commit stops at the area hint.
                if (response != null && response.getData() != null && isAdded()) {
                    ArrayList<String> areas = new ArrayList<String>();
                    for (UploadZoneBean bean : response.getData().getZoneDtoList()) {
                        areas.add(bean.getArea());
                        areaIDs.add(bean.getAreaID());
                    }
                    quality_area_spinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.app_spinner_layout, areas));
                }
            }
        });
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
    }

    /** Each empty field shows its own hint; then the area and the photo; only then is anything sent. */
    private void commit() {
        // Stops at the first empty field and shows that field's hint as the message. For example,
        // if the first four fields are filled and the store name is empty, the store name hint is
        // shown and nothing is sent.
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = fields[i].getText().toString();
            if (StringUtils.isEmpty(values[i])) {
                showToast(fields[i].getHint().toString());
                return;
            }
        }
        // This tests whether any areas were loaded, not whether one was picked, because a filled
        // spinner always has a selected item.
        if (ListUtils.isEmpty(areaIDs)) {
            showToast("请选择区域");
            return;
        } else if (ListUtils.isEmpty(pathList)) {
            showToast("请上传图片");
            return;
        }
        // The user id comes from UserLoginService's current user info, so the page expects a
        // logged-in user.
        String userId = UserLoginService.getInstance(getActivity()).getUserInfo().getUserId();
        // Only the first photo is sent, even when pathList holds more.
        new AuthCommitRequest(getActivity(), userId, values[0], values[1], values[2], values[3], values[4], values[5], values[6],
                areaIDs.get(quality_area_spinner.getSelectedItemPosition()), pathList.get(0), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The reply is decoded as UTF-8 and its return message is shown, whatever the
                // server decided. An IOException from decoding or parsing is only logged and shows
                // no toast.
                try {
                    showToast(ResponseData.create(new String(responseBody, "UTF-8")).getReturnMsg());
                } catch (IOException e) {
                    Mlog.log(TAG, "企业资料提交-" + e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Every transport or HTTP failure gets the same message; the status code and body
                // are not shown.
                showToast("提交失败");
            }
        }).uploadPhoto();
    }
}
