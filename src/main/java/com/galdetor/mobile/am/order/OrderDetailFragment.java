/*
 * Shows one order's details. onCreate reads the status, order code and pay type from the arguments
 * and builds both response listeners. onActivityCreated then queues the detail request behind a
 * loading dialog. When the response arrives while the fragment is still added, the data is stored
 * and four inflated areas are appended to the container in a fixed order: status animation, order
 * info, products, payment. The pay and cancel buttons follow the argument status. Pay opens
 * PayFragment with a bundle. Cancel asks for confirmation, then queues a cancel request whose
 * finish closes the dialog and backs out. findViews must run before the response arrives, because
 * the area builders use the container and buttons it binds.
 */
package com.galdetor.mobile.am.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.EnlargedListView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.TimeUnit;
import com.galdetor.mobile.am.core.utils.DateUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.order.adapter.OrderDetailAdapter;
import com.galdetor.mobile.am.order.bean.OrderDetailBean;
import com.galdetor.mobile.am.order.bean.OrderListItemBean;
import com.galdetor.mobile.am.order.bean.OrderProductItemBean;
import com.galdetor.mobile.am.order.request.OrderCancelRequest;
import com.galdetor.mobile.am.order.request.OrderDetailRequest;
import com.galdetor.mobile.am.ordersubmit.bean.OrderSubmitBean;
import com.galdetor.mobile.am.pay.PayFragment;
import com.galdetor.mobile.am.welcomepage.dict.DictManager;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = OrderDetailFragment.class.getSimpleName();

    /**
     * Every add*Area method appends its inflated view here. Nothing in this class removes views,
     * so each successful detail response adds another set of areas below the existing ones.
     */
    private LinearLayout fragment_order_detail_container;

    /**
     * Only changeOrderBtnByStatus touches this, and only to make it visible when a button is
     * visible. Otherwise it keeps the visibility set in the layout.
     */
    private View fragment_order_detail_bottom_bar;

    protected static volatile OrderListItemBean mOrderListItemBean = null;

    /**
     * Comes from the "orderCode" argument and is sent in the detail request. The cancel request
     * uses the code from the response bean instead.
     */
    private String mOrderCode;

    // 支付方式
    private String mPayType;

    // 进度条dialog
    protected Dialog loadingDialog;

    /**
     * Last detail response. Only its data is read, in the detail listener's onSuccess.
     */
    private BaseResponseBean<OrderDetailBean> orderDetailBeanResponse;

    // 去支付
    private Button order_item_btn_pay;

    // 取消订单
    private Button order_item_btn_cancelorder;

    // 订单详情内容
    private OrderDetailBean orderDetailBean;

    /**
     * Holds the most recently queued cancel request. A new one is built on each confirmed cancel.
     */
    protected OrderCancelRequest orderCancelRequest;

    /**
     * Built once in onCreate and shared by every cancel request this fragment sends.
     */
    protected ResponseListener<BaseResponseBean<Void>> cancel_responselistener;

    /**
     * Last cancel response, stored in onSuccess before the toast is shown.
     */
    private BaseResponseBean<Void> mOrderCancelResponse;

    /**
     * Created in addAnimationArea only when both a frame animation and a target view were found
     * for the current status.
     */
    PreDrawListener preDrawListener;

    /**
     * Read from the arguments, not from the response. It drives the buttons, header image and
     * animations, while the info area's status label uses the response's status.
     */
    private String orderStatus;

    // 网络请求
    private OrderDetailRequest orderDetailRequest;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the status, code and pay type stay null. changeOrderBtnByStatus then
        // skips its status chain, and the detail request is built with a null code.
        Bundle bd = getArguments();
        if (bd != null) {
            // 订单状态
            orderStatus = bd.getString("orderStatus");
            mOrderCode = bd.getString("orderCode");
            mPayType = bd.getString("payType");
        }
        // onCreate runs after onAttach, so getActivity() is available to both listener
        // constructors here. Both listeners exist before any request is queued.
        initOrderCancelRequestListener();
        // 订单详情请求监听
        initOrderDetailRequestListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null yields no view, so onViewCreated and findViews are not called for this
        // fragment.
        if (container == null)
            return null;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_orderdetail, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onActivityCreated runs after this in the fragment lifecycle, so the container and
        // buttons are bound before the detail request is queued.
        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 进行网络请求
        requestOrderDetail(mOrderCode, true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates the status header and lets changeTopBgByOrderStatus pick its image, which may hide
     * the animation view. Only while that view stays visible does it choose a toy or cloud
     * drawable and start animations. The area is appended in every case, hidden or not.
     */
    private void addAnimationArea() {
        View animationArea = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_orderdetail_animation_area, null);
        AnimationDrawable animationDrawable = null;
        // 动画区域
        View fragment_order_detail_animation = animationArea.findViewById(R.id.fragment_order_detail_animation);
        ImageView fragment_order_detail_animation_bg = (ImageView) animationArea.findViewById(R.id.fragment_order_detail_animation_bg);
        // 动画对象 小车
        ImageView fragment_order_detail_toy = (ImageView) animationArea.findViewById(R.id.fragment_order_detail_toy);
        // 动画对象 云
        ImageView fragment_order_detail_cloud = (ImageView) animationArea.findViewById(R.id.fragment_order_detail_cloud);
        // These are the same listeners findViews already set. setOnClickListener replaces the old
        // listener, so each button still gets one callback.
        order_item_btn_cancelorder.setOnClickListener(OrderDetailFragment.this);
        order_item_btn_pay.setOnClickListener(OrderDetailFragment.this);
        // Must run before the visibility checks below, because for several statuses it sets the
        // animation view to GONE.
        changeTopBgByOrderStatus(fragment_order_detail_animation_bg, fragment_order_detail_animation);
        if (fragment_order_detail_animation.getVisibility() == View.VISIBLE) {
            // "@!@7205" and "@!@7206" set the toy's image source, not its background, so they
            // yield no AnimationDrawable. "@!@7213" and "@!@7216" set animation-list backgrounds
            // on the toy and the cloud.
            if ("@!@7205".equalsIgnoreCase(orderStatus) || "@!@7206".equalsIgnoreCase(orderStatus)) {
                fragment_order_detail_toy.setImageResource(R.drawable.orderdetail_pic_delivering_car);
            } else if ("@!@7213".equalsIgnoreCase(orderStatus)) {
                // 等待测量
                fragment_order_detail_toy.setBackgroundResource(R.drawable.orderdetail_toy_animation_list);
            } else if ("@!@7216".equalsIgnoreCase(orderStatus)) {
                fragment_order_detail_cloud.setBackgroundResource(R.drawable.orderdetail_cloud_animation_list);
            }
        }
        View tempView = null;
        if (fragment_order_detail_animation.getVisibility() == View.VISIBLE) {
            // With the branches above, this is true for "@!@7216", whose cloud background is an
            // animation list. The cloud check at 186 runs after the toy check, so it wins when
            // both are animated.
            boolean result = (fragment_order_detail_cloud.getBackground() instanceof AnimationDrawable ? true : false);
            if (fragment_order_detail_toy.getBackground() instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) fragment_order_detail_toy.getBackground();
                tempView = fragment_order_detail_toy;
            }
            // Trace "@!@7213": the toy background is animated, so the drawable is the toy's and
            // the target is the toy. result is false, so the toy gets both the frame animation and
            // the slide. "@!@7205" gets only the slide. "@!@7216" gets only the cloud frames.
            if ("@!@7205".equalsIgnoreCase(orderStatus) || "@!@7206".equalsIgnoreCase(orderStatus)) {
                tempView = fragment_order_detail_toy;
            }
            if (result) {
                tempView = fragment_order_detail_cloud;
            }
            if (fragment_order_detail_cloud.getBackground() instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) fragment_order_detail_cloud.getBackground();

            }
            // Starting the frames is deferred to the target view's first pre-draw, when it is
            // attached and about to be drawn.
            if (animationDrawable != null && tempView != null) {
                preDrawListener = new PreDrawListener();
                preDrawListener.setSlideAnimation(animationDrawable);
                tempView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            if (tempView != null && !result) {
                // The view is measured unconstrained because it is not laid out yet and its
                // natural width is needed. Example: width 120px on a 1080px screen moves it from x
                // offset -120 (fully off the left) to +1080 (off the right). Each pass takes 6 s
                // with ease-in-out and repeats forever.
                tempView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                TranslateAnimation mShowAnimation =
                        new TranslateAnimation(Animation.ABSOLUTE, -tempView.getMeasuredWidth(), Animation.ABSOLUTE, getResources().getDisplayMetrics().widthPixels, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                mShowAnimation.setDuration(6000);
                mShowAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                mShowAnimation.setRepeatCount(Animation.INFINITE);
                // This branch runs only when result is false, and then tempView can only have been
                // set to the toy. The toy is therefore the view that was measured.
                fragment_order_detail_toy.startAnimation(mShowAnimation);
            }
        }
        // 添加
        fragment_order_detail_container.addView(animationArea);
    }

    /**
     * Skipped entirely when the response had no data. The status text is looked up through
     * DictManager from the response's status string.
     */
    private void addOrderInfoArea() {
        if (orderDetailBean != null) {
            View orderInfoArea = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_orderdetail_orderinfo_area, null);
            // 订单号
            TextView order_detail_num = (TextView) orderInfoArea.findViewById(R.id.fragment_orderdetail_num_item);
            order_detail_num.setText("订单号：" + orderDetailBean.getOrderCode());
            // 订单状态
            TextView order_detail_state = (TextView) orderInfoArea.findViewById(R.id.fragment_orderdetail_item_status_label);
            order_detail_state.setText(DictManager.getInstance(getActivity()).getDictShowData(orderDetailBean.getOrderStatus()));
            // 收货人
            TextView order_detail_receiver = (TextView) orderInfoArea.findViewById(R.id.fragment_orderdetail_address_item_receiver);
            order_detail_receiver.setText("收货人：" + orderDetailBean.getReceiverName());
            // 地址
            TextView order_detail_address = (TextView) orderInfoArea.findViewById(R.id.fragment_orderdetail_address_item_address);
            // 楼层
            TextView fragment_orderdetail_address_item_floor = (TextView) orderInfoArea.findViewById(R.id.fragment_orderdetail_address_item_floor);
            // Example: floor "5" with hasLift "1" shows "楼层信息:5楼   有电梯". Any other hasLift value,
            // null included, shows "无电梯", since "1".equals tolerates null.
            boolean noSetFloor = StringUtils.isEmptyWithoutSpace(orderDetailBean.getFloorNum());
            if (noSetFloor) {
                fragment_orderdetail_address_item_floor.setText("楼层信息: 未填写");
            } else {
                fragment_orderdetail_address_item_floor.setText("楼层信息:" + orderDetailBean.getFloorNum() + "楼" + "   "
                        + (("1".equals(orderDetailBean.getHasLift())) ? "有电梯" : "无电梯"));
            }
            order_detail_address.setText("收货地址: " + orderDetailBean.getReceiverAddress());
            // 添加
            fragment_order_detail_container.addView(orderInfoArea);
        }
    }

    /**
     * Inflates the product list and binds an OrderDetailAdapter built from the detail bean, then
     * appends it after the order info area.
     */
    private void addProductInfoArea() {
        View productArea = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_orderdetail_product_area, null);
        EnlargedListView productList = (EnlargedListView) productArea.findViewById(R.id.order_detail_product_list);
        OrderDetailAdapter detailAdapter = new OrderDetailAdapter(orderDetailBean);
        productList.setAdapter(detailAdapter);

        // 添加
        fragment_order_detail_container.addView(productArea);
    }

    /**
     * Prices are shown by string concatenation with "¥". The pay type comes from the argument,
     * shown through DictManager, or "无" when absent.
     */
    private void addPayInfoArea() {
        if (orderDetailBean != null) {
            View payArea = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_orderdetail_pay_info_area, null);
            TextView fragment_orderdetail_payinfo_install_num = (TextView) payArea.findViewById(R.id.fragment_orderdetail_payinfo_install_num);
            TextView fragment_orderdetail_payinfo_freight = (TextView) payArea.findViewById(R.id.fragment_orderdetail_payinfo_freight);
            View fragment_orderdetail_payinfo_servicePrice_container = payArea.findViewById(R.id.fragment_orderdetail_payinfo_servicePrice_container);
            View fragment_orderdetail_payinfo_servicePrice_div = payArea.findViewById(R.id.fragment_orderdetail_payinfo_servicePrice_div);
            TextView fragment_orderdetail_payinfo_servicePrice = (TextView) payArea.findViewById(R.id.fragment_orderdetail_payinfo_servicePrice);
            TextView fragment_orderdetail_payinfo_paycategory_current = (TextView) payArea.findViewById(R.id.fragment_orderdetail_payinfo_paycategory_current);
            TextView fragment_orderdetail_payinfo_realpay_total = (TextView) payArea.findViewById(R.id.fragment_orderdetail_payinfo_realpay_total);
            TextView fragment_orderdetail_payinfo_total_price = (TextView) payArea.findViewById(R.id.fragment_orderdetail_payinfo_total_price);
            TextView fragment_orderdetail_payinfo_realpay_billtime = (TextView) payArea.findViewById(R.id.fragment_orderdetail_payinfo_realpay_billtime);
            TextView fragment_orderdetail_payinfo_remark = (TextView) payArea.findViewById(R.id.fragment_orderdetail_payinfo_remark);
            fragment_orderdetail_payinfo_realpay_total.setText("¥" + orderDetailBean.getActualPayPrice());
            fragment_orderdetail_payinfo_total_price.setText("¥" + orderDetailBean.getTotalPrice());
            fragment_orderdetail_payinfo_paycategory_current.setText(mPayType == null ? "无" : DictManager.getInstance(getActivity()).getDictShowData(mPayType));
            fragment_orderdetail_payinfo_install_num.setText("¥" + orderDetailBean.getPaving());
            fragment_orderdetail_payinfo_freight.setText("¥" + orderDetailBean.getFreight());
            // The service price row and its divider are hidden or shown together. Example: a
            // service price of "30" shows the row as "¥30", while an empty value removes both
            // views from layout.
            if (StringUtils.isEmpty(orderDetailBean.getServicePrice())) {
                fragment_orderdetail_payinfo_servicePrice_container.setVisibility(View.GONE);
                fragment_orderdetail_payinfo_servicePrice_div.setVisibility(View.GONE);
            } else {
                fragment_orderdetail_payinfo_servicePrice_container.setVisibility(View.VISIBLE);
                fragment_orderdetail_payinfo_servicePrice_div.setVisibility(View.VISIBLE);
                fragment_orderdetail_payinfo_servicePrice.setText("¥" + orderDetailBean.getServicePrice());
            }
            // The created date is formatted by DateUtils.getCurrenFormatTime before being prefixed
            // with "下单时间：".
            String date = DateUtils.getCurrenFormatTime(orderDetailBean.getCreatedate());
            fragment_orderdetail_payinfo_realpay_billtime.setText("下单时间：" + date);
            fragment_orderdetail_payinfo_remark.setText(orderDetailBean.getRemark());
            fragment_orderdetail_payinfo_realpay_billtime.setText("下单时间：" + date);
            // 添加
            fragment_order_detail_container.addView(payArea);
        }
    }

    // ListView嵌套ListView问题的处理
    private void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView.getAdapter() instanceof BaseAdapter) {
            BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
            if (listAdapter == null) {
                return;
            }

            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                // A null convertView makes the adapter create a fresh row for each item, used only
                // for measurement.
                View listItem = listAdapter.getView(i, null, listView);
                if (listItem != null) {
                    listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    totalHeight += listItem.getMeasuredHeight(); // 累加每项的高度
                }
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            if (params != null) {
                params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符的高度
                listView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending detail request before the view goes away, so its listener does not
        // append areas to a torn-down container. onSuccess also checks isAdded.
        if (orderDetailRequest != null) {
            orderDetailRequest.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requires the host to be a FrameSecondLevelActivity. Any other host throws ClassCastException
     * on this cast.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle(getResources().getString(R.string.str_fragment_detail_fragment_title));
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Binds the container, bottom bar and buttons. It then applies the argument status at once, so
     * the buttons reflect that status before any data arrives.
     */
    @Override
    protected void findViews(View contentView) {
        fragment_order_detail_container = (LinearLayout) contentView.findViewById(R.id.fragment_order_detail_container);
        fragment_order_detail_bottom_bar = contentView.findViewById(R.id.fragment_order_detail_bottom_bar);
        order_item_btn_cancelorder = (Button) contentView.findViewById(R.id.fragment_order_detail_cancelorder);
        order_item_btn_pay = (Button) contentView.findViewById(R.id.fragment_order_detail_soonpay);
        order_item_btn_cancelorder.setOnClickListener(OrderDetailFragment.this);
        order_item_btn_pay.setOnClickListener(OrderDetailFragment.this);
        changeOrderBtnByStatus(orderStatus);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * Maps the argument status to a header image or hides the animation view. Statuses not listed,
     * and null, leave the layout defaults untouched. Calling equalsIgnoreCase on the literal keeps
     * a null status from throwing.
     */
    private void changeTopBgByOrderStatus(ImageView fragment_order_detail_animation_bg, View fragment_order_detail_animation) {
        if ("@!@7201".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation.setVisibility(View.GONE);
        } else if ("@!@7202".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation.setVisibility(View.GONE);
        } else if ("@!@7203".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation.setVisibility(View.GONE);
        } else if ("@!@7204".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation.setVisibility(View.GONE);
        } else if ("@!@7205".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation_bg.setImageResource(R.drawable.orderdetail_pic_waitdelivery);

        } else if ("@!@7206".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation_bg.setImageResource(R.drawable.orderdetail_pic_deliveryok);
        } else if ("@!@7207".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation.setVisibility(View.GONE);
        } else if ("@!@7209".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation.setVisibility(View.GONE);
        } else if ("@!@7210".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation.setVisibility(View.GONE);
        } else if ("@!@7211".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation.setVisibility(View.GONE);
        } else if ("@!@7212".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation_bg.setImageResource(R.drawable.orderdetail_pic_waitdelivery);

        } else if ("@!@7213".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation_bg.setImageResource(R.drawable.orderdetail_pic_wait_measure_bg);
        } else if ("@!@7214".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation_bg.setImageResource(R.drawable.orderdetail_pic_measureok);
        } else if ("@!@7215".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation_bg.setImageResource(R.drawable.orderdetail_pic_waitfactory);
        } else if ("@!@7216".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation_bg.setImageResource(R.drawable.orderdetail_pic_factorying);
        } else if ("@!@7217".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation_bg.setImageResource(R.drawable.orderdetail_pic_factoryok);
        } else if ("@!@7218".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation_bg.setImageResource(R.drawable.orderdetail_pic_waitinstall);
        } else if ("@!@7219".equalsIgnoreCase(orderStatus)) {
            fragment_order_detail_animation_bg.setImageResource(R.drawable.orderdetail_pic_installok);
        }

    }

    public void changeOrderBtnByStatus(String orderState) {
        if (!StringUtils.isEmpty(orderState)) {
            if (orderState.equalsIgnoreCase("@!@7202")) {// 待支付
                order_item_btn_pay.setVisibility(View.VISIBLE);
                order_item_btn_cancelorder.setVisibility(View.VISIBLE);
            } else if (orderState.equalsIgnoreCase("@!@7210")) {// 已取消
                order_item_btn_pay.setVisibility(View.GONE);
                order_item_btn_cancelorder.setVisibility(View.GONE);
            } else if (orderState.equalsIgnoreCase("@!@7211")) {// 已完成
                order_item_btn_pay.setVisibility(View.GONE);
                order_item_btn_cancelorder.setVisibility(View.GONE);
            } else if (orderState.equalsIgnoreCase("@!@7201") // 已提交,订金待支付
                    || orderState.equalsIgnoreCase("@!@7203") // 定金已支付,全款待支付
                    || orderState.equalsIgnoreCase("@!@7206")) { // 待收货
                order_item_btn_pay.setVisibility(View.GONE);
                order_item_btn_cancelorder.setVisibility(View.GONE);
            } else if (orderState.equalsIgnoreCase("@!@7204") || orderState.equalsIgnoreCase("@!@7205")) {// 待配货
                order_item_btn_pay.setVisibility(View.GONE);
                order_item_btn_cancelorder.setVisibility(View.GONE);
            } else if (orderState.equalsIgnoreCase("@!@7209")) {// 退货成功
                order_item_btn_pay.setVisibility(View.GONE);
                order_item_btn_cancelorder.setVisibility(View.GONE);
            } else {
                order_item_btn_pay.setVisibility(View.GONE);
                order_item_btn_cancelorder.setVisibility(View.GONE);
            }
        }
        if (order_item_btn_pay.getVisibility() == View.VISIBLE || order_item_btn_cancelorder.getVisibility() == View.VISIBLE) {
            fragment_order_detail_bottom_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onSuccess shows the server's message as a toast. onFinish closes the cancel loading dialog
     * and backs out of this screen.
     */
    private void initOrderCancelRequestListener() {
        cancel_responselistener = new ResponseListener<BaseResponseBean<Void>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<Void> response) {
                mOrderCancelResponse = response;
                Mlog.log(TAG, "取消订单-请求返回值-response:" + response);
                if (response != null) {
                    BaseFragment.showToast(response.getReturnMsg());
                }
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null)
                    loadingDialog.cancel();
                // The fragment may be detached by the time the request finishes, and then there is
                // no activity to navigate back with.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                super.onFinish();
            }
        };
    }

    /**
     * 取消订单
     * 
     * @param orderCode
     *            订单号
     */
    protected void requestOrderCancel(String orderCode) {
        UserLoginService us = UserLoginService.getInstance(getActivity());
        if (us.isLoginUser()) {
            orderCancelRequest =
                    new OrderCancelRequest(us.getUserInfo().getUserId(), GaldetorAmApplication.CityCode, orderCode, "@!@7201", cancel_responselistener);
            orderCancelRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(orderCancelRequest);
        } else {
            if (loadingDialog != null)
                loadingDialog.cancel();
            GaldetorAmApplication.gotoLogin(getActivity(), null);// 如果用户未登录跳转到登陆页面
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_order_detail_soonpay:// 去支付
                if (orderDetailBean != null) {
                    OrderSubmitBean orderSubmitBean = new OrderSubmitBean();
                    // The price is passed as a string. isHideDoor becomes true if any product's
                    // three type is "@!@3005", "@!@3006" or "@!@3007". Example: types [A,
                    // "@!@3006"] give true. The product list must be non-null here.
                    orderSubmitBean.setActualPayPrice(String.valueOf(orderDetailBean.getActualPayPrice()));
                    orderSubmitBean.setOrderCode(orderDetailBean.getOrderCode());
                    Bundle bundleForFragment = new Bundle();
                    bundleForFragment.putSerializable("OrderSubmitBean", orderSubmitBean);
                    boolean isHideDoor = false;
                    String threeType;
                    ArrayList<OrderProductItemBean> orderExpandDtoList = orderDetailBean.getOrderProductDtoList();
                    for (int i = 0; i < orderExpandDtoList.size(); i++) {
                        threeType = orderExpandDtoList.get(i).getThreeType();
                        if ("@!@3005".equals(threeType) || "@!@3006".equals(threeType)
                                || "@!@3007".equals(threeType))
                            isHideDoor = true;
                    }
                    bundleForFragment.putBoolean("isHideDoor", isHideDoor);
                    // Replaces this content with PayFragment, passing the submit bean and the flag
                    // in one bundle.
                    setContentFragment(PayFragment.class, PayFragment.TAG, bundleForFragment);
                }
            break;
            case R.id.fragment_order_detail_cancelorder:// 取消订单
                if (orderDetailBean != null) {
                    // Taken from the response and made final so the confirm listener below can
                    // capture it.
                    final String orderCode = orderDetailBean.getOrderCode();
                    Mlog.log(TAG, "orderCode:" + orderCode);
                    DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stored in the field so the cancel listener's onFinish, or the
                            // not-logged-in branch, can close it later.
                            loadingDialog = FrameUtils.createLoadingDialog(getActivity(), getActivity().getString(R.string.fragment_orderlist_cancel_order_progress_tip));
                            loadingDialog.show();
                            // 取消订单 向服务器发送消息
                            requestOrderCancel(orderCode);
                            dialog.dismiss();
                        }
                    };
                    DialogInterface.OnClickListener cancleClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    // Only the confirm button sends the cancel request. The other button just
                    // dismisses the dialog.
                    FrameUtils.createAlertDialog(getActivity(), getActivity().getString(R.string.fragment_orderlist_cancel_order_msg),
                            getActivity().getString(R.string.dialog_confirm_btn_msg), getActivity().getString(R.string.dialog_cancel_btn_msg), okClickListener, cancleClickListener).show();
                }
            break;
            default:
            break;
        }
    }

    /*
     * 订单详情请求监听
     */
    private ResponseListener<BaseResponseBean<OrderDetailBean>> responselistener;

    /**
     * Replaced on each requestOrderDetail call and dismissed by the detail listener's onFinish.
     */
    protected Dialog detailLoadingDialog;

    private void initOrderDetailRequestListener() {
        responselistener = new ResponseListener<BaseResponseBean<OrderDetailBean>>(getActivity()) {

            @Override
            public void onSuccess(BaseResponseBean<OrderDetailBean> response) {
                Mlog.log(TAG, "OrderDetailFragment-获取获取订单详情-请求返回值-response:" + response);
                // The response may arrive after the fragment was removed. In that case nothing is
                // stored or drawn.
                if (isAdded()) {
                    orderDetailBeanResponse = response;
                    if (orderDetailBeanResponse != null) {
                        orderDetailBean = orderDetailBeanResponse.getData();
                        // Each builder appends, so this call order fixes the top-to-bottom layout
                        // of the screen.
                        addAnimationArea();
                        addOrderInfoArea();
                        addProductInfoArea();
                        addPayInfoArea();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // detailLoadingDialog is created in requestOrderDetail before the request is queued,
                // so it is set by the time this runs.
                detailLoadingDialog.dismiss();
            }
        };

    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetail(String mOrderCode, boolean requestReal) {
        // Dismisses any earlier dialog first, so a repeated call does not leave an older dialog on
        // screen with no one to close it.
        if (detailLoadingDialog != null) {
            detailLoadingDialog.dismiss();
        }
        detailLoadingDialog = FrameUtils.createLoadingDialog(getActivity(), "获取订单信息...");
        detailLoadingDialog.show();
        // The city code is read from the application's static field at the time of the call.
        orderDetailRequest = new OrderDetailRequest(GaldetorAmApplication.CityCode, mOrderCode, responselistener);
        orderDetailRequest.setForceUpdate(requestReal);
        // Cached results for this request expire after 30 minutes.
        orderDetailRequest.setCacheExpireTime(TimeUnit.MINUTES, 30);
        NetroidManager.getInstance().addToRequestQueue(orderDetailRequest);
    }

    /**
     * Starts the frame animation when the view is about to draw. Nothing here removes the
     * listener, so start() runs before every draw of the view. Returning true lets each draw
     * proceed.
     */
    class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        private AnimationDrawable sliderAnimation;

        public void setSlideAnimation(AnimationDrawable animation) {
            sliderAnimation = animation;
        }

        @Override
        public boolean onPreDraw() {
            if (sliderAnimation != null) {
                sliderAnimation.start();
            }
            return true;
        }
    }
}
