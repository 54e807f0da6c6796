/*
 * Collects a photo-upload order: images through the inherited container, plus receiver name,
 * phone, zone, address, description, floor and an elevator choice. On create it builds the
 * response listener, binds views, fills the text fields from SharedPreferences and asks the server
 * for the zone list of the current city code. The response fills the zone spinner and selects the
 * cached zone. On commit the fields are checked one by one, cached again and sent as a map if the
 * user is logged in; otherwise the login screen is opened. State is shared in several places:
 * zoneType must stay index-aligned with the spinner, the checkbox listeners keep elevatorStyle
 * current, and both TextDog watchers share tmp and resetText.
 */
package com.galdetor.mobile.am.homepage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.EmojiFilter;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.application.MultiImageUploadActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.DigestUtils;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.homepage.bean.UploadImagesBean;
import com.galdetor.mobile.am.homepage.bean.UploadZoneBean;
import com.galdetor.mobile.am.homepage.request.UploadImagRequest;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class UploadImagsActivity  extends MultiImageUploadActivity implements View.OnClickListener{
    public static final String TAG = UploadImagsActivity.class.getSimpleName();

    /**
     * Built in initUploadListener and passed to the request in requestUpload, so it must exist
     * before the request is queued.
     */
    private ResponseListener<BaseResponseBean<UploadImagesBean>> uploadListener;
    private UploadImagRequest uploadImagRequest;

    private ViewGroup upload_pic_container;
    private TextView upload_top_note1;
    private TextView upload_top_note2;
    private EditText upload_receiver_name_et;
    private EditText upload_receiver_number_et;
    private Spinner upload_work_area_spinner;
    private EditText upload_work_address_et;
    private EditText upload_description_et;
    private Button upload_work_commit;
    private UploadImagesBean uploadImagesBean;
    private EditText include_add_address_et_floor_num;
    private CheckBox elevator_have_chekbx;
    private CheckBox elevator_no_chekbx;
    private TextView elevator_have_tv;//有电梯
    private TextView elevator_no_tv;//无电梯
    /**
     * Stays null until a checkbox is ticked, and goes back to null when neither box is checked;
     * commit refuses to send while it is null.
     */
    private ElevatorStyle elevatorStyle=null;//默认未选择是否有电梯

    /**
     * Area IDs in the same order as the spinner's display names, so a spinner position is also an
     * index into this list.
     */
    private ArrayList<String> zoneType = new ArrayList<String>();
    /**
     * Zone ID restored in findViews; it is applied only when the zone list arrives and a bean with
     * the same ID is found.
     */
    private String currentZone = "";
    private String description = "";
    /**
     * Stays 0, the first entry, when the cached zone matches no bean in the response.
     */
    private int currentZonePos = 0;


    enum ElevatorStyle{HAVE,NO};



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_upload_imags_layout);

        // Order matters: the listener must exist before requestUpload, and findViews must fill the
        // fields that initViews attaches listeners to.
        initUploadListener();
        findViews();
        initViews(savedInstanceState);
        // The zone list comes back in uploadListener.onSuccess.
        requestUpload(GaldetorAmApplication.CityCode);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Mlog.log("oncreate---onCreateOptionsMenu");
        // The custom action bar is rebuilt each time the options menu is created.
        createActionbar();
        return super.onCreateOptionsMenu(menu);
    }


    private void createActionbar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        View actionbar_home_tv_right_container = v.findViewById(R.id.actionbar_home_tv_right_container);
        TextView actionbar_home_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        View actionbar_back_container = v.findViewById(R.id.actionbar_back_container);
        actionbar_home_tv_right_container.setVisibility(View.GONE);
        actionbar_home_tv_title.setText("拍照上传图片");
        actionbar_back_container.setVisibility(View.VISIBLE);
        v.findViewById(R.id.actionbar_home_ll_search).setVisibility(View.GONE);
        v.findViewById(R.id.actionbar_home_tv_right_container).setVisibility(View.GONE);
        // A tap on the back area reaches this activity's onClick, which finishes it.
        actionbar_back_container.setOnClickListener(this);
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        ((Toolbar)bar.getCustomView().getParent()).setContentInsetsAbsolute(0,0);
    }

    private void requestUpload(String cityCode){
        // The request is tied to a city code; onCreate passes the application's current CityCode.
        uploadImagRequest = new UploadImagRequest(cityCode,uploadListener);
        uploadImagRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(uploadImagRequest);
    }

    private void initUploadListener(){
        uploadListener = new ResponseListener<BaseResponseBean<UploadImagesBean>>(this){
            public void onFinish(){
                super.onFinish();
            }
            @Override
            public void onSuccess(BaseResponseBean<UploadImagesBean> response) {
                 // A null response leaves zoneType and the spinner as they were; zoneType is
                 // cleared only when a response object exists.
                 if(response != null){
                     zoneType.clear();
                     uploadImagesBean = response.getData();
                     if(uploadImagesBean !=null){
                         ArrayList tlist = new ArrayList<String>();
                         // Each bean adds its display name to the adapter list and its ID to
                         // zoneType at the same index. For example, a cached zone "Z2" with beans
                         // [Z1, Z2] gives currentZonePos 1.
                         for (UploadZoneBean bean : uploadImagesBean.getZoneDtoList()) {
                             tlist.add(bean.getArea());
                             zoneType.add(bean.getAreaID());

                             if(currentZone.equals(bean.getAreaID())){
                                 currentZonePos = uploadImagesBean.getZoneDtoList().indexOf(bean);
                             }
                         }
                         ArrayAdapter adapter = new ArrayAdapter(UploadImagsActivity.this,R.layout.app_spinner_layout, tlist);
                         upload_work_area_spinner.setAdapter(adapter);
                         upload_work_area_spinner.setSelection(currentZonePos);
                     }

                 }

            }
        };
    }
    private void commit(){
        // An empty zoneType means no zone list has loaded yet, so the user is asked to pick an
        // area.
        if(ListUtils.isEmpty(zoneType)){
            showToast("请选择区域");
        }else{
            String receiverName = upload_receiver_name_et.getText().toString();
            String phoneNo = upload_receiver_number_et.getText().toString();
            String description = upload_description_et.getText().toString();
            String receiverAddress = upload_work_address_et.getText().toString();
            String city = GaldetorAmApplication.CityCode;
            // The spinner position indexes zoneType directly, which relies on both lists being
            // filled together in onSuccess.
            String zone = zoneType.get(upload_work_area_spinner.getSelectedItemPosition());
            // A per-submission token: the MD5 digest of the current time in milliseconds.
            String uutoken = DigestUtils.md5(String.valueOf(System.currentTimeMillis()));
            String sysName = UserLoginService.getInstance(this).getSysName();
            // Checks run in a fixed order and only the first failure is shown: images, name, phone
            // format, address, floor, elevator, zone.
            if(ListUtils.isEmpty(pathList)){
                showToast("请上传图片");
            }else if(StringUtils.isEmpty(receiverName)){
                showToast("请输入收货人姓名");
            }else if(!FrameUtils.isPhoneNumberValid(phoneNo)){
                showToast("手机号码格式错误");
            }else if(StringUtils.isEmpty(receiverAddress)){
                showToast("请输入详细地址");
            }else {
                // Text that does not parse as an int is rejected with the floor prompt and
                // nothing is sent.
                int floorNum = 0;
                // Input such as "12" gives floorNum 12; empty text skips parsing and is rejected
                // by the next check.
                String floor = include_add_address_et_floor_num.getText().toString();
                if(!StringUtils.isEmpty(floor))
                    try{
                        floorNum =  Integer.parseInt(floor);


                    }catch (Exception e){
                        showToast("请输入楼层");
                        return;
                    }
                // Runs after parsing, so an empty or whitespace-only floor field is still rejected
                // even though parsing was skipped.
                if(StringUtils.isEmptyWithoutSpace(include_add_address_et_floor_num.getText().toString())) {
                    showToast("请输入楼层");
                }
               else if(elevatorStyle ==null ){
                    showToast("请选择是否有电梯");
                }else{
                   // The server gets 1 for HAVE and 0 for NO.
                   int hasLift= ElevatorStyle.HAVE.equals(elevatorStyle)?1:0;
                   if(StringUtils.isEmpty(zone)){
                       showToast("请选择区域");
                   }else{
                       //缓存
                       SharedPreferences sharedPreferences = UploadImagsActivity.this.getSharedPreferences(GaldetorAmApplication.Shared_Pref,   Context.MODE_PRIVATE);
                       // The fields are cached before the login check, so they are restored next
                       // time even when the user is sent to log in. The raw description is cached,
                       // while the filtered text is sent.
                       SharedPreferences.Editor editor = sharedPreferences.edit();
                       editor.putString("receiverName", receiverName);
                       editor.putString("phoneNo", phoneNo);
                       editor.putString("zone", zone);
                       editor.putString("receiverAddress", receiverAddress);
                       editor.putString("description", description);
                       editor.commit();

                       HashMap<String, String> map = new HashMap<String, String>();
                       map.put("receiverName", receiverName);
                       map.put("phoneNo",phoneNo);
                       // Only description and address go through stringFilter; name and phone are
                       // sent as typed.
                       map.put("description", FrameUtils.stringFilter(description));
                       map.put("receiverAddress", FrameUtils.stringFilter(receiverAddress));
                       map.put("city",city);
                       map.put("zone",zone);
                       map.put("uutoken",uutoken);
                       map.put("sysName",sysName);
                       map.put("floorNum",String.valueOf(floorNum));
                       map.put("hasLift",String.valueOf(hasLift));

                       // Only a logged-in user submits; otherwise the login screen opens and the
                       // map is dropped.
                       if(UserLoginService.getInstance(this).isLoginUser()){
                           try{
                               // If the upload URL is malformed, the exception is caught, nothing
                               // is sent and no message is shown.
                               commit(map, new URL(ConstantsNetInterface.getUploadCommitUrl()));
                           }catch (MalformedURLException e){

                           }

                       }else{
                           //未登录时跳转登录
                           GaldetorAmApplication.gotoLogin(this,null);
                           return;
                       }
                   }
               }

            }
        }
    }

    protected void findViews(){
        // The base class binds its views first; setupImagsContainer then hands it the container
        // that shows the chosen images.
        super.findViews();
        upload_pic_container = (ViewGroup) findViewById(R.id.upload_pic_container);
        setupImagsContainer(upload_pic_container);


        upload_top_note1 = (TextView) findViewById(R.id.upload_top_note1);
        upload_top_note2 = (TextView) findViewById(R.id.upload_top_note2);
        DictManager dictManager = DictManager.getInstance(this);
        // The two notes are looked up in DictManager by key and shown as returned.
        upload_top_note1.setText(dictManager.getDictShowData("@!@9920"));
        upload_top_note2.setText(dictManager.getDictShowData("@!@9921"));

        upload_receiver_name_et  = (EditText) findViewById(R.id.upload_receiver_name_et);
        upload_receiver_number_et = (EditText) findViewById(R.id.upload_receiver_number_et);
        upload_work_area_spinner = (Spinner) findViewById(R.id.upload_work_area_spinner);
        upload_work_address_et = (EditText) findViewById(R.id.upload_work_address_et);
        upload_description_et = (EditText) findViewById(R.id.upload_description_et);
        upload_work_commit = (Button) findViewById(R.id.upload_work_commit);
        upload_work_commit.setOnClickListener(this);
        include_add_address_et_floor_num = (EditText)findViewById(R.id.include_add_address_et_floor_num);
        elevator_have_chekbx=(CheckBox) findViewById(R.id.elevator_have_chekbx);
        // The "no" box uses the layout id elevator_no_cb, unlike the naming of the "have" box.
        elevator_no_chekbx=(CheckBox) findViewById(R.id.elevator_no_cb);
        elevator_have_tv=(TextView) findViewById(R.id.elevator_have_tv);
        elevator_no_tv=(TextView) findViewById(R.id.elevator_no_tv);
        //取出缓存
        SharedPreferences sharedPreferences = UploadImagsActivity.this.getSharedPreferences(GaldetorAmApplication.Shared_Pref,   Context.MODE_PRIVATE);
        upload_receiver_name_et.setText(sharedPreferences.getString("receiverName", ""));
        upload_receiver_number_et.setText(sharedPreferences.getString("phoneNo", ""));
        // Only stored here; the spinner has no adapter until the zone response arrives.
        currentZone = sharedPreferences.getString("zone", "");
        upload_work_address_et.setText(sharedPreferences.getString("receiverAddress", ""));
        upload_description_et.setText(sharedPreferences.getString("description", ""));
    }

    @Override
    public void onClick(View v){
        // The base class handles its own clicks first; the switch then handles this activity's
        // back area and commit button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.actionbar_back_container:
                finish();
                break;
            case R.id.upload_work_commit:
                commit();

                break;
            default:
                break;
        }
    }

    protected void initViews(Bundle savedInstanceState) {
        // Only the address and description fields get the emoji watcher; both watchers share the
        // same tmp and resetText fields.
        upload_work_address_et.addTextChangedListener(new TextDog(upload_work_address_et));//限制输入框
        upload_description_et.addTextChangedListener(new TextDog(upload_description_et));// 限制输入框
        // Tapping a label can only check its box, never uncheck it; unchecking is done on the
        // checkbox itself.
        elevator_have_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!elevator_have_chekbx.isChecked()){
                    elevator_have_chekbx.setChecked(true);
                }

            }
        });
        elevator_no_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!elevator_no_chekbx.isChecked()){
                    elevator_no_chekbx.setChecked(true);
                }
            }
        });
        // Checking one box unchecks the other, and the other box's listener then recomputes the
        // value. Trace: "have" is ticked while "no" is checked, so this sets HAVE and unchecks
        // "no"; the "no" listener then sees "have" checked and keeps HAVE.
        elevator_have_chekbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    elevatorStyle = ElevatorStyle.HAVE;
                    elevator_no_chekbx.setChecked(false);

                }else{
                    elevatorStyle =elevator_no_chekbx.isChecked()? ElevatorStyle.NO:null;
                }
            }
        });
        elevator_no_chekbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    elevatorStyle = ElevatorStyle.NO;
                    elevator_have_chekbx.setChecked(false);
                }else{
                    elevatorStyle =elevator_have_chekbx.isChecked()? ElevatorStyle.HAVE:null;
                }

            }
        });
    }
    /**
     * The text before the latest edit and the flag that tells the watchers to skip the callbacks
     * caused by putting that text back.
     */
    private String tmp="";
    private boolean resetText;
    /**
     * beforeTextChanged saves the old text, and onTextChanged checks an insertion of exactly two
     * characters with EmojiFilter. On a match, resetText is set before setText(tmp), so the
     * callbacks caused by setText neither overwrite tmp nor re-check; the next onTextChanged
     * clears the flag.
     */
    class TextDog implements TextWatcher {
        EditText editText;
        public TextDog(EditText editText) {
            this.editText = editText;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!resetText) {
                if (count == 2) {// 表情符号的字符长度最小为2
                    // Only the two inserted characters, from start to start + 2, are tested;
                    // insertions of any other length are not checked.
                    boolean ret = EmojiFilter.containsEmoji(s.toString().substring(start, start + 2));
                    if (ret) {
                        // 恢复为修改前的文本
                        resetText = true;
                        editText.setText(tmp);
                        editText.invalidate();//更新文本框内容
                        // The cursor is moved to the end only when the restored text is longer
                        // than one character.
                        if (editText.getText().length() > 1) {
                            Selection.setSelection(editText.getText(), editText
                                    .getText().length());
                        }
                    }
                }
            } else {
                resetText = false;
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (!resetText) {
                // Skipped while resetText is true, so the text being restored is not replaced by
                // the emoji-bearing text.
                tmp = s.toString();
            }
        }
    }
}
