/*
 * Shows the order confirmation screen for the cart passed in the fragment arguments and submits
 * that cart as an order. A single ListView holds every row. Its OrderSubmitItemAdapter is replaced
 * by a new instance after most changes, because initData fills datalist in a fixed order and
 * getView maps row positions onto datalist and productDatas by index arithmetic. Address, paving
 * choice, delivery way, agent customer and note come back from other screens as EventBus events,
 * accepted from onCreate to onDestroy, and they update shared fields such as address, paving and
 * delivery. An address or paving event starts a server price query whose reply sets the freight,
 * paving and service costs used in the totals, while requestUpload loads the zone list that turns
 * the address district into a zone ID and hsid. requestOrderSubmit checks those fields, sends an
 * AddOrderRequest, and then opens the payment screen or shows a dialog saying no payment is
 * needed.
 */
package com.galdetor.mobile.am.ordersubmit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.TimeUnit;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.PreferencesUtils;
import com.galdetor.mobile.am.core.utils.StringSpannableUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.FrameTabActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.homepage.bean.UploadImagesBean;
import com.galdetor.mobile.am.homepage.bean.UploadZoneBean;
import com.galdetor.mobile.am.homepage.request.UploadImagRequest;
import com.galdetor.mobile.am.loginpage.bean.UserLoginBean;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.ordersubmit.bean.AgentCompanyBean;
import com.galdetor.mobile.am.ordersubmit.bean.OrderSubmitBean;
import com.galdetor.mobile.am.ordersubmit.dialog.AgentCompanyDialogFragment;
import com.galdetor.mobile.am.ordersubmit.event.AddAddressSuccessEvent;
import com.galdetor.mobile.am.ordersubmit.event.AddBillEvent;
import com.galdetor.mobile.am.ordersubmit.event.AddDeliveryEvent;
import com.galdetor.mobile.am.ordersubmit.event.AddPavingEvent;
import com.galdetor.mobile.am.ordersubmit.event.AgentCompanyEvent;
import com.galdetor.mobile.am.ordersubmit.event.SelectNoteEvent;
import com.galdetor.mobile.am.ordersubmit.request.AddOrderRequest;
import com.galdetor.mobile.am.pay.PayFragment;
import com.galdetor.mobile.am.shoppingcart.bean.AddCartCallbackBean;
import com.galdetor.mobile.am.shoppingcart.bean.AddCartCallbackProductBean;
import com.galdetor.mobile.am.shoppingcart.bean.CartItemDeliveryBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;
import com.galdetor.mobile.am.shoppingcart.request.GetDeliverytRequest;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OrderSubmitFragment   订单详情
 */
public class OrderSubmitFragment extends BaseFragment {

    /**
     * Public name for this fragment, in the same form as the TAG constants this class passes to
     * setContentFragment together with a fragment class.
     */
    public static final String TAG = "OrderSubmitFragment";

    //界面元素变量
    private ListView listView ;
    private TextView accountText;
    private Button okButton;
    /**
     * Kept from onCreateView because the adapter's init helpers inflate every row layout with it;
     * it is null until the view has been created.
     */
    private LayoutInflater inflater;

    //部分传值变量
    private AddCartCallbackBean addCartCallbackBean;
    /**
     * Null until an AddAddressSuccessEvent arrives; while it is null, pavingDeliveryRequest and
     * requestOrderSubmit stop with a toast and row 0 shows the empty-address prompt.
     */
    private AddAddressSuccessEvent address = null;
    private AddBillEvent bill ;
    private AddPavingEvent pavingEvent ;
    private String paving ;
    private String delivery = null;
    /**
     * Zone list from requestUpload, null until that reply arrives. It feeds the district-to-zone
     * lookup in pavingDeliveryRequest and requestOrderSubmit, the check in refreshSubmitButton and
     * the bundle handed to the address screen.
     */
    private UploadImagesBean deliveryData;
    /**
     * Cart entry IDs from the "hsids" argument, set only when that argument is present;
     * requestOrderSubmit sends them as JSON in cartIds.
     */
    private String[] hsids;
    /**
     * Set by initCartItems to the list returned by getSkuDtoList; getView reads products from it
     * by index, and its size sets the number of product rows.
     */
    private ArrayList<AddCartCallbackProductBean> productDatas; //当前页面订单商品清单

    /**
     * pavingCost and deliveryCost are the raw values parsed from the last successful price reply,
     * 0.0 before any; initData copies them into the sum fields through getPavingCost and
     * getDeliveryCost.
     */
    private double pavingCost = 0.0;
    private double deliveryCost = 0.0;

    /**
     * Replaced by a new instance whenever the list content changes, rather than notified, because
     * the constructor runs initData, which recomputes the datalist layout and the totals that
     * getView relies on.
     */
    private OrderSubmitItemAdapter itemAdapter;

    /**
     * Created in initViews; requestDeliveryWayItem's onFinish cancels it, so that method needs
     * initViews to have run with a cart bean present.
     */
    private Dialog deliveryDialog;
    /**
     * Passed unchanged from the "freightbean" argument to both the price query and
     * AddOrderRequest.
     */
    private ShoppingcartCommitListBean shoppingcartCommitListBean;

    /**
     * Kept so onDestroyView can cancel a submit that is still in flight.
     */
    private AddOrderRequest addOrderRequest ;
    /**
     * Shown right before a submit request is queued and dismissed in that request's onFinish.
     */
    private Dialog loadingDialog;

    /**
     * Kept so onDestroyView can cancel the freight request built by requestDeliveryWayItem.
     */
    private GetDeliverytRequest getDeliveryRequest;
    private UploadImagRequest uploadImagRequest; //获取服务端汇总的配送数据Request
    private ResponseListener<BaseResponseBean<UploadImagesBean>> uploadListener; //更新服务端汇总的配送数据

    /**
     * Service fee from the last price reply, 0.0 before any; it is added as it is to the total and
     * shown as the last price row.
     */
    private double servicePrice = 0.0;
    /**
     * deliveryCostSum and pavingCostSum are the amounts counted in the total; initData zeroes
     * both, then sets deliveryCostSum from deliveryCost and pavingCostSum from pavingCost only
     * when isPaving holds.
     */
    private double deliveryCostSum = 0.0;
    private double pavingCostSum = 0.0;

    /**
     * Taken from the cart bean's haveDoor flag; it is passed on to the address screen and to
     * PayFragment.
     */
    private boolean isHideDoor = false ;// 是否展示搬货入户选项
    /**
     * True shows the paving choice row, shifts every later row down by one, and makes a paving
     * choice required before pricing or submitting.
     */
    private boolean isHideFloor = false ;// 是否显示铺装服务项
    /**
     * isHidePlank, isHideAuxiliary and haveOther are all assigned the haveFloor flag in
     * initCartItems, so after it runs they equal isHideFloor.
     */
    private boolean isHidePlank = false ;// 是否显示地板项
    private boolean isHideAuxiliary = false ;// 是否显示辅材项
    private boolean haveOther = false ;// 是否显示其他项（辅材和地板）

    // 订单提交，销售人员信息字符串变量
    private String orderSubmitPhone = "";
    /**
     * These four strings hold the customer an agent picked through AgentCompanyEvent; they start
     * empty, an agent cannot submit while orderSubmitPhone is empty, and memberCode goes into
     * AddOrderRequest.
     */
    private String orderSubmitCompanyName = "" ;
    private String orderSubmitSalesName = "";
    private String memberCode = "";

    //订单备注
    private String orderNoteInit = "订单没有备注 (点击添加备注)";
    /**
     * Starts as the orderNoteInit sentinel, which stands for no note; getView and the note click
     * handlers compare against it with equals, and requestOrderSubmit replaces it with an empty
     * string before sending.
     */
    private String orderNote = orderNoteInit;

    //积分订单信息变量
    private double productTotalAccount = 0; //商品总金额
    /**
     * productTotalAccount is the sum built by refreshTotalAccountText; realityTotalAccount is that
     * sum floored at 0, shown in accountText and compared with 0 to decide whether the order goes
     * to payment.
     */
    private double realityTotalAccount = 0; //实付总金额

    //好木多积分是否使用 isMallPoints
    private boolean isMallPoints = false;
    //当前订单相关积分信息 totalPoints
    private int totalPoints = 0;
    /**
     * Sent to the server as String.valueOf(mallPointsUser), next to pointState, which is 1 when
     * isMallPoints is set and 0 otherwise.
     */
    private int mallPointsUser = 0;
    //是否是销售人员
    private boolean isAgent = false;

    //是否使用优惠卷
    private boolean allowUseCoupon;
    private int floorNum = 0;
    private boolean hasLift = false;

    /**
     * Greys the submit button while set; initData resets it to false for every new adapter.
     */
    private boolean isUnderstock = false;

