/*
 * Shows a two-row choice list for the order's paving option and reports the picked option back to
 * the order submit screen. initViews reads the current choice from the "paving" argument, fills
 * two rows of dictionary keys in initData, and binds them through a SimpleAdapter whose getView
 * does all the binding by hand. Tapping either row calls gotoOrderSubmitFragment, which posts an
 * AddPavingEvent on the default EventBus and then switches to OrderSubmitFragment. The row texts
 * and the footer note are display strings that DictManager looks up from keys.
 */
package com.galdetor.mobile.am.ordersubmit;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.ordersubmit.event.AddPavingEvent;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSubmitPavingFragment extends BaseFragment {
    public static final String TAG = OrderSubmitPavingFragment.class
            .getSimpleName();
    private SimpleAdapter adapter;
    private ListView listView;
    private int checkPosition = -1;
    /**
     * Kept from onCreateView so that the adapter's getView can inflate its own row layouts;
     * getView runs only after the view has been created, so the field is set by then.
     */
    private LayoutInflater inflater;
    /**
     * One map per row with "title" and "msg" dictionary keys, built by initData; the list index is
     * the ListView position, and getView picks the layout from it.
     */
    private List<Map<String, String>> listData;
    private String paving; // 是否需要铺装服务
    private double allArea;
    /**
     * Created from the incoming argument in initViews and replaced by the tapped value in
     * gotoOrderSubmitFragment, so it holds the last known choice.
     */
    AddPavingEvent pavingEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the fragment never receives onCreateOptionsMenu, which is where the action
        // bar title gets set.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.fragment_ordersubmit_paving,
                container, false);
        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The cast assumes the host is a FrameSecondLevelActivity; any other host throws a
        // ClassCastException here.
        FrameSecondLevelActivity superActivity = (FrameSecondLevelActivity) getActivity();
        superActivity
                .setSecondLevelActionBarTitle(getResources().getString(
                        R.string.actionbar_ordersubmit_paving));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    protected void findViews(View view) {
        listView = (ListView) view
                .findViewById(R.id.fragment_ordersubmit_paving_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The "paving" argument carries the currently chosen key; it decides which row starts with
        // its radio button checked. With no arguments, paving stays null and neither radio is
        // checked.
        Bundle arguments = getArguments();
        Mlog.log("OrderSubmitFragment-是否需要铺装服务-initViews()-arguments=" + arguments);
        if (arguments != null) {
            paving = arguments.getString("paving");
            pavingEvent = new AddPavingEvent(paving);
        }
        // Must run before the adapter is built, because the adapter and its getView both read
        // listData.
        initData();

        // The from/to mapping is given to SimpleAdapter, but the overridden getView below does all
        // the binding itself, so the mapping is never used to fill the rows.
        adapter = new SimpleAdapter(getActivity(), listData,
                R.layout.fragment_ordersubmit_delivery_item, new String[]{
                "title", "msg"}, new int[]{R.id.fragment_orderdelivery_title,
                R.id.fragment_orderdelivery_msg}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String dicTitle = listData.get(position).get("title");
                String dicMsgText = listData.get(position).get("msg");
                // Turns the row's keys into display text; for row 0 only the title is shown,
                // because its layout has no message view.
                String titleText = DictManager.getInstance(getActivity())
                        .getDictShowData(dicTitle);
                String msgText = DictManager.getInstance(getActivity())
                        .getDictShowData(dicMsgText);
                // 选择无服务
                if (position == 0) {
                    ListItemHolderNomsg holderNomsg;
                    // SimpleAdapter reports a single view type, so a view recycled from row 1 can
                    // arrive here for row 0; the instanceof check on the tag makes such a view be
                    // inflated again with the right layout instead of being cast to the wrong
                    // holder.
                    if (convertView != null && convertView.getTag() instanceof ListItemHolderNomsg) {
                        holderNomsg = (ListItemHolderNomsg) convertView.getTag();
                    } else {
                        holderNomsg = new ListItemHolderNomsg();
                        convertView = inflater.inflate(R.layout.fragment_ordersubmit_delivery_item_nomsg, parent, false);
                        holderNomsg.titleText = (TextView) convertView.findViewById(R.id.fragment_orderdelivery_title);
                        holderNomsg.radio = (RadioButton) convertView.findViewById(R.id.fragment_orderdelivery_item_radio);
                        holderNomsg.linear = (LinearLayout) convertView.findViewById(R.id.fragment_orderdelivery_item_linear);
                        convertView.setTag(holderNomsg);
                    }
                    // The radio is only ever set checked here, so the check state shown comes from
                    // the incoming argument and not from taps.
                    if ("@!@2201".equals(paving)) {
                        holderNomsg.radio.setChecked(true);
                    }
                    holderNomsg.titleText.setText(DictManager.getInstance(getActivity()).getDictShowData(dicTitle));
                    // The listener goes on the whole row container, not the radio, so a tap
                    // anywhere on the row picks the option. It is reattached on every bind.
                    holderNomsg.linear.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Mlog.log("用户点击不需要铺装 linearlayout");
                            gotoOrderSubmitFragment("@!@2201");

                        }
                    });
                } else {
                    ListItemHolder holder;
                    if (convertView != null && convertView.getTag() instanceof ListItemHolder) {
                        holder = (ListItemHolder) convertView.getTag();
                    } else {
                        holder = new ListItemHolder();
                        convertView = inflater.inflate(R.layout.fragment_ordersubmit_delivery_item, parent, false);
                        holder.msgText = (TextView) convertView.findViewById(R.id.fragment_orderdelivery_msg);
                        holder.titleText = (TextView) convertView.findViewById(R.id.fragment_orderdelivery_title);
                        holder.radio = (RadioButton) convertView.findViewById(R.id.fragment_orderdelivery_item_radio);
                        holder.linear = (ViewGroup) convertView.findViewById(R.id.fragment_orderdelivery_item_linear);
                        convertView.setTag(holder);
                    }

                    // Same rule as row 0: the radio is checked only when the incoming argument
                    // equals this row's key.
                    if ("@!@2202".equals(paving)) {
                        holder.radio.setChecked(true);
                    }

                    holder.titleText.setText(titleText);
                    holder.msgText.setText(msgText);
                    holder.linear.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Mlog.log("用户点击需要铺装 linearlayout");
                            gotoOrderSubmitFragment("@!@2202");

                        }
                    });

                }
                return convertView;
            }
        };
        // The footer is added after the adapter; it holds the note text that DictManager returns
        // for the "@!@7013" key.
        listView.setAdapter(adapter);
        //添加footerview
        String pavingNote = DictManager.getInstance(getActivity()).getDictShowData("@!@7013");
        TextView textView = new TextView(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.
                LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        // The padding values are raw pixels, so the indent scales with screen density.
        textView.setPadding(30, 10, 30, 0);
        // Carriage returns in the dictionary text become newlines so that the TextView breaks
        // lines at them.
        textView.setText(pavingNote.replaceAll("\r", "\n"));
        listView.addFooterView(textView);

    }

    //发送铺装选择并跳转到结算界面
    public void gotoOrderSubmitFragment(String mPaving) {
        Mlog.log("OrderSubmitDeliveryFragment-选择是否需要铺装跳转到结算界面-gotoOrderSubmitFragment-mPaving="
                + mPaving);
        // The event is posted before navigation, so a subscriber such as the order submit screen
        // gets the choice before it is shown.
        pavingEvent = new AddPavingEvent(mPaving);
        EventBus.getDefault().post(pavingEvent);
        setContentFragment(OrderSubmitFragment.class, "OrderSubmitFragment", true, null);
    }

    private void initData() {
        // Row 0 holds key "@!@2201" with an empty message, and row 1 holds "@!@2202" with message
        // key "@!@7017". These must match the literals that getView compares against and posts, or
        // the radio state and the tap result will disagree.
        listData = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("title", "@!@2201");
        map.put("msg", "");
        listData.add(map);
        map = new HashMap<String, String>();
        map.put("title", "@!@2202");
        map.put("msg", "@!@7017");
        listData.add(map);
    }

    public final class ListItemHolderNomsg {
        public TextView titleText;
        public LinearLayout linear;
        public RadioButton radio;
    }

    public final class ListItemHolder {
        public TextView titleText;
        public TextView msgText;
        public ViewGroup linear;
        public RadioButton radio;
    }

}
