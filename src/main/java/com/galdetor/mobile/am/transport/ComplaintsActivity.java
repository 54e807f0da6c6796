/*
 * Shows a logistics complaint form with six reason check boxes and a free-text field. It sends the
 * chosen reasons as one comma-joined note, together with the groupCode from the launching intent,
 * through ComplaintRequest. onCreate reads groupCode, sets the layout, finds the views and then
 * wires them, since the listeners need the found views. A submit disables the button and shows a
 * loading dialog until the request finishes. On success a ComplainEvent is posted on the default
 * EventBus and the page closes. The action bar is a custom inflated title bar built when the
 * options menu is created.
 */
package com.galdetor.mobile.am.transport;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.transport.bean.ComplainEvent;
import com.galdetor.mobile.am.transport.bean.ComplaintBean;
import com.galdetor.mobile.am.transport.request.ComplaintRequest;

import de.greenrobot.event.EventBus;

/**
 * 物流投诉页面
 *
 */
public class ComplaintsActivity extends BaseActionBarActivity {
    /**
     * Refers to this activity and is used for resources, toasts and the loading dialog.
     */
    private Context mContext          = this;
    private CheckBox Slow_delivery;
    private CheckBox Poor_attitude;
    private CheckBox There_are_defects;
    private CheckBox There_are_fake;
    private CheckBox Goods_do_not_agree;
    private CheckBox Shortage_of_cargo_leakage;
    private EditText other_reason;//其它原因
    private Button upload_data;//提交数据
    private Dialog dialog;
    /**
     * Read from the intent's "groupCode" extra and sent with the complaint; it stays null when the
     * intent has no extras.
     */
    String groupCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = this.getIntent().getExtras();
        if (bd != null) {
            this.groupCode = bd.getString("groupCode");
        }
        // The layout must be set before findViews, and findViews must run before initViews,
        // because initViews puts listeners on the views found here.
        setContentView(R.layout.fragment_complaint);
        findViews();
        initViews(savedInstanceState);
    }

    /* (non-Javadoc) 
     * @see com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity#findViews() 
     */
    @Override
    protected void findViews() {
        this.Slow_delivery = (CheckBox) findViewById(R.id.Slow_delivery);
        this.Poor_attitude = (CheckBox) findViewById(R.id.Poor_attitude);
        this.There_are_defects = (CheckBox) findViewById(R.id.There_are_defects);
        this.There_are_fake = (CheckBox) findViewById(R.id.There_are_fake);
        this.Goods_do_not_agree = (CheckBox) findViewById(R.id.Goods_do_not_agree);
        this.Shortage_of_cargo_leakage = (CheckBox) findViewById(R.id.Shortage_of_cargo_leakage);
        other_reason = (EditText) findViewById(R.id.other_reason);
        upload_data = (Button) findViewById(R.id.upload_data);
        // One loading dialog is created here and reused for every submit; onDestroy dismisses it.
        dialog = FrameUtils.createLoadingDialog(this.mContext, "提交中..");
    }

    /* (non-Javadoc) 
     * @see com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity#initViews(android.os.Bundle) 
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each check box restyles itself when toggled: checked shows the pressed background with
        // white text, and unchecked returns to the plain background with the complaint text color.
        // The five boxes below repeat this pattern.
        this.Slow_delivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ComplaintsActivity.this.Slow_delivery.setBackgroundResource(R.drawable.complaint_press_bg);
                    ComplaintsActivity.this.Slow_delivery.setTextColor(ComplaintsActivity.this.mContext.getResources().getColor(R.color.app_white_color));
                } else {
                    ComplaintsActivity.this.Slow_delivery.setBackgroundResource(R.drawable.complaint_bg);
                    ComplaintsActivity.this.Slow_delivery.setTextColor(ComplaintsActivity.this.mContext.getResources().getColor(R.color.complaint_color));
                }
            }
        });
        this.Poor_attitude.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ComplaintsActivity.this.Poor_attitude.setBackgroundResource(R.drawable.complaint_press_bg);
                    ComplaintsActivity.this.Poor_attitude.setTextColor(ComplaintsActivity.this.mContext.getResources().getColor(R.color.app_white_color));
                } else {
                    ComplaintsActivity.this.Poor_attitude.setBackgroundResource(R.drawable.complaint_bg);
                    ComplaintsActivity.this.Poor_attitude.setTextColor(ComplaintsActivity.this.mContext.getResources().getColor(R.color.complaint_color));
                }
            }
        });
        this.There_are_defects.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ComplaintsActivity.this.There_are_defects.setBackgroundResource(R.drawable.complaint_press_bg);
                    ComplaintsActivity.this.There_are_defects.setTextColor(ComplaintsActivity.this.mContext.getResources().getColor(R.color.app_white_color));
                } else {
                    ComplaintsActivity.this.There_are_defects.setBackgroundResource(R.drawable.complaint_bg);
                    ComplaintsActivity.this.There_are_defects.setTextColor(ComplaintsActivity.this.mContext.getResources().getColor(R.color.complaint_color));
                }
            }
        });
        this.There_are_fake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ComplaintsActivity.this.There_are_fake.setBackgroundResource(R.drawable.complaint_press_bg);
                    ComplaintsActivity.this.There_are_fake.setTextColor(ComplaintsActivity.this.mContext.getResources().getColor(R.color.app_white_color));
                } else {
                    ComplaintsActivity.this.There_are_fake.setBackgroundResource(R.drawable.complaint_bg);
                    ComplaintsActivity.this.There_are_fake.setTextColor(ComplaintsActivity.this.mContext.getResources().getColor(R.color.complaint_color));
                }
            }
        });
        this.Goods_do_not_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ComplaintsActivity.this.Goods_do_not_agree.setBackgroundResource(R.drawable.complaint_press_bg);
                    ComplaintsActivity.this.Goods_do_not_agree.setTextColor(ComplaintsActivity.this.mContext.getResources().getColor(R.color.app_white_color));
                } else {
                    ComplaintsActivity.this.Goods_do_not_agree.setBackgroundResource(R.drawable.complaint_bg);
                    ComplaintsActivity.this.Goods_do_not_agree.setTextColor(ComplaintsActivity.this.mContext.getResources().getColor(R.color.complaint_color));
                }
            }
        });
        // Last of the six reason boxes; its label is the final check-box item appended to the
        // note.
        this.Shortage_of_cargo_leakage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ComplaintsActivity.this.Shortage_of_cargo_leakage.setBackgroundResource(R.drawable.complaint_press_bg);
                    ComplaintsActivity.this.Shortage_of_cargo_leakage.setTextColor(ComplaintsActivity.this.mContext.getResources().getColor(R.color.app_white_color));
                } else {
                    ComplaintsActivity.this.Shortage_of_cargo_leakage.setBackgroundResource(R.drawable.complaint_bg);
                    ComplaintsActivity.this.Shortage_of_cargo_leakage.setTextColor(ComplaintsActivity.this.mContext.getResources().getColor(R.color.complaint_color));
                }
            }
        });
        this.upload_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is shown only when all six boxes are unchecked and the other-reason
                // text is empty. Any one checked box, or any typed text, lets the submit go ahead.
                if (!ComplaintsActivity.this.Slow_delivery.isChecked() && !ComplaintsActivity.this.Poor_attitude.isChecked() && !ComplaintsActivity.this.There_are_defects.isChecked()
                        && !ComplaintsActivity.this.There_are_fake.isChecked() && !ComplaintsActivity.this.Goods_do_not_agree.isChecked() && !ComplaintsActivity.this.Shortage_of_cargo_leakage.isChecked()
                        && TextUtils.isEmpty(ComplaintsActivity.this.other_reason.getText().toString())) {
                    Toast.makeText(ComplaintsActivity.this.mContext, "请输入投诉内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The note is made from the visible labels of the checked boxes, in this fixed
                    // order, followed by the free text.
                    StringBuffer selectNoteMsg = new StringBuffer();
                    // The first box adds no separator, while each later item is prefixed with a
                    // comma, so the buffer starts with a comma whenever this box is unchecked.
                    if (ComplaintsActivity.this.Slow_delivery.isChecked()) {
                        selectNoteMsg.append(ComplaintsActivity.this.Slow_delivery.getText().toString());
                    }
                    if (ComplaintsActivity.this.Poor_attitude.isChecked()) {
                        selectNoteMsg.append("," + ComplaintsActivity.this.Poor_attitude.getText().toString());
                    }
                    if (ComplaintsActivity.this.There_are_defects.isChecked()) {
                        selectNoteMsg.append("," + ComplaintsActivity.this.There_are_defects.getText().toString());
                    }
                    if (ComplaintsActivity.this.There_are_fake.isChecked()) {
                        selectNoteMsg.append("," + ComplaintsActivity.this.There_are_fake.getText().toString());
                    }
                    if (ComplaintsActivity.this.Goods_do_not_agree.isChecked()) {
                        selectNoteMsg.append("," + ComplaintsActivity.this.Goods_do_not_agree.getText().toString());
                    }
                    if (ComplaintsActivity.this.Shortage_of_cargo_leakage.isChecked()) {
                        selectNoteMsg.append("," + ComplaintsActivity.this.Shortage_of_cargo_leakage.getText().toString());
                    }
                    // The free text is appended as entered, after all checked labels.
                    if (!TextUtils.isEmpty(ComplaintsActivity.this.other_reason.getText().toString())) {
                        selectNoteMsg.append("," + ComplaintsActivity.this.other_reason.getText().toString());
                    }
                    // 调投诉接口,将提交内容以及groupCode传递过去
                    ComplaintsActivity.this.dialog.show();
                    // The button stays disabled while the request is in flight, so a second tap
                    // cannot queue a duplicate complaint.
                    ComplaintsActivity.this.upload_data.setEnabled(false);
                    // replaceFirst("^,", "") strips the leading comma. With only the second and
                    // fourth boxes checked, for example, the buffer holds ",B,D" and the sent note
                    // is "B,D". The city code comes from the application's static CityCode.
                    ComplaintRequest request = new ComplaintRequest(GaldetorAmApplication.CityCode, selectNoteMsg.toString().replaceFirst("^,", ""), ComplaintsActivity.this.groupCode,
                            new Listener<BaseResponseBean<ComplaintBean>>() {
                                @Override
                                public void onSuccess(BaseResponseBean<ComplaintBean> response) {
                                    // Tells the user the complaint went through, posts a
                                    // ComplainEvent carrying "更新物流" for EventBus subscribers, and
                                    // closes the page.
                                    Toast.makeText(ComplaintsActivity.this, "投诉成功", Toast.LENGTH_SHORT).show();
                                    ComplainEvent event = new ComplainEvent();
                                    event.setEvent_data("更新物流");
                                    EventBus.getDefault().post(event);
                                    ComplaintsActivity.this.finish();
                                }
                                @Override
                                public void onError(NetroidError error) {
                                    // On error the page stays open with its selections, so the
                                    // user can submit again.
                                    Toast.makeText(ComplaintsActivity.this, "投诉失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    ComplaintsActivity.this.dialog.dismiss();
                                    ComplaintsActivity.this.upload_data.setEnabled(true);
                                }
                            });
                    // The request runs through the shared NetroidManager queue, and its outcome
                    // comes back through the listener above.
                    NetroidManager.getInstance().addToRequestQueue(request);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it does not outlive its window, for example when the
        // activity closes while a submit is still pending.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is built when the options menu is created, before the default menu
        // handling runs.
        this.createActionbar();
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * 
     * 说明:创建ActionBar
     * 
     */
    private void createActionbar() {
        // Elevation 0 removes the bar's bottom shadow line, and the home/back display is turned
        // on.
        ActionBar bar = this.getSupportActionBar();
        // 去掉底边线
        bar.setElevation(0);
        // 显示返回键，并且自定义标题布局
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Both dimensions are FILL_PARENT so the inflated title layout spans the whole bar.
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        TextView actionbar_home_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        View actionbar_back_container = v.findViewById(R.id.actionbar_back_container);
        // The shared home action-bar layout has a search area, which is hidden on this page; only
        // the back container and title are used.
        v.findViewById(R.id.actionbar_home_ll_search).setVisibility(View.GONE);
        actionbar_back_container.setVisibility(View.VISIBLE);
        // Tapping the back area closes the page.
        actionbar_back_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintsActivity.this.finish();
            }
        });

        // Sets the page title to "投诉".
        actionbar_home_tv_title.setText("投诉");
        actionbar_back_container.setVisibility(View.VISIBLE);
        actionbar_back_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintsActivity.this.finish();
            }
        });
        // The inflated view replaces the standard title content only after custom display is
        // enabled on the next line.
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);

        // The custom view's parent is cast to Toolbar, and its content insets are zeroed so the
        // custom layout reaches both edges of the bar.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }
}