    /**
     * Registers for EventBus here and unregisters in onDestroy, so events from screens opened on
     * top of this one still arrive while its view is gone. The agent flag is read once and fixes
     * the agent rows for the fragment's whole life.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this); //使用EventBus注册当前类为事件接收类
        //查询当前登陆用户是否是销售人员
        isAgent = UserLoginService.getInstance(getActivity()).isAgent();
    }

    /**
     * Enables the options menu so onCreateOptionsMenu runs and sets the action bar title.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true); //设置显示menu菜单
    }

    /**
     * Keeps the inflater for the adapter's row inflation, then returns the layout unattached so
     * the container adds it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_ordersubmit, container, false);
    }

    /**
     * The order matters: findViews must bind the widgets before initViews builds the adapter,
     * whose initData writes accountText, and initUploadListener must create uploadListener before
     * requestUpload hands it to the request. Each time the view is created, the zone list is
     * fetched again for the current city code.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        initUploadListener();
        requestUpload(GaldetorAmApplication.CityCode);
    }

    @Override
    protected void findViews(View view) {
        // 绑定listview
        listView = (ListView) view.findViewById(R.id.fragment_ordersubmint_list) ;
        // 绑定显示总金额
        accountText = (TextView) view.findViewById(R.id.fragment_ordersubmit_account) ;
        // 绑定显示下单按钮
        okButton = (Button) view.findViewById(R.id.fragment_ordersubmit_ok) ;
    }

    /**
     * Reads the "hsids", "bean" and "freightbean" arguments; without "bean" nothing else is set
     * up, so the list stays empty, the submit button has no listener and deliveryDialog stays
     * null. The total computed here uses cost sums that are still 0; initData, run by the adapter
     * constructor, computes it again. deliveryData is still null on the first creation, so
     * refreshSubmitButton greys the button.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        //初始化传递参数
        String[] tempHsids1 = this.getArguments().getStringArray("hsids");
        addCartCallbackBean = (AddCartCallbackBean) this.getArguments().getSerializable("bean") ;
        shoppingcartCommitListBean = (ShoppingcartCommitListBean) this.getArguments().getSerializable("freightbean") ;
        if (addCartCallbackBean != null) {
            // 设置传递过来的数据
            if(tempHsids1!=null){
                hsids = tempHsids1;
            }
            Mlog.log("OrderSubmitFragment-initVies-接收到的参数-hsids=" + hsids);
            initCartItems();
            //设置初始化总金额
            refreshTotalAccountText();
            //设置确定按钮颜色
            refreshSubmitButton();
            Mlog.log("OrderSubmitFragment-initViews-当前订单总金额-productTotalAccount=" + productTotalAccount);
            //为列表设置Adapter
            itemAdapter = new OrderSubmitItemAdapter();
            listView.setAdapter(itemAdapter);
            //下单按钮
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发起下单请求
                    requestOrderSubmit() ;
                }
            });
            // Created but not shown here; only requestDeliveryWayItem's onFinish closes it.
            deliveryDialog = FrameUtils.createLoadingDialog(getActivity(), "正在获取运费...");
        }
    }

    // 计算铺装和配送费
    private void pavingDeliveryRequest() {
        // Asks the server for the freight, paving and service prices of the current address and
        // paving choice, and runs after each address or paving event. The paving check comes
        // before the address check, so with floors in the cart and no paving chosen the user is
        // asked for paving first. Until a reply arrives the list keeps the old prices.
        if (paving == null && isHideFloor) {
            showToast("请选择是否需要铺装服务");
        } else if (address == null) {
            showToast("请填写地址");
        } else {
            // Writes the default into the field itself, so later paving == null checks pass.
            if(StringUtils.isEmpty(paving)){
                paving = "@!@2201" ;
            }

            // Rewritten in the field, not in a copy, so the stored delivery way stays @!@7002
            // afterwards.
            if ("@!@7005".equals(delivery) || "@!@7006".equals(delivery)) {
                delivery = "@!@7002";
            }

            String area = null;
            String hsid = null;
            // A null receiverCity throws NullPointerException at the split below unless delivery
            // is @!@7001.
            String receiverCity = address.getReceiverCity();

            if (!"@!@7001".equals(delivery)) {
                // Takes the district, the last part of receiverCity: the picker's "City、District"
                // and the locate's "Province、City、District、" both give "District".
                String[] parts = receiverCity.split("、");
                area = parts[parts.length - 1];
            }

            // Needs deliveryData from requestUpload; until that response arrives no zone matches
            // and hsid stays null. The last zone whose name matches wins. Once a zone
            // matches, area holds that zone's ID, so later zones are compared against the ID. With
            // delivery @!@7001, area stays null, nothing matches and hsid stays null.
            for (int i = 0; deliveryData != null && i < deliveryData.getZoneDtoList().size(); i++) {
                String itemArea = deliveryData.getZoneDtoList().get(i).getArea();
                // equals is called on the zone's own area, so a zone whose area is null throws
                // NullPointerException.
                if (itemArea.equals(area)) {
                    area = String.valueOf(deliveryData.getZoneDtoList().get(i).getAreaID());
                    hsid = deliveryData.getZoneDtoList().get(i).getHsid();
                }
            }

            // Only a logged-in user gets a price query; otherwise the login screen opens and the
            // current prices stay.
            UserLoginService userService = UserLoginService.getInstance(getActivity());
            if (userService.isLoginUser()) {
                // The delivery code sent is always the literal @!@7002, whatever delivery holds;
                // area is the zone ID when a zone matched, otherwise the district name, or null
                // for @!@7001.
                UserLoginService.requestPavingDelivery(GaldetorAmApplication.CityCode, area, hsid,
                        "@!@7002", paving, userService.getUserInfo().getUserId(), shoppingcartCommitListBean,
                        new ResponseListener<BaseResponseBean<String>>(getActivity()) {
                            @Override

                            public void onSuccess(BaseResponseBean<String> response) {
                                // An answer after the screen was left is dropped: the adapter
                                // needs the fragment attached. One that comes while the address
                                // or paving screen still covers it (on the back stack) is kept.
                                if (response != null && getActivity() != null) {
                                    String pavingDeliveryCallback = response.getData();
                                    if (pavingDeliveryCallback != null) {
                                        // Parses the reply by hand instead of as JSON: braces are
                                        // removed, pairs are split on commas, and each pair is
                                        // split on colons.
                                        // {"freightPrice":12.5,"pavingPrice":0,"servicePrice":3}
                                        // gives deliveryCost 12.5, pavingCost 0 and servicePrice
                                        // 3. Keys are matched with contains, so their quotes do
                                        // not matter, but a quoted value makes parseDouble throw
                                        // NumberFormatException. A key absent from the reply
                                        // leaves its field at the previous reply's value.
                                        String tempCallbackStr = pavingDeliveryCallback.replace("{", "").replace("}", "");
                                        String[] tempStrs = tempCallbackStr.split(",");
                                        for (String i : tempStrs) {
                                            String[] j = i.split(":");
                                            if (j != null) {
                                                if (j.length > 0) {
                                                    if (j[0].contains("freightPrice")) {
                                                        deliveryCost = Double.parseDouble(j[1]);
                                                    } else if (j[0].contains("pavingPrice")) {
                                                        pavingCost = Double.parseDouble(j[1]);
                                                    } else if (j[0].contains("servicePrice")) {
                                                        servicePrice = Double.parseDouble(j[1]);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // A new adapter reruns initData, which copies these costs into
                                    // the sums, decides isPaving and rewrites the total text.
                                    itemAdapter = new OrderSubmitItemAdapter();
                                    listView.setAdapter(itemAdapter);
                                }
                            }
                        });
            } else {
                GaldetorAmApplication.gotoLogin(getActivity(), null);        // 用户未登录,跳转到登录界面
            }
        }
    }

    /**
     * Turns the submit button orange and clickable only when the product price is above 0, the
     * zone list has loaded with at least one zone, a paving choice exists if floors are in the
     * cart, and isUnderstock is false. Example: price 100 and zones loaded, but floors in the cart
     * with paving null, gives the grey, unclickable state.
     */
    public void refreshSubmitButton() {
        //判断下单条件
        double totolAccount = getProductTotolAccount(productDatas);
        boolean isrefreshSubtn = false;
        if (totolAccount > 0 && deliveryData != null && !ListUtils.isEmpty(deliveryData.getZoneDtoList())) {
            if (isHideFloor) {
                if (paving != null) {
                    isrefreshSubtn = true;
                }
            } else {
                isrefreshSubtn = true;
            }
        }
        Mlog.log("确定加入购物车请求-requestPramas" + " delivery:" + delivery + " isHideFloor " + isHideFloor + " paving "
                + paving + " isrefreshSubtn " + isrefreshSubtn);
        if (isrefreshSubtn && !isUnderstock) {
            okButton.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
            okButton.setClickable(true);
        } else {
            okButton.setBackgroundColor(getResources().getColor(R.color.app_btn_no_click_color));
            okButton.setClickable(false);
        }
    }

    /**
     * Adds freight, product price, paving and service into productTotalAccount; freight 12.5,
     * price 100, paving 0 and service 3 give 115.5. realityTotalAccount is that value floored at
     * 0, so a negative sum counts as 0. Only the fields change; initData writes accountText
     * afterwards.
     */
    public void refreshTotalAccountText() {
        double totalAccount = getProductTotolAccount(productDatas);
        productTotalAccount = deliveryCostSum + totalAccount + pavingCostSum + servicePrice;
        Mlog.log("OrderSubmitFragment-refreshTotleAccountText-计算总金额-totalAccount=" + totalAccount
                + ", deliveryCostSum=" + deliveryCostSum + ", pavingCostSum=" + pavingCostSum
                + ", 是否使用积分isMallPoints=" + isMallPoints);
        realityTotalAccount = Math.max(0, productTotalAccount);
    }

