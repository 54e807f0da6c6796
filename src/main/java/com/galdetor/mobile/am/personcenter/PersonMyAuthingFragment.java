/*
 * Shows the signed-in user's identity-verification status: a masked phone number, the review state
 * and any reviewer message. requestUserState reads the stored login info and queues a
 * UserStateRequest for the current city and user. Its success callback writes the check status,
 * check message and user flag back into the stored login info, then updates the views. The request
 * is sent in onCreate and again on each onStart, while the views are bound in onViewCreated;
 * onDestroyView cancels the latest request.
 */
package com.galdetor.mobile.am.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.personcenter.bean.UserAuthState;
import com.galdetor.mobile.am.personcenter.request.UserStateRequest;

public class PersonMyAuthingFragment  extends BaseFragment{
    public static final String TAG = "PersonMyAuthingFragment";
    private TextView phoneText;
    private TextView statsmsgText;
    private TextView msgText;
    private TextView stateTitleText;
    private TextView topText;
    /**
     * Holds the last status returned by the server; each successful response replaces it.
     */
    private UserAuthState data;
    private Button okButton;
    /**
     * Keeps the most recent request so onDestroyView can cancel it; each call to requestUserState
     * overwrites it.
     */
    private UserStateRequest userStateRequest;
    private LinearLayout msgLinear;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestUserState();
    }
    @Override
    public void onStart() {
        super.onStart();
        requestUserState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Returning null means there is no view, so onViewCreated is not called and the text
        // fields stay unbound.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_person_myauthing, container, false);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }

    /**
     * Sets the title on the host activity's action bar; the cast expects this fragment to be
     * hosted by FrameSecondLevelActivity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((FrameSecondLevelActivity)getActivity()).setSecondLevelActionBarTitle(getResources().getString(R.string.actionbar_person_authing));
        super.onCreateOptionsMenu(menu, inflater);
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
        // Cancels the pending status request together with the views it would have filled.
        if(userStateRequest!=null){
            userStateRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
    @Override
    protected void findViews(View view) {
        phoneText=(TextView)view.findViewById(R.id.fragment_myauthing_phone);
        stateTitleText=(TextView)view.findViewById(R.id.fragment_myauthing_state_msg);
        statsmsgText=(TextView)view.findViewById(R.id.fragment_myauthing_state);
        msgText=(TextView)view.findViewById(R.id.fragment_myauthing_msg);
        topText=(TextView)view.findViewById(R.id.fragment_myauthing_topmsg);//待审核 ||审核通过  显示的文字
        msgLinear=(LinearLayout)view.findViewById(R.id.fragment_myauthing_msg_linear);
        okButton=(Button)view.findViewById(R.id.fragment_myauthing_button);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }
    private void requestUserState(){
        UserLoginBean info=UserLoginService.getInstance(getActivity()).getUserInfo();
        // With no stored login there is nothing to query, and the screen keeps the text from its
        // layout.
        if(info!=null){
            userStateRequest=new UserStateRequest(GaldetorAmApplication.CityCode, info.getSysName(), new ResponseListener<BaseResponseBean<UserAuthState>>(getActivity()) {
                @Override
                public void onSuccess(BaseResponseBean<UserAuthState> response) {
                    Mlog.log("用户认证信息查询-" + response);
                    // A response that arrives after the fragment is detached is dropped
                    // completely, including the write-back to the stored login info.
                    if (isAdded()) {
                        data=response.getData();
                        if (data != null) {
                            UserLoginBean userInfo=UserLoginService.getInstance(getActivity()).getUserInfo();
                            if(userInfo!=null){
                                // The server's check status goes into the bak1 field. Status,
                                // message and flag are saved through setUserInfo before isAuthing
                                // is checked below.
                                userInfo.setBak1(data.getCheckStatus());
                                userInfo.setCheckMessage(data.getCheckMessage());
                                userInfo.setUserFlag(data.getUserFlag());
                                UserLoginService.getInstance(getActivity()).setUserInfo(userInfo);
                                String phone=data.getMobile();
                                if(!StringUtils.isEmpty(phone)) {
                                    // Hides the fourth to seventh characters. For 13812345678,
                                    // substring(0, 3) gives 138 and substring(7) gives 5678, so
                                    // the result is 138****5678.
                                    phoneText.setText(phone.substring(0, 3) + "****" + phone.substring(7));
                                }
                                // The message, button and state views below change only when the
                                // stored user is in the authing state; in any other state they
                                // keep their current text.
                                if(UserLoginService.getInstance(getActivity()).isAuthing()){
                                    // A non-empty check message is shown together with the action
                                    // button and the message panel, and the state line switches to
                                    // the orange status strings; otherwise only the no-error text
                                    // is set. In both cases the top text is then set.
                                    if(!"".equals(data.getCheckMessage())&&data.getCheckMessage()!=null){
                                        msgText.setText(data.getCheckMessage());
                                        okButton.setVisibility(View.VISIBLE);
                                        msgLinear.setVisibility(View.VISIBLE);
                                        stateTitleText.setText(getString(R.string.fragment_person_myauthing_statetotle));
                                        statsmsgText.setText(getString(R.string.fragment_person_myauthing_statemsg));
                                        statsmsgText.setTextColor(getResources().getColor(R.color.app_orange_color));
                                    }else{
                                        statsmsgText.setText(getString(R.string.fragment_person_myauthing_noerror));
                                    }
                                    topText.setText(getString(R.string.fragment_person_myauth_topmsg));
                                }
                            }
                        }
                    }
                }
            });
            // The request is marked for forced update before it is handed to the shared Netroid
            // queue, which later delivers the result to onSuccess.
            userStateRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(userStateRequest);
        }
    }
}
