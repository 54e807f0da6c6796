/*
 * Shows a dialog in which typing a phone number looks up agent companies for the current city code
 * and lists the results. Tapping a complete entry posts an AgentCompanyEvent on EventBus and
 * closes the dialog. Each lookup replaces agentListener with a fresh listener, and the identity
 * check in onSuccess drops responses from older listeners, so only the latest query can fill the
 * list. The back key is swallowed and outside touches do not cancel, so tapping the title or a row
 * are the only ways to close it. onCreate builds the first listener, onCreateView binds the views,
 * and onViewCreated wires their handlers.
 */
package com.galdetor.mobile.am.ordersubmit.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.magic.utils.HmdUtils;
import com.galdetor.mobile.am.ordersubmit.adapter.AgentCompanyBaseAdapter;
import com.galdetor.mobile.am.ordersubmit.bean.AgentCompanyBean;
import com.galdetor.mobile.am.ordersubmit.event.AgentCompanyEvent;
import com.galdetor.mobile.am.ordersubmit.request.AgentCompanyRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AgentCompanyDialogFragment extends DialogFragment {

    private TextView agentDialogTitle;
    private EditText agentDialogEtPhone;
    private ListView agentDialogListview;
    private AgentCompanyRequest agentCompanyRequest;
    private Listener<BaseResponseBean<ArrayList<AgentCompanyBean>>> agentListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAgentListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_ordersubmit_item_agent_company_dialog, container, false);
        agentDialogTitle = (TextView) v.findViewById(R.id.fragment_ordersubmit_item_agent_company_pop_tv_title);
        agentDialogEtPhone = (EditText) v.findViewById(R.id.fragment_ordersubmit_item_agent_company_pop_et_phone);
        agentDialogListview = (ListView) v.findViewById(R.id.fragment_ordersubmit_item_agent_company_pop_lv);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Tapping the title is the only way to close the dialog without choosing a row.
        agentDialogTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        agentDialogEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone=s.toString();
                // Each edit sends its own request, so typing "13" queries "1" and then "13".
                // Clearing the field sends nothing and leaves the last list on screen.
                if (!StringUtils.isEmpty(phone)){
                    agentRequest(phone);
                }
            }
        });
        agentDialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The item comes from the AgentCompanyBaseAdapter installed in onSuccess, so this
                // cast holds.
                AgentCompanyBean agentCompanyBean = (AgentCompanyBean) agentDialogListview.getAdapter().getItem(position);
                Mlog.log("AgentCompanyDialogFragment-当前用户点击了-" + position+", agentCompanyBean="+agentCompanyBean);
                // An entry is accepted only when the bean and all four of these fields are
                // non-null. Otherwise a toast asks the user to re-enter, and nothing is posted.
                if(agentCompanyBean==null||agentCompanyBean.getBdName()==null||agentCompanyBean.getCompanyName()==null
                        ||agentCompanyBean.getPhoneNumber()==null||agentCompanyBean.getMemberCode()==null){
                    ToastUtils.show(getActivity(),"商户信息不合法，请重新输入");
                }else{
                    // The keyboard is hidden before the event is posted, while the dialog's view
                    // is still attached.
                    HmdUtils.hideSoftInputWindow(getActivity(), view);
                    EventBus.getDefault().post(new AgentCompanyEvent(agentCompanyBean));
                }
                // The dialog closes on both branches, so an invalid entry also ends the selection.
                dismiss();
            }
        });
    }





    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested on the new dialog before the fragment sets its
        // content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both the down and up events of the back key are consumed, so back never closes
                // the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    private void initAgentListener(){
        // The activity is handed over from whichever lifecycle step calls this, which is onCreate
        // or a text change.
        agentListener = new ResponseListener<BaseResponseBean<ArrayList<AgentCompanyBean>>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<AgentCompanyBean>> response) {
                Mlog.log("AgentCompanyDialogFragment-agentListener-获取商户列表请求返回值"+response);
                // Only the listener of the latest lookup may fill the list.
                if (this != agentListener) {
                    return;
                }
                // A null response leaves the list empty, because agentRequest cleared it before
                // sending.
                if(response!=null){
                    ArrayList<AgentCompanyBean> agentCompanyBeans = response.getData();
                    AgentCompanyBaseAdapter baseAdapter=new AgentCompanyBaseAdapter(agentCompanyBeans);
                    agentDialogListview.setAdapter(baseAdapter);
                }
            }
        };
    }

    private void agentRequest(String phoneNumber){
        // Clearing the adapter first stops rows from an earlier query from being tapped while the
        // new one is pending.
        agentDialogListview.setAdapter(null);
        // A new listener object makes any earlier request still in flight fail the identity check
        // in onSuccess.
        initAgentListener();
        // The city code is read from the application's static field when each request is built, so
        // a change to it applies to the next keystroke.
        agentCompanyRequest=new AgentCompanyRequest(GaldetorAmApplication.CityCode,phoneNumber,agentListener);
        agentCompanyRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(agentCompanyRequest);
    }


}