    /**
     * Takes the product list and the door and floor flags from the cart bean in the arguments. It
     * runs again on each AgentCompanyEvent, and each caller builds a new adapter afterwards so the
     * row layout follows the flags.
     */
    private void initCartItems(){
        Mlog.log("OrdersubmitItemAdator-initCartItems()-hsids="+hsids);
        if(hsids!=null&&hsids.length==0){
        }

        productDatas = new ArrayList<AddCartCallbackProductBean>();
        productDatas = addCartCallbackBean.getSkuDtoList();

        //从传递过来的地址信息中分析各种状态
        isHideDoor = addCartCallbackBean.getDeliveryWayDto().get("haveDoor");
        isHideFloor = addCartCallbackBean.getDeliveryWayDto().get("haveFloor");
        // The auxiliary, plank and other flags are copies of haveFloor, so all four floor-related
        // flags are equal.
        isHideAuxiliary = isHidePlank = haveOther = addCartCallbackBean.getDeliveryWayDto().get("haveFloor");

        Mlog.log("订单界面-是否包含门isHideDoor=" + isHideDoor +
                ", 是否包含地板isHideFloor=" + isHideFloor + " haveOther " + haveOther);
    }

    /**
     * Ignores its argument and parses the cart bean's productPrice string, so every caller gets
     * the same cart-wide price; a null string throws NullPointerException and a non-numeric one
     * NumberFormatException.
     */
    private double getProductTotolAccount(ArrayList<AddCartCallbackProductBean> list) {
        return Double.parseDouble(addCartCallbackBean.getProductPrice());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Cancels the freight and submit requests whose handles are kept in fields before the view
     * goes away.
     */
    @Override
    public void onDestroyView() {
        //取消网络请求
        if (getDeliveryRequest != null) {
            getDeliveryRequest.cancel();
        }
        if (addOrderRequest != null) {
            addOrderRequest.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Unregisters after super.onDestroy, matching the registration in onCreate; no events are
     * delivered after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns null, so no up-navigation target fragment is named.
     */
    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adds nothing to outState, so the chosen address, paving, customer and note live only in
     * fields.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets the action bar title through the host, so this fragment must run inside a
     * FrameSecondLevelActivity or the cast throws ClassCastException.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle(getResources().
                getString(R.string.actionbar_ordersubmit));
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Result of the address screen: replaces any earlier address, takes the delivery way chosen
     * with it, then asks for fresh prices.
     */
    public void onEventMainThread(AddAddressSuccessEvent event) {
        Mlog.log("OrderSubmitFragment-onEventMainThread()-接收到地址信息回调-AddAddressSuccessEvent=" + event);
        if (event != null) {
            //设置地址信息
            address = event;
            //设置当前配送方式
            delivery = address.getDeliveryWay();
            pavingDeliveryRequest();
        }
    }

    /**
     * Result of the paving screen: stores the choice and asks for fresh prices; with no address
     * yet the query stops at the address toast, but the paving value stays set.
     */
    public void onEventMainThread(AddPavingEvent event) {
        Mlog.log("OrderSubmitFragment-onEventMainThread()-接收是否需要铺装服务回调-AddSubmitPavingEvent=" + event);
        if (event != null) {
            pavingEvent = event ;
            paving = pavingEvent.getPaving();
            pavingDeliveryRequest();
        }
    }

    /**
     * Keeps the bill event; no list rebuild or price query follows.
     */
    public void onEventMainThread(AddBillEvent event) {
        Mlog.log("OrderSubmitFragment-onEventMainThread()-接收到地址信息回调-AddBillEvent=" + event);
        if (event != null) {
            bill = event ;
        }
    }

    /**
     * Changes only the delivery field: no prices are requested and the list is not rebuilt, so the
     * value is first used by the next price query, address click or submit.
     */
    public void onEventMainThread(AddDeliveryEvent event) {
        Mlog.log("OrderSubmitFragment-onEventMainThread()-接收到地址信息回调-AddDeliveryEvent=" + event);
        if (event != null) {
            delivery = event.getDeliveryName() ;
        }
    }

    /**
     * Fills the customer fields from the agent dialog's choice and rebuilds the list so the three
     * agent rows show them; once orderSubmitPhone is non-empty, the first agent row shows the
     * phone instead of the pick button.
     */
    public void onEventMainThread(AgentCompanyEvent event) {
        if (event != null) {
            AgentCompanyBean bean = event.getAgentCompanyBean(); //获取当前选中的客户信息
            orderSubmitPhone = bean.getPhoneNumber();
            orderSubmitCompanyName = bean.getCompanyName();
            orderSubmitSalesName = bean.getBdName();
            memberCode = bean.getMemberCode();
            initCartItems();
            itemAdapter = new OrderSubmitItemAdapter();
            listView.setAdapter(itemAdapter);
        }
    }

    /**
     * Stores the entered note after FrameUtils.stringFilter and rebuilds the list so the note row
     * shows it.
     */
    public void onEventMainThread(SelectNoteEvent event) {
        if (event != null) {
            String str = event.getSelectNoteMsg(); //获取输入的订单备注
            orderNote = FrameUtils.stringFilter(str);
            itemAdapter = new OrderSubmitItemAdapter();
            listView.setAdapter(itemAdapter);
        }
    }

    /**
     * Fetches the zone list for a city code; uploadListener must already exist because it is
     * captured when the request is built.
     */
    private void requestUpload(String cityCode) { //重新获取服务端的配送数据
        uploadImagRequest = new UploadImagRequest(cityCode, uploadListener);
        uploadImagRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(uploadImagRequest);
    }

    /**
     * Stores the reply's zone data in deliveryData; a null response leaves the previous data. The
     * list and button are not refreshed here, so the new data is first used by the next price
     * query, submit or address click.
     */
    private void initUploadListener() {
        uploadListener = new ResponseListener<BaseResponseBean<UploadImagesBean>>
                (getActivity()) {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResponseBean<UploadImagesBean> response) {
                if (response != null) {
                    deliveryData = response.getData();
                }
            }
        };
    }

    /**
     * Queries freight data for the city and the user's sysName with a one-day cache expiry; the
     * reply is only logged, and the dialog is cancelled on finish. getUserInfo must be non-null,
     * and deliveryDialog must exist, which needs initViews to have run with a cart bean.
     */
    private void requestDeliveryWayItem() { // 重新计算运费
        Mlog.log("OrderSubmitPavingFragment-requestDeliveryWayItem-计算运费方法");
        UserLoginBean mBean = UserLoginService.getInstance(getActivity()).getUserInfo();
        getDeliveryRequest = new GetDeliverytRequest(GaldetorAmApplication.CityCode, mBean.getSysName(),
                new ResponseListener<BaseResponseBean<ArrayList<CartItemDeliveryBean>>>(getActivity()) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        deliveryDialog.cancel();
                    }

                    @Override
                    public void onSuccess(BaseResponseBean<ArrayList<CartItemDeliveryBean>> response) {
                        if (response.getData() != null) {
                            Mlog.log("运费计算请求-返回值-" + deliveryData);
                        }

                    }
                });
        getDeliveryRequest.setCacheExpireTime(TimeUnit.DAYS, 1);
        NetroidManager.getInstance().addToRequestQueue(getDeliveryRequest);
    }

    /**
     * Rows come in this order: address, paving choice when floors are in the cart, product list
     * title, one row per product, price title, price rows, then either the note title and note
     * row, or for agents the agent title, three agent rows, note title and note row. getView picks
     * each row by position alone. Example: a non-agent with no floors, no paving cost and two
     * products gets 0 address, 1 list title, 2-3 products, 4 price title, 5-7 prices, 8 note
     * title, 9 note.
     */
    private class OrderSubmitItemAdapter extends BaseAdapter {
        //界面集合变量
        private List<Map<String, Object>> datalist;
        /**
         * Row view being built in the current getView call; each init helper either reuses it when
         * its tag has the right holder type or replaces it with a newly inflated view, and getView
         * returns whatever it holds at the end.
         */
        private View convertView;

        //条目顺序变量
        int buyListPosition = 1; //采购清单标题列表的相对位置变量
        /**
         * Stays 0 in this class, so it adds nothing to the datalist indexes it appears in.
         */
        int mallPointsListPosition = 0; //好多米抵扣条目的相对位置变量
        /**
         * Recomputed in every getView call as 3, plus 1 when isPaving.
         */
        int priceListPosition = 2; //费用详情标题的相对位置变量
        /**
         * Set by initData and read by getView, which ties the count of price rows to the entries
         * initData actually added.
         */
        boolean isPaving = false; //initData是否加了铺装费条目

        /**
         * initData runs once per adapter, so a state change is only seen through a new adapter.
         */
        public OrderSubmitItemAdapter() {
            initData();
        }

