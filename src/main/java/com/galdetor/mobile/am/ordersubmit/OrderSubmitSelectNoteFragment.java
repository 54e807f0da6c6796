/*
 * Lets the user build an order remark from server-supplied note options plus free text, and sends
 * it back to the order submit screen. onCreate builds the response listener; initViews wires the
 * list and the submit button, then queues OrderSubmitRemarkRequest through NetroidManager. Each
 * successful response fills the shared beans list and attaches a new adapter over it. Taps toggle
 * each bean's check flag, and the submit button joins the checked texts with the typed text, then
 * posts a SelectNoteEvent and navigates to OrderSubmitFragment.
 */
package com.galdetor.mobile.am.ordersubmit;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.TimeUnit;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.ordersubmit.adapter.OrderSubmitSelectNoteAdapter;
import com.galdetor.mobile.am.ordersubmit.bean.NoticeBean;
import com.galdetor.mobile.am.ordersubmit.event.SelectNoteEvent;
import com.galdetor.mobile.am.ordersubmit.request.OrderSubmitRemarkRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OrderSubmitSelectNoteFragment extends BaseFragment {

    public static final String TAG = OrderSubmitSelectNoteFragment.class.getSimpleName();
    private TextView fragment_ordersubmit_select_note_item_tv;
    private OrderSubmitRemarkRequest orderSubmitRemarkRequest;
    /**
     * Created in onCreate and passed to each request; it must exist before initViews sends the
     * request.
     */
    private ResponseListener<BaseResponseBean<ArrayList<String>>> orderSubmitRemarkRequestListener;
    private ListView fragment_ordersubmit_select_note_list_view;
    private OrderSubmitSelectNoteAdapter adapter;
    private String[] selNotes = {"该订单参加了首单活动，请注意", "实际需要发货的产品与订单中的产品不一致", "订单中的配送信息我暂时不能确定", "希望下单后客服尽快与我联络", "我的板材需要切割"};
    private EditText other_notice;
    private Button upload_data;
    public static final String SelectNoteMsgKey = "SelectNoteMsgKey";
    /**
     * Shared by the response listener, which refills it, the item click handler, which toggles
     * entries by position, and the submit handler, which reads the flags. The ListView has no
     * header, so a list position is a direct index here.
     */
    private ArrayList<NoticeBean> beans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so the listener is ready when initViews sends the
        // request.
        initOrderSubmitRemarkRequestListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ordersubmit_select_note, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Unlike a plain cast, this check just skips the title when the host is some other
        // activity.
        if (getActivity() instanceof FrameSecondLevelActivity) {
            ((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle("选择需要备注的事宜");
        }
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    protected void findViews(View view) {
        other_notice = (EditText) view.findViewById(R.id.other_notice);
        upload_data = (Button) view.findViewById(R.id.upload_data);
        fragment_ordersubmit_select_note_list_view = (ListView) view.findViewById(R.id.fragment_ordersubmit_select_note_list_view);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        fragment_ordersubmit_select_note_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap flips the check flag on the tapped bean, and notifyDataSetChanged
                // redraws the row so that it shows the new state.
                if (beans.get(position) != null) {
                    if (beans.get(position).getIsCheak()) {
                        beans.get(position).setIsCheak(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        beans.get(position).setIsCheak(true);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
        upload_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked texts are appended in list order with no separator, and the typed text
                // is added last. For example, checked "A" and "B" plus typed "C" give "ABC".
                StringBuffer selectNoteMsg = new StringBuffer();
                for (int i = 0; i < beans.size();i++){
                    if (beans.get(i).getIsCheak()) {
                        Log.e("contacts----》",""+beans.get(i).getData());
                        selectNoteMsg.append(beans.get(i).getData());

                    }
                }
                if (!TextUtils.isEmpty(other_notice.getText().toString()))selectNoteMsg.append(other_notice.getText().toString());
                // If nothing is checked and the text box is empty, the result is empty, so only a
                // toast is shown and the screen stays open.
                if (TextUtils.isEmpty(selectNoteMsg)) {
                    Toast.makeText(getActivity(),"请填写备注",Toast.LENGTH_SHORT).show();
                }else {
                    // The event carries the joined text; it is posted before navigation, so a
                    // subscriber has it before OrderSubmitFragment is shown.
                    SelectNoteEvent selectNoteEvent = new SelectNoteEvent(selectNoteMsg.toString());
                    EventBus.getDefault().post(selectNoteEvent);
                    setContentFragment(OrderSubmitFragment.class, "OrderSubmitFragment", true, null);
                }

            }
        });
        orderSubmitRemarkRequest();
    }


    private void orderSubmitRemarkRequest() {
        //执行网络请求
        orderSubmitRemarkRequest = new OrderSubmitRemarkRequest(orderSubmitRemarkRequestListener);
        // The response is cached for one day, so a repeat visit within that day can be served from
        // cache instead of the network.
        orderSubmitRemarkRequest.setCacheExpireTime(TimeUnit.DAYS, 1);
        NetroidManager.getInstance().addToRequestQueue(orderSubmitRemarkRequest);
    }


    private void initOrderSubmitRemarkRequestListener() {

        // getActivity() is read while onCreate runs, after the fragment is attached, so the
        // listener gets the host activity.
        orderSubmitRemarkRequestListener = new ResponseListener<BaseResponseBean<ArrayList<String>>>(getActivity()) {

            @Override
            public void onSuccess(BaseResponseBean<ArrayList<String>> response) {
                Mlog.log("OrderSubmitSelectNoteFragment-orderSubmitRemarkRequestListener-onSuccess-列表查询请求返回值-response=" + response);
                // Each successful response replaces the contents of beans and builds a new adapter
                // over the same list.
                if (response != null) {
                    beans.clear();
                    // Every string becomes an unchecked NoticeBean, so check marks made before a
                    // refresh are lost.
                    ArrayList<String> list = response.getData();
                    for (int i = 0; i < list.size(); i++) {
                        NoticeBean bean = new NoticeBean();
                        bean.setData(list.get(i));
                        bean.setIsCheak(false);
                        beans.add(bean);
                    }
                    adapter = new OrderSubmitSelectNoteAdapter(beans);
                    fragment_ordersubmit_select_note_list_view.setAdapter(adapter);
                }
            }
        };
    }


}