        /**
         * datalist has one entry per address, paving, price, agent and note row; the 3 extra rows
         * are the list, price and note titles, which have no entry, and agents add their fourth
         * title. Example: 5 entries plus 2 products plus 3 gives 10 rows for a non-agent.
         */
        @Override
        public int getCount() { //获取条目总数
            int count = datalist.size() + productDatas.size() + 3;
            if (isAgent) {
                count += 1;
            }
            return count;
        }

        /**
         * Returns the position itself; rows carry no data object of their own.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Positions are recomputed in every call from isHideFloor, isPaving, productDatas.size()
         * and the agent flag. The row at buyListPosition also passes the branch for the rows above
         * it and fills a normal row first; initItemTitle then replaces convertView, so the title
         * is what is returned.
         */
        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            convertView = view;

            //获取采购清单标题的相对位置
            buyListPosition = 1;
            if (isHideFloor) {
                //铺装服务相对位置加1
                buyListPosition += 1;
            }
            // Counts the price rows: amount, freight and service, plus one when initData added the
            // paving cost entry. The datalist index arithmetic below relies on this count matching
            // the entries initData added.
            priceListPosition = 3;
            if (isPaving) {
                priceListPosition += 1;
            }

            // pricePosition follows the address row, the optional paving row, the list title and
            // all products; with floors (buyListPosition 2) and 3 products it is 6. agentPosition
            // follows the price rows, and orderNotePosition leaves room for three agent rows, so
            // for non-agents it lies past the last row.
            int pricePosition = productDatas.size() + buyListPosition + 1;
            int agentPosition = pricePosition + priceListPosition + 1;
            int orderNotePosition = agentPosition + 3 + 1;

            Mlog.log("OrderSubmitItemAdapter-getView-采购清单标题：buyListPosition=" + buyListPosition
                    + ", 费用详情标题：pricePosition=" + pricePosition + ", 销售人员选项标题：agentPosition=" + agentPosition
                    + ", position=" + position + ", priceListPosition=" + priceListPosition
                    + ", datalist=" + datalist.size());

            // Row 0 always shows the address, and its click handler is set again each time the row
            // is bound.
            if (position == 0) {
                final ListItemAddressInfo addresInfo = initItemAddressIndfo(parent);

                //设置地址条目点击事件
                getAddressView(addresInfo);

                // With no address only the prompt text is visible; with one, the name, phone,
                // address and floor text go into the label views.
                if (address == null) {
                    addresInfo.init.setVisibility(View.VISIBLE);
                    addresInfo.nameLabel.setVisibility(View.GONE);
                    addresInfo.phoneLabel.setVisibility(View.GONE);
                    addresInfo.addressLabel.setVisibility(View.GONE);
                    addresInfo.floorLable.setVisibility(View.GONE);
                    addresInfo.name.setVisibility(View.GONE);
                    addresInfo.phone.setVisibility(View.GONE);
                    addresInfo.address.setVisibility(View.GONE);
                    addresInfo.floor.setVisibility(View.GONE);
                    addresInfo.init.setText("请填写地址");
                } else {
                    addresInfo.init.setVisibility(View.GONE);
                    addresInfo.nameLabel.setVisibility(View.VISIBLE);
                    addresInfo.phoneLabel.setVisibility(View.VISIBLE);
                    addresInfo.addressLabel.setVisibility(View.VISIBLE);
                    addresInfo.floorLable.setVisibility(View.VISIBLE);
                    addresInfo.name.setVisibility(View.VISIBLE);
                    addresInfo.phone.setVisibility(View.VISIBLE);
                    addresInfo.address.setVisibility(View.VISIBLE);
                    addresInfo.floor.setVisibility(View.VISIBLE);
                    addresInfo.nameLabel.setText(address.getReceiverName());
                    addresInfo.phoneLabel.setText(address.getPhoneNo());
                    addresInfo.addressLabel.setText(address.getReceiverAddress());
                    addresInfo.floorLable.setText(address.getFloorNumber() + "楼  "
                            + (address.getIsElevator() ? "有电梯" : "无电梯"));
                }
            } else if (position > 0 && position <= buyListPosition) {
                // Rows between the address and the list title read datalist at their own position,
                // so with floors position 1 gets the paving entry; the title position also reads
                // datalist here before the title branch replaces the view.
                final ListItemNormal itemNormal = initItemNormal(parent);
                itemNormal.linear.setVisibility(View.VISIBLE);
                Map<String, Object> map = datalist.get(position);
                Mlog.log("OrderSubmitItemAdapter-getView-map=" + map);
                itemNormal.leftText.setText((String) map.get("leftmsg"));
                itemNormal.rightText.setText((String) map.get("rightmsg"));

                // Only the paving row gets the paving text and click handler; buyListPosition - 1
                // is 1 when floors are in the cart.
                if (position == buyListPosition - 1 && isHideFloor) { //设置铺装服务选项
                    getPavingView(itemNormal);
                }
            }

            if (position == buyListPosition || position == pricePosition
                    || position == agentPosition || position == orderNotePosition) {
                // The row at agentPosition is the note title for non-agents, because their note
                // row comes right after it; for agents it is the agent title, and
                // orderNotePosition holds the note title.
                ListItemTitle itemTitle = initItemTitle(parent);
                if (position == buyListPosition) {
                    itemTitle.totleText.setText(getString(R.string.fragment_ordersubmit_itemtitle_list));
                } else if (position == pricePosition) {
                    itemTitle.totleText.setText(getString(R.string.fragment_ordersubmit_itemtitle_freight));
                } else if (position == agentPosition) { //判断当前登陆用户是否为销售人员
                    if (isAgent) { //当前登陆用户是销售人员
                        itemTitle.totleText.setText(getString(R.string.fragment_ordersubmit_itemtitle_agent));
                    } else { //当前登陆用户不是销售人员
                        Mlog.log("OrderSubmitItemAdapter-getView-当前用户为非销售人员-显示订单备注标题");
                        itemTitle.totleText.setText(getString(R.string.fragment_ordersubmit_itemtitle_order_note));
                    }
                } else { //当前登陆用户是销售人员,显示订单备注标题
                    Mlog.log("OrderSubmitItemAdapter-getView-当前用户为销售人员-显示订单备注标题");
                    itemTitle.totleText.setText(getString(R.string.fragment_ordersubmit_itemtitle_order_note));
                }
            }

            //设置采购清单数据
            if (position > buyListPosition && position < pricePosition) {
                // The product index is position - buyListPosition - 1; with buyListPosition 2,
                // position 3 shows productDatas[0].
                final ListItemProduct itemProduct = initItemProduct(parent);
                AddCartCallbackProductBean sbean = productDatas.get(position - buyListPosition - 1);
                Mlog.log("OrderSubmitItemAdapter-getView-设置采购清单数据-ShoppingCartItemBean=" + sbean + convertView);
                String productName = sbean.getSkuName();
                // Falls back to the product code when the SKU name is empty.
                if (!StringUtils.isEmpty(productName)) {
                    itemProduct.nameText.setText(productName);
                } else {
                    itemProduct.nameText.setText(sbean.getProductCode());
                }

                // The understock label is hidden on every product row.
                itemProduct.include_product_item_tv_understocked.setVisibility(View.GONE);

                itemProduct.priceText.setText(getString(R.string.fragment_shoppingcatitem_price)
                        + "： ¥" + sbean.getpPrice() + " /" + sbean.getUnit());
                // Quantity and line total are floored at 0 for display; the total string is
                // parsed, so a non-numeric total throws NumberFormatException.
                itemProduct.countText.setText("x" + Math.max(0, sbean.getQty()));
                itemProduct.totalPrictText.setText(getString(R.string.fragment_shoppingcat_totleacount)
                        + "：" + Math.max(0, Double.parseDouble(sbean.getTotalPrice())));

                String parameter = sbean.getParameter();
                // Only a parameter containing | is split: "120cm|15" shows 120cm and "+ ¥ 15",
                // "120cm|" or "120cm|0" shows the name alone, and a markup that does not parse
                // hides the price text.
                if(!StringUtils.isEmpty(parameter) && parameter.contains("|")){
                    // 参数格式：名称|加价，保留空的加价部分
                    String[] parameterArray = parameter.split("\\|", -1);
                    itemProduct.parameterNameText.setText(parameterArray[0]);
                    itemProduct.parameterNameText.setVisibility(View.VISIBLE);
                    if (StringUtils.isEmpty(parameterArray[1])){
                        itemProduct.parameterPriceText.setVisibility(View.GONE);
                    }else {
                        try {
                            if (Double.parseDouble(parameterArray[1]) > 0){
                                itemProduct.parameterPriceText.setVisibility(View.VISIBLE);
                                itemProduct.parameterPriceText.setText("+ ¥ "+parameterArray[1]);
                            }else {
                                itemProduct.parameterPriceText.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            itemProduct.parameterPriceText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    itemProduct.parameterNameText.setVisibility(View.GONE);
                    itemProduct.parameterPriceText.setVisibility(View.GONE);
                }


            }

            //设置费用详情列表
            if (position > pricePosition && position < agentPosition) {
                // index = position - pricePosition - 1 + buyListPosition, so the first price row
                // reads datalist[buyListPosition], the order amount entry after the address and
                // optional paving entries. Without floors, pricePosition is 4 and position 5 reads
                // index 1.
                final ListItemNormal itemNormal = initItemNormal(parent);
                int index = position - pricePosition - 1 + buyListPosition + mallPointsListPosition;
                Mlog.log("OrderSubmitItemAdapter-费用详情-position=" + position + ", index=" + index);
                Map<String, Object> map = datalist.get(index);
                Mlog.log("OrderSubmitItemAdapter-费用详情-map=" + map + ", position=" + position);
                itemNormal.leftText.setText((String) map.get("leftmsg"));
                itemNormal.rightText.setText((String) map.get("rightmsg"));
                // Every price value is drawn in the orange color.
                itemNormal.rightText.setTextColor(getResources().getColor(R.color.app_orange_color));
            }

            //设置销售人员选项和订单备注显示逻辑
            if (isAgent) { //当前登陆用户是销售人员登陆
                if (position > agentPosition && position < orderNotePosition) {
                    // The index skips the address, paving and price entries: with no floors and no
                    // paving cost, the first agent row reads index 1 + 3 = 4, the phone entry.
                    final ListItemAgent itemAgent = initItemAgent(parent);
                    int index = position - agentPosition - 1 + buyListPosition + mallPointsListPosition + priceListPosition;
                    Mlog.log("OrderSubmitItemAdapter-销售人员选项-index=" + index);
                    Map<String, Object> map = datalist.get(index);
                    String leftMsg = map.get("leftmsg").toString();
                    String rightMsg = map.get("rightmsg").toString();

                    // While no customer is chosen, the phone row becomes an orange 点击选择 button
                    // that opens AgentCompanyDialogFragment; the choice comes back as
                    // AgentCompanyEvent.
                    if (position == (agentPosition + 1) && StringUtils.isEmpty(orderSubmitPhone)) {
                        rightMsg = "点击选择";
                        itemAgent.rightText.setTextColor(getResources().getColor(R.color.app_white_color));
                        itemAgent.rightText.setBackgroundColor(getResources().getColor(R.color.app_orange_color));
                        itemAgent.rightText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AgentCompanyDialogFragment dialogFragment = new AgentCompanyDialogFragment() ;
                                dialogFragment.show(getFragmentManager(), "agentDialog");
                            }
                        });
                    }
                    itemAgent.leftText.setText(leftMsg);
                    itemAgent.rightText.setText(rightMsg);
                }
            } else { //当前登陆用户为非销售人员登陆
                // For non-agents the note row comes right after the note title at agentPosition;
                // its index, buyListPosition + priceListPosition, is the last datalist entry, 1 +
                // 3 = 4 without floors or paving cost.
                if (position == (agentPosition + 1)) {
                    final int index = position - agentPosition - 1 + buyListPosition + mallPointsListPosition + priceListPosition;
                    Mlog.log("OrderSubmitItemAdapter-getView-当前用户为非销售人员-显示订单备注-index=" + index);
                    final ListItemNote itemNote = initItemNote(parent);
                    Map<String, Object> map = datalist.get(index);
                    Mlog.log("OrderSubmitItemAdapter-getView-当前用户为非销售人员-显示订单备注-map=" + map);
                    String content = map.get("rightmsg").toString();
                    // The sentinel text means no note, so the row shows the 点击添加备注 prompt in
                    // orange instead of the stored text.
                    if (content.equals(orderNoteInit)) {
                        StringSpannableUtils.getSpannableString(getActivity(),
                                "订单没有备注",
                                "(点击添加备注)", " ", R.color.app_grey_light_color, R.color.app_orange_color);
                        itemNote.noteText.setText("点击添加备注");
                        itemNote.noteText.setTextColor(getResources().getColor(R.color.app_orange_color));
                    } else {
                        itemNote.noteText.setTextColor(getResources().getColor(R.color.app_orange_color));
                        itemNote.noteText.setText(content);
                    }
                    // Opens the note editor with the current note, or an empty string for the
                    // sentinel; the edited note comes back as SelectNoteEvent.
                    itemNote.noteText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("SelectNoteMsgKey", orderNote.equals(orderNoteInit) ? "" : orderNote);
                            setContentFragment(OrderSubmitSelectNoteFragment.class, OrderSubmitSelectNoteFragment.TAG, bundle);
                        }
                    });
                }
            }

            //销售人员显示订单备注
            if (position > orderNotePosition) {
                // Agent note row: index = position - orderNotePosition + buyListPosition +
                // priceListPosition + 2 is the entry after the three agent entries; with no floors
                // and no paving cost, 1 + 1 + 3 + 2 = 7.
                Mlog.log("OrderSubmitItemAdapter-getView-当前用户为销售人员-显示订单备注");
                final ListItemNote itemNote = initItemNote(parent);
                int index = position - orderNotePosition + buyListPosition + mallPointsListPosition + priceListPosition + 3 - 1;
                Map<String, Object> map = datalist.get(index);
                String content = map.get("rightmsg").toString();
                if (content.equals(orderNoteInit)) {
                    StringSpannableUtils.getSpannableString(getActivity(),
                            "订单没有备注",
                            "(点击添加备注)", " ", R.color.app_grey_light_color, R.color.app_orange_color);
                    itemNote.noteText.setText("点击添加备注");
                    itemNote.noteText.setTextColor(getResources().getColor(R.color.app_orange_color));
                } else {
                    itemNote.noteText.setTextColor(getResources().getColor(R.color.app_orange_color));
                    itemNote.noteText.setText(content);
                }
                itemNote.noteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("SelectNoteMsgKey", orderNote.equals(orderNoteInit) ? "" : orderNote);
                        setContentFragment(OrderSubmitSelectNoteFragment.class, OrderSubmitSelectNoteFragment.TAG, bundle);
                    }
                });
            }

            // Returns the view set by the last init helper used in this call.
            return convertView;
        }

        /**
         * Reuses the recycled view when its tag is a ListItemNormal; otherwise inflates the normal
         * row layout and tags it with a new holder. All rows share BaseAdapter's single view type,
         * so a recycled view can come from any row kind, which is why the tag's class is checked.
         */
        private ListItemNormal initItemNormal(ViewGroup parent) {
            ListItemNormal itemNormal;
            if (null != convertView && convertView.getTag() instanceof ListItemNormal) {
                itemNormal = (ListItemNormal) convertView.getTag();
            } else {
                itemNormal = new ListItemNormal();
                convertView = inflater.inflate(R.layout.fragment_ordersubmit_item_normal, parent, false);
                itemNormal.leftText = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_normal_msg);
                itemNormal.rightText = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_normal_go);
                itemNormal.linear = (RelativeLayout) convertView.findViewById(R.id.fragment_ordersubmit_item_normal_linear);
                convertView.setTag(itemNormal);
            }

            return itemNormal;
        }

        /**
         * Same tag-checked reuse for the coupon row layout, which adds an orange note text.
         */
        private ListItemCoupon initItemCoupon(ViewGroup parent) {
            ListItemCoupon itemCoupon;

            if (null != convertView && convertView.getTag() instanceof ListItemCoupon) {
                itemCoupon = (ListItemCoupon) convertView.getTag();
            } else {
                itemCoupon = new ListItemCoupon();
                convertView = inflater.inflate(R.layout.fragment_ordersubmit_item_coupon,
                        parent, false);
                itemCoupon.leftText = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_coupon_msg);
                itemCoupon.orangeText = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_coupon_note);
                itemCoupon.rightText = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_coupon_go);
                itemCoupon.linear = (RelativeLayout) convertView.findViewById(R.id.fragment_ordersubmit_item_normal_linear);
                convertView.setTag(itemCoupon);
            }

            return itemCoupon;
        }

        /**
         * Same pattern for the address row; the holder keeps both the plain and the label text
         * views, and getView writes text only into the label ones.
         */
        private ListItemAddressInfo initItemAddressIndfo(ViewGroup parent) {
            ListItemAddressInfo addresInfo;

            if (null != convertView && convertView.getTag() instanceof ListItemAddressInfo) {
                addresInfo = (ListItemAddressInfo) convertView.getTag();
            } else {
                addresInfo = new ListItemAddressInfo();
                convertView = inflater.inflate(R.layout.fragment_ordersubmit_item_addressinfo,
                        parent, false);
                addresInfo.init = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_addressinfo_init);
                addresInfo.name = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_addressinfo_name);
                addresInfo.phone = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_addressinfo_phone);
                addresInfo.address = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_addressinfo_address);
                addresInfo.floor = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_floor_address);
                addresInfo.nameLabel = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_addressinfo_name_label);
                addresInfo.phoneLabel = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_addressinfo_phone_label);
                addresInfo.addressLabel = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_addressinfo_address_label);
                addresInfo.floorLable = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_addressinfo_floor_label);
                addresInfo.linear = (RelativeLayout) convertView.findViewById(R.id.fragment_ordersubmit_item_adressinfo_linear);
                convertView.setTag(addresInfo);
            }

            return addresInfo;
        }

        /**
         * Same pattern for the agent row with its left and right texts.
         */
        private ListItemAgent initItemAgent(ViewGroup parent) {
            ListItemAgent itemAgent;

            if (null != convertView && convertView.getTag() instanceof ListItemAgent) {
                itemAgent = (ListItemAgent) convertView.getTag();
            } else {
                itemAgent = new ListItemAgent();
                convertView = inflater.inflate(R.layout.fragment_ordersubmit_item_agent, parent, false);
                itemAgent.leftText = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_agent_left);
                itemAgent.rightText = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_agent_right);
                itemAgent.layout = (RelativeLayout) convertView.findViewById(R.id.fragment_ordersubmit_item_agent_layout);

                convertView.setTag(itemAgent);
            }
            return itemAgent;
        }

        /**
         * Same pattern for the note row, which has a single text view.
         */
        private ListItemNote initItemNote(ViewGroup parent) {
            ListItemNote itemNote;

            if (null != convertView && convertView.getTag() instanceof ListItemNote) {
                itemNote = (ListItemNote) convertView.getTag();
            } else {
                itemNote = new ListItemNote();
                convertView = inflater.inflate(R.layout.fragment_ordersubmit_item_note, parent, false);
                itemNote.noteText = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_note);
                convertView.setTag(itemNote);
            }
            return itemNote;
        }

        /**
         * Same pattern for the section title rows.
         */
        private ListItemTitle initItemTitle(ViewGroup parent) {
            ListItemTitle itemTitle;

            if (null != convertView && convertView.getTag() instanceof ListItemTitle) {
                itemTitle = (ListItemTitle) convertView.getTag();
            } else {
                itemTitle = new ListItemTitle();
                convertView = inflater.inflate(R.layout.fragment_ordersubmit_item_title, parent, false);
                itemTitle.totleText = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_title_msg);
                convertView.setTag(itemTitle);
            }
            return itemTitle;
        }

        /**
         * Same pattern for the shared product row layout, including the parameter and understock
         * texts.
         */
        private ListItemProduct initItemProduct(ViewGroup parent) {
            ListItemProduct itemPtoduct;
            if (null != convertView && convertView.getTag() instanceof ListItemProduct) {
                itemPtoduct = (ListItemProduct) convertView.getTag();
            } else {
                itemPtoduct = new ListItemProduct();
                convertView = inflater.inflate(R.layout.include_product_item, parent, false);
                itemPtoduct.productImage = (NetworkImageView) convertView.findViewById(R.id.include_product_item_img);
                itemPtoduct.countText = (TextView) convertView.findViewById(R.id.include_product_item_count);
                itemPtoduct.priceText = (TextView) convertView.findViewById(R.id.include_product_item_marketPrice);
                itemPtoduct.nameText = (TextView) convertView.findViewById(R.id.include_product_item_productName);
                itemPtoduct.totalPrictText = (TextView) convertView.findViewById(R.id.include_product_item_tv_total_price);
                //显示商品参数的变量
                itemPtoduct.parameterNameText = (TextView) convertView.findViewById(R.id.include_product_item_tv_parameter);
                itemPtoduct.parameterPriceText = (TextView) convertView.findViewById(R.id.include_product_item_tv_parameter_price);
                //商品缺货变量
                itemPtoduct.include_product_item_tv_understocked = (TextView) convertView.findViewById(R.id.include_product_item_tv_understocked);

                convertView.setTag(itemPtoduct);
            }
            return itemPtoduct;
        }

        /**
         * Same pattern for the points row with its checkbox.
         */
        private ListItemMallPoints initItemMallPoints(ViewGroup parent) {
            ListItemMallPoints itemMallPoints;

            if (null != convertView && convertView.getTag() instanceof ListItemMallPoints) {
                itemMallPoints = (ListItemMallPoints) convertView.getTag();
            } else {
                itemMallPoints = new ListItemMallPoints();
                convertView = inflater.inflate(R.layout.fragment_ordersubmit_item_mall_points, parent, false);
                itemMallPoints.checkBox = (CheckBox) convertView.findViewById(R.id.fragment_ordersubmit_item_mall_points_cb);
                itemMallPoints.tvText = (TextView) convertView.findViewById(R.id.fragment_ordersubmit_item_mall_points_tv_msg);
                convertView.setTag(itemMallPoints);
            }
            return itemMallPoints;
        }

        /**
         * Shows the DictManager display text of the delivery code in grey, or leaves the text
         * orange when no delivery is set, and makes the row open the address screen.
         */
        private void getdeliveryView(final ListItemNormal itemNormal) {
            if (delivery != null && !"".equals(delivery)) {  //设置物流显示信息
                itemNormal.rightText.setText(DictManager.getInstance(getActivity()).getDictShowData(delivery));
                Mlog.log("当前显示的配送方式-getdeliveryView()-delivery=" + delivery);
                itemNormal.rightText.setTextColor(getResources().getColor(R.color.app_grey_title_color));
            } else {
                itemNormal.rightText.setTextColor(getResources().getColor(R.color.app_orange_color));
            }
            itemNormal.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //跳转到地址切换条目
                    Mlog.log("用户点击了-选择配送方式按钮-当前商品清单-productDatas=" + String.valueOf(productDatas));
                    Bundle bundle = null;
                    // With no products, the address screen opens with a null bundle; otherwise it
                    // gets the flags and zone data, plus the address fields once an address
                    // exists.
                    if (productDatas != null && !productDatas.isEmpty()) {
                        bundle = new Bundle();
                        bundle.putString("delivery", delivery);
                        bundle.putBoolean("isHideDoor", isHideDoor);
                        bundle.putBoolean("isHideFloor", isHideFloor);
                        // The isHidePlank key carries haveOther, which equals the floor flag.
                        bundle.putBoolean("isHidePlank", haveOther);
                        bundle.putBoolean("isHideAuxiliary", isHideAuxiliary);
                        bundle.putSerializable("deliveryData", deliveryData);
                        Mlog.log("配送方式选择-设置是否显示搬货入户-isHideDoor=" + isHideDoor);
                        if (address != null) {
                            bundle.putString("phoneNo", address.getPhoneNo());
                            bundle.putString("receiverAddress", address.getReceiverAddress());
                            bundle.putString("receiverCity", address.getReceiverCity());
                            bundle.putString("receiverName", address.getReceiverName());
                            //楼层和电梯
                            bundle.putInt("floorNumber", address.getFloorNumber());
                            bundle.putBoolean("isElevator", address.getIsElevator());
                            bundle.putBoolean("selectElevator", address.getSelectElevator());
                        }
                    }
                    setContentFragment(OrderSubmitAddressFragment.class, OrderSubmitAddressFragment.TAG, bundle);
                }
            });
        }

        /**
         * Builds the same bundle as getdeliveryView and opens the same address screen from the
         * address row's container.
         */
        private void getAddressView(ListItemAddressInfo itemAddressInfo) {
            itemAddressInfo.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //跳转到地址切换条目
                    Mlog.log("用户点击了-选择配送方式按钮-当前商品清单-productDatas=" + String.valueOf(productDatas));
                    Bundle bundle = null;
                    if (productDatas != null && !productDatas.isEmpty()) {
                        bundle = new Bundle();
                        bundle.putString("delivery", delivery);
                        bundle.putBoolean("isHideDoor", isHideDoor);
                        bundle.putBoolean("isHideFloor", isHideFloor);
                        bundle.putBoolean("isHidePlank", haveOther);
                        bundle.putBoolean("isHideAuxiliary", isHideAuxiliary);
                        bundle.putSerializable("deliveryData", deliveryData);
                        Mlog.log("配送方式选择-设置是否显示搬货入户-isHideDoor=" + isHideDoor);
                        if (address != null) {
                            bundle.putString("phoneNo", address.getPhoneNo());
                            bundle.putString("receiverAddress", address.getReceiverAddress());
                            bundle.putString("receiverCity", address.getReceiverCity());
                            bundle.putString("receiverName", address.getReceiverName());
                            //楼层和电梯
                            bundle.putInt("floorNumber", address.getFloorNumber());
                            bundle.putBoolean("isElevator", address.getIsElevator());
                            bundle.putBoolean("selectElevator", address.getSelectElevator());
                        }
                    }
                    setContentFragment(OrderSubmitAddressFragment.class, OrderSubmitAddressFragment.TAG, bundle);
                }
            });
        }

        /**
         * With floors, shows the chosen paving's display text in grey or leaves an orange prompt,
         * and opens the paving screen with the current choice, or a null bundle when there is
         * none. Without floors the row turns grey and a tap only shows a toast; getView calls this
         * only when isHideFloor is set.
         */
        private void getPavingView(ListItemNormal itemNormal) {
            if (isHideFloor) { //是否显示铺装服务项
                if (paving != null && !"".equals(paving)) {//设置铺装服务显示信息
                    Mlog.log("是否需要铺装-getPavingView()-paving=" + paving);
                    itemNormal.rightText.
                            setText(DictManager.getInstance(getActivity()).getDictShowData(paving));
                    itemNormal.rightText.setTextColor(getResources().getColor(R.color.app_grey_title_color));
                } else {
                    itemNormal.rightText.setTextColor(getResources().getColor(R.color.app_orange_color));
                }
                itemNormal.linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Mlog.log("用户点击了-选择铺装服务按钮-paving=" + paving);
                        Bundle bundle = null;
                        if (paving != null) {
                            bundle = new Bundle();
                            bundle.putString("paving", paving);
                        }
                        setContentFragment(OrderSubmitPavingFragment.class, OrderSubmitPavingFragment.TAG, bundle);
                    }
                });
            } else {
                itemNormal.rightText.setTextColor(getResources().getColor(R.color.app_grey_color));
                itemNormal.linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseFragment.showToast("购物车里面没有地板，不需要铺装");
                    }
                });
            }
        }

        /**
         * Rebuilds datalist for every new adapter. The entry order is fixed because getView reads
         * entries by position: address, paving choice if floors, order amount, freight, paving
         * cost if isPaving, service, three agent entries if agent, and the note last.
         */
        private void initData() {
            // Cleared for each new adapter; refreshSubmitButton reads it.
            isUnderstock = false;

            // Zeroed so that a paving cost from an earlier adapter does not stay in the total when
            // isPaving turns false.
            deliveryCostSum = 0;
            pavingCostSum = 0;
            datalist = new ArrayList<Map<String, Object>>();
            Map<String, Object> map = new HashMap<String, Object>();

            // 订单提交，填写订单地址
            map.put("leftmsg", "请填写地址");
            // This entry only fills index 0; row 0 in getView draws from the address field, not
            // from this map.
            map.put("rightmsg", getString(R.string.fragment_ordersubmit_itemnormal_deliveryright));
            datalist.add(map);

            // 订单提交-显示铺装服务选择条目
            if (isHideFloor) {
                Map<String, Object> map1 = new HashMap<String, Object>();
                map1.put("leftmsg", getString(R.string.fragment_ordersubmit_itemnormal_paving_title));
                map1.put("rightmsg", getString(R.string.fragment_ordersubmit_itemnormal_paving_no));
                // Shows the chosen paving's display text once one exists, otherwise the "no
                // paving" string.
                if (paving != null) {
                    map1.put("rightmsg", DictManager.getInstance(getActivity()).getDictShowData(paving));
                }
                datalist.add(map1);
            }

            Mlog.log("OrderSubmitFragment-initData-totalPoints=" + totalPoints + ", productTotalAccount=" + productTotalAccount
                    + ", mallPointsUser=" + mallPointsUser);

            new HashMap<String, String>();

            // Freight always counts; it is the value from the last price reply, or 0 before any.
            deliveryCostSum = getDeliveryCost();

            isPaving = false;
            // && binds tighter than ||, so the paving cost row appears when the reply's paving
            // cost is positive, or when floors are in the cart and paving is @!@2202, even at a
            // cost of 0.
            if (getPavingCost(productDatas) > 0 || isHideFloor && "@!@2202".equals(paving)) {
                isPaving = true;
            }

            if (isPaving) {
                pavingCostSum = getPavingCost(productDatas);
            }

            //计算总金额
            refreshTotalAccountText();

            // Must follow the sum updates above so accountText shows the new total, formatted by
            // PriceUtils.
            accountText.setText("¥" + PriceUtils.priceFormatPoint(realityTotalAccount));

            // 显示订单金额
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("leftmsg", getString(R.string.fragment_ordersubmit_itemnormal_accountleft));
            // The amount row shows the cart price alone, without freight, paving or service.
            map1.put("rightmsg", PriceUtils.priceFormatPoint(getProductTotolAccount(productDatas)));
            datalist.add(map1);

            // 显示配送费
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("leftmsg", getString(R.string.fragment_ordersubmit_itemnormal_freightleft));
            map2.put("rightmsg", PriceUtils.priceFormatPoint(deliveryCostSum));
            datalist.add(map2);

            // Adds the paving cost entry; priceListPosition in getView counts it by isPaving.
            if (isPaving) {
                Map<String, Object> map3 = new HashMap<String, Object>();
                map3.put("leftmsg", getString(R.string.fragment_ordersubmit_itemnormal_paving_left));
                pavingCostSum = getPavingCost(productDatas);
                Mlog.log("铺装费计算-pavingCostSum=" + pavingCostSum);
                map3.put("rightmsg", PriceUtils.priceFormatPoint(pavingCostSum));
                datalist.add(map3);
            }

            // 服务费 is the last price row: getView counts it among the prices, before the agent rows.
            Map<String, Object> serviceMap = new HashMap<String, Object>();
            serviceMap.put("leftmsg", "服务费：");
            serviceMap.put("rightmsg", PriceUtils.priceFormatPoint(servicePrice));
            datalist.add(serviceMap);

            // The three agent entries go in phone, company, salesperson order; getView's agent
            // index arithmetic and its check of the first agent row for an empty phone rely on it.
            if (isAgent) {
                Map<String, Object> map3 = new HashMap<String, Object>();
                map3.put("leftmsg", "客户验证手机号码");
                map3.put("rightmsg", orderSubmitPhone);
                datalist.add(map3);

                Map<String, Object> map4 = new HashMap<String, Object>();
                map4.put("leftmsg", "公司名称");
                map4.put("rightmsg", orderSubmitCompanyName);
                datalist.add(map4);

                Map<String, Object> map5 = new HashMap<String, Object>();
                map5.put("leftmsg", "销售员");
                map5.put("rightmsg", orderSubmitSalesName);
                datalist.add(map5);
            }

            // The note entry is always last, and both note rows in getView compute its index as
            // the final entry.
            Map<String, Object> map4 = new HashMap<String, Object>();
            map4.put("leftmsg", "订单备注");
            map4.put("rightmsg", orderNote);
            datalist.add(map4);

            Mlog.log("OrderSubmitItemAdapter-集合初始化完成-initData-datalist=" + datalist);
        }
    }

    private void requestOrderSubmit() {

        String sysName = UserLoginService.getInstance(getActivity()).getUserInfo().getSysName();
        // hsids is serialized with GsonUtil; without an "hsids" argument it is still null here.
        String cartIds = GsonUtil.objectToJson(hsids);
        if(address == null){
            showToast("请填写地址");
        }else if (paving == null && isHideFloor) {
            showToast("请选择是否需要铺装服务");
        }else {
				// Same default as in pavingDeliveryRequest, written to the field.
				if(StringUtils.isEmpty(paving)){
					paving = "@!@2201" ;
				}

                String receiver = address.getReceiverName();
                String phone = address.getPhoneNo();
                String address1 = address.getReceiverAddress();
                String city = address.getReceiverCity();
                // An address with a blank name or phone counts as missing.
                if(receiver == null ||phone==null||"".equals(receiver)||"".equals(phone)){
                    showToast("请填写地址");
                } else {
                    // For @!@7001 the street address is sent empty and the district parsing below
                    // is skipped.
                    if ("@!@7001".equals(delivery)) {
                        address1 = "";
                    } else if (address1 == null || "".equals(address1)) {
                        showToast("请填写地址");
                        return ;
                    }

                    // Agents must have picked a customer in the agent dialog, which fills
                    // orderSubmitPhone.
                    if (UserLoginService.getInstance(getActivity()).isAgent() && StringUtils.isEmpty(orderSubmitPhone)) {
                        showToast("销售人员下单请选择用户");
                    } else {
                        // The sentinel never reaches the server; an unset note is sent as an empty
                        // string.
                        if (orderNote.equals(orderNoteInit)) {
                            orderNote = "";
                        }
                        if ("@!@7005".equals(delivery) ||
                                "@!@7006".equals(delivery)) {
                            delivery = "@!@7002";
                        }
                        // Dismissed in the submit listener's onFinish.
                        loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "处理中");
                        loadingDialog.show();
                        String province2 = null;
                        String city2 = null;
                        String area = null;
                        String hsid = null;
                        if (!"@!@7001".equals(delivery)) {
                            StringUtils.findCharNumber(city, '、');
                            // "A、B" gives province2 "A", city2 "A" and area "B"; the locate's
                            // "P、C、D、" gives "P", "C" and "D". A city without "、" throws
                            // ArrayIndexOutOfBoundsException.
                            String[] tempStrs = city.split("、");
                            province2 = tempStrs[0];
                            city2 = tempStrs[tempStrs.length - 2];
                            area = tempStrs[tempStrs.length - 1];
                        }

                        // Same zone lookup as in pavingDeliveryRequest: without deliveryData nothing
                        // matches, the last match wins and area becomes the zone ID.
                        for (int i = 0; deliveryData != null && i < deliveryData.getZoneDtoList().size(); i++) {
                            String itemArea = deliveryData.getZoneDtoList().get(i).getArea();
                            if (itemArea.equals(area)) {
                                area = String.valueOf(deliveryData.getZoneDtoList().get(i).getAreaID());
                                hsid = deliveryData.getZoneDtoList().get(i).getHsid();
                            }
                        }

                        // pointState is 1 when points are used and 0 otherwise; the coupon status
                        // and ID go out as "0" and an empty string.
                        int pointState = 0;
                        if (isMallPoints) {
                            pointState = 1;
                        }
                        //优惠券状态
                        String couponsStatus = "0";
                        //优惠券sysCouponId
                        String couponsId = "";

                        // The floor number and an elevator flag of 1 or 0 come from the address;
                        // these locals hide the fields of the same names.
                        int floorNum = address.getFloorNumber();
                        int hasLift = 0;
                        if (address.getIsElevator()) {
                            hasLift = 1;
                        } else {
                            hasLift = 0;
                        }

                        UserLoginService userService = UserLoginService.getInstance(getActivity());
                        if (userService.isLoginUser()) {
                            // Like the price query, the order goes out with the literal delivery
                            // code @!@7002; area is the zone ID when the lookup matched.
                            addOrderRequest =
                                    new AddOrderRequest(GaldetorAmApplication.CityCode, sysName, province2, city2, area, hsid,
                                            cartIds, receiver, phone, address1,
                                            "@!@7002", paving, memberCode,
                                            String.valueOf(mallPointsUser), String.valueOf(pointState), orderNote,
                                            userService.getUserInfo().getUserId(), couponsStatus, couponsId, shoppingcartCommitListBean,
                                            floorNum, hasLift,
                                            new ResponseListener<BaseResponseBean<OrderSubmitBean>>(getActivity()) {
                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    loadingDialog.dismiss();
                                                }

                                                @Override
                                                public void onSuccess(BaseResponseBean<OrderSubmitBean> response) {
                                                    Mlog.log("提交订单请求返回值-addOrderRequest-response=" + response);
                                                    if (response != null) {
                                                        OrderSubmitBean orderSubmitBean = response.getData();
                                                        UserLoginBean bean = UserLoginService.getInstance(OrderSubmitFragment.this.getActivity()).getUserInfo();
                                                        // Payment is skipped when the member type is @!@8602
                                                        // or @!@8603, or when the total is exactly 0;
                                                        // realityTotalAccount is the value from the last
                                                        // initData, floored at 0.
                                                        if (!"@!@8602".equals(bean.getMemberType())
                                                                && !"@!@8603".equals(bean.getMemberType())
                                                                && realityTotalAccount != 0) { //如果总金额为0则不需要支付的，直接完成了。
                                                            //下单成功之后清空sharepreference当中的商品列表
                                                            removeAllProduct();
                                                            // PayFragment receives the server's order bean, the
                                                            // door flag and an isFlag of "0".
                                                            Bundle bundle = new Bundle();
                                                            bundle.putSerializable("OrderSubmitBean", orderSubmitBean);
                                                            bundle.putBoolean("isHideDoor", isHideDoor);
                                                            bundle.putString("isFlag", "0");
                                                            setContentFragment(PayFragment.class, PayFragment.TAG, bundle);
                                                        } else {
                                                            removeAllProduct();
                                                            FrameUtils.createAlertDialog(OrderSubmitFragment.this.getActivity(), "下单成功，您无需支付任何费用，如有疑问请咨询好木多客服。",
                                                                    "联系客服", "确定", new DialogInterface.OnClickListener() {
                                                                        //联系客服事件
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // ACTION_CALL dials the support number from
                                                                            // resources at once, which on Android needs the
                                                                            // CALL_PHONE permission.
                                                                            Intent intent = new Intent(Intent.ACTION_CALL,
                                                                                    Uri.parse("tel:"
                                                                                            + getResources()
                                                                                            .getString
                                                                                                    (R.string.fragment_person_calldialog_phonenum)));
                                                                            startActivity(intent);
                                                                        }
                                                                    }, new DialogInterface.OnClickListener() {

                                                                        //确定事件
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            //返回首页
                                                                            Intent intent = new Intent(OrderSubmitFragment.this.getActivity(), FrameTabActivity.class);
                                                                            // Stores tab index 2 before starting
                                                                            // FrameTabActivity, then finishes this activity so
                                                                            // back does not return to the submitted order.
                                                                            PreferencesUtils.putInt(OrderSubmitFragment.this.getActivity(), "tabIndex", 2);
                                                                            startActivity(intent);
                                                                            OrderSubmitFragment.this.getActivity().finish();
                                                                        }
                                                                    }).show();
                                                        }
                                                    }
                                                }
                                            });
                            addOrderRequest.setForceUpdate(true);
                            NetroidManager.getInstance().addToRequestQueue(addOrderRequest);
                        } else {
                            GaldetorAmApplication.gotoLogin(getActivity(), null);        // 用户未登录,跳转到登录界面
                        }
                    }
                }
        }
    }

    /**
     * Clears the saved cart by writing an empty productList string; commit writes synchronously,
     * so the cart is empty before the next screen is opened.
     */
    private void removeAllProduct() {
        SharedPreferences shared = getActivity().getSharedPreferences(GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("productList", "");

        editor.commit();
    }

    private HashMap<String, Boolean> isByProductType(ArrayList<String> type) {
        HashMap<String, Boolean> map = new HashMap<String, Boolean>();
        map.put("@!@2010", false);
        map.put("@!@2011", false);
        map.put("@!@2003", false);
        map.put("9999", false);   //其他

        for (int i = 0; i < type.size(); i++) {
            String t = type.get(i);
            Mlog.log("isByProductType-type=" + t);
            if ("@!@2010".equals(t)) {
                map.put("@!@2010", true);
            } else if ("@!@2011".equals(t)) {
                map.put("@!@2011", true);
            } else if ("@!@2003".equals(t)) {
                map.put("@!@2003", true);
            } else {
                map.put("9999", true);
            }
        }

        return map;
    }

    /**
     * Returns the paving cost from the last price reply; the product list argument is not
     * consulted.
     */
    private double getPavingCost(ArrayList<AddCartCallbackProductBean> values) {
        return pavingCost;
    }

    /**
     * Returns the freight from the last price reply, 0.0 before any.
     */
    private double getDeliveryCost() {
        return deliveryCost;
    }

    private int getTotalCouponCont(){
        return 0;
    }

    /**
     * Returns the freight of the first entry whose area equals the given area, or 0 for an empty
     * list, an empty area or no match. With entries for two districts, passing the second
     * district's name returns the second entry's freight.
     */
    private int getAreaCost(List<CartItemDeliveryBean> deliveryBests, String area) {// 配送费计算方法-获取当前用户下单区域的运费

        Mlog.log("OrderSubmitFragment-配送费计算方法-getAreaCost-deliveryBeans=" + deliveryBests + ", area=" + area);
        if (ListUtils.isEmpty(deliveryBests) || StringUtils.isEmpty(area)) {
            return 0;
        }

        for (int i = 0; i < deliveryBests.size(); i++) {
            if (area.equals(deliveryBests.get(i).getArea())) {
                return deliveryBests.get(i).getFreight();
            }
        }

        return 0;
    }


    private double getFloorDeliveryCost(int floorNum, boolean isElevator) { // 配送费计算方法-计算搬楼费
        Mlog.log("OrderSubmitFragment-配送费计算方法-计算搬楼费-getFloorDeliveryCost-floorNum=" + floorNum
                + ", delivery=" + delivery);
        double floorCost = 0;
        if (floorNum > 0) {
            if ("@!@7003".equals(delivery)) {
                floorCost = floorNum * Double.valueOf(DictManager.getInstance(getActivity()).getDictShowData("@!@7020"));
            } else if ("@!@7004".equals(delivery)) {
                floorCost = floorNum * Double.valueOf(DictManager.getInstance(getActivity()).getDictShowData("@!@7021"));
            }
        }
        return floorCost;
    }

    /**
     * View holder stored in the row view's tag; the init helpers check the tag's class to decide
     * whether a recycled view can be reused.
     */
    public final class ListItemNormal {//公共模板
        public TextView leftText;
        public TextView rightText;
        public RelativeLayout linear;
    }

    /**
     * Holder for the coupon row, filled by initItemCoupon.
     */
    public final class ListItemCoupon {//公共模板
        public TextView leftText;
        public TextView orangeText;
        public TextView rightText;
        public RelativeLayout linear;
    }

    /**
     * Holder for the address row; getView writes text only into the label views and toggles the
     * visibility of all of them.
     */
    public final class ListItemAddressInfo {//地址信息
        public TextView name;
        public TextView phone;
        public TextView floor;
        public TextView address;
        public TextView init;
        public TextView nameLabel;
        public TextView phoneLabel;
        public TextView addressLabel;
        public TextView floorLable;
        public RelativeLayout linear;
    }

    /**
     * Holder for product rows; getView hides the understock view on every bind.
     */
    public final class ListItemProduct {
        public NetworkImageView productImage;
        public TextView nameText;
        public TextView countText;
        public TextView priceText;
        public TextView totalPrictText;
        //商品参数（尺寸）
        public TextView parameterNameText;
        //商品尺寸价格
        public TextView parameterPriceText;
        //设置商品缺货文字提示
        public TextView include_product_item_tv_understocked;
    }

    /**
     * Holder for the section title rows.
     */
    public final class ListItemTitle {
        public TextView totleText;
    }

    /**
     * Holder for the note row, whose text also takes the click that opens the note editor.
     */
    public final class ListItemNote {
        public TextView noteText;
    }

    /**
     * Holder for agent rows; the right text doubles as the customer pick button while no customer
     * is chosen.
     */
    public final class ListItemAgent {
        public TextView leftText;
        public TextView rightText;
        public RelativeLayout layout;
    }

    /**
     * Holder for the points row, filled by initItemMallPoints.
     */
    public final class ListItemMallPoints {
        public TextView tvText;
        public CheckBox checkBox;
    }
}
