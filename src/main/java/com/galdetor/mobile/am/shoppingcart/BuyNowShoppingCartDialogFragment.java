/*
 * Runs a buy-now picker: it fetches the product's SKU list for the logged-in user, lets the user
 * choose one option per group and a quantity, keeps a running total, and on confirm merges the
 * choice with a matching stored cart record. Control runs from onCreate (EventBus registration,
 * response listener), to onViewCreated (view wiring, then reading the arguments and sending the
 * request), to the response handler (option string, adapter, request bean), then to the two
 * EventBus handlers, which rewrite that bean and reprice it. Options travel as text in three
 * shapes: the incoming "{group:{name=price,...}|...}", the request bean's chosen "name=price"
 * segments each ended by "|", and display strings that join option names with "/". Pricing lives
 * in shared fields (selectNums, priceProduct, priceParameter, totalPrice) that totalPrice(...)
 * writes as side effects, so it must run before currentPrice is read.
 */
package com.galdetor.mobile.am.shoppingcart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.application.GaldetorAmApplication;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.image.NetworkImageView;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.FrameSecondLevelActivity;
import com.galdetor.mobile.am.frame.utils.ResponseListener;
import com.galdetor.mobile.am.imagebrowser.ImageBrowserActivity;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.productlist.ProductListActivity;
import com.galdetor.mobile.am.productsort.bean.CategoryProductBean;
import com.galdetor.mobile.am.shoppingcart.adapter.ShoppingCartAddItemAdapter;
import com.galdetor.mobile.am.shoppingcart.bean.AddShoppingCartBean;
import com.galdetor.mobile.am.shoppingcart.bean.BuyNowGenerateBean;
import com.galdetor.mobile.am.shoppingcart.bean.PriceDetailBean;
import com.galdetor.mobile.am.shoppingcart.bean.RequestAddShoppingCartBean;
import com.galdetor.mobile.am.shoppingcart.bean.RequestAddShoppingCartBeanItem;
import com.galdetor.mobile.am.shoppingcart.event.ProductSelectAttriEvent;
import com.galdetor.mobile.am.shoppingcart.event.ProductSelectNumsEvent;
import com.galdetor.mobile.am.shoppingcart.request.AddCartRequest;
import com.galdetor.mobile.am.shoppingcart.request.AddShoppingCartRequest;
import com.galdetor.mobile.am.shoppingcart.request.BuyNowInitRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog for buying a product now. It loads the product's SKU list, lets the user pick
 * options and a quantity through adapter events on EventBus, and shows the running total. On
 * confirm it puts the resulting entry in GaldetorAmApplication.categoryProductBean and broadcasts
 * a cart update.
 */
public class BuyNowShoppingCartDialogFragment extends DialogFragment {
    /**
     * Also used as the argument key for START_TYPE, so a caller passing any non-empty value under
     * this key changes where the add-to-cart success path goes.
     */
    public static final String        TAG                         = BuyNowShoppingCartDialogFragment.class.getSimpleName();
    private View                      fragment_add_shoppingcart_title_v;
    private NetworkImageView          fragment_add_shoppingcart_title_niv_pic;
    private TextView                  fragment_add_shoppingcart_title_tv_name;
    private View                      fragment_add_shoppingcart_title_ll_product;
    private TextView                  fragment_add_shoppingcart_title_tv_marketPrice;
    private TextView                  fragment_add_shoppingcart_title_tv_attri_info;
    private RecyclerView              fragment_add_shoppingcart_detail;
    private TextView                  fragment_add_shopping_cart_account;
    private Button                    fragment_add_shopping_cart_ok;
    private TextView                  fragment_add_shoppingcart_item_tv_sellQty;
    private View                      fragment_add_shoppingcart_delete                  ;
    private View                      fragment_add_shoppingcart_item_layout_num         ;
    private ImageView                 include_select_number_name_btn_minus              ;
    private ImageView                 include_select_number_name_btn_add                ;
    public EditText                   include_select_number_name_et_num                 ;
    /**
     * Holds the arguments bean's hsid, not its product code; it identifies the product in the
     * buy-now init request.
     */
    private String                    productCode;
    private String                    threeType;
    private String                    tempParameter               = "";
    /**
     * Current option string; it starts as the "curParameter" argument in the "{group:{...}}" shape
     * and becomes the "name=price|...|" shape once replaceSelectAttri runs.
     */
    private String                    curParameter               = "";
    /**
     * The "name=price" segment of the chosen SKU; checkHasSku drops this segment from display
     * strings because the SKU name is shown separately through currentSkuName.
     */
    private String                    skuParameter               = "";
    private String                    initParameter               = "";
    private AddShoppingCartRequest    shoppingCartRequest;
    private BuyNowInitRequest    buyNowInitRequest;
    private AddCartRequest            addCartOkRequest;
    private ResponseListener<BaseResponseBean<AddShoppingCartBean>> addShoppingListener;
    private ResponseListener<BaseResponseBean<ArrayList<BuyNowGenerateBean>>>       buyNowListener;
    private ResponseListener<BaseResponseBean<String>>         addShoppingCartRequestOkListener;
    private AddShoppingCartBean       addShoppingCartBean;
    private CategoryProductBean       categoryProductBean;
    /**
     * The SKU whose id, code and image updateDB stores; it starts as the first list entry and
     * changes when an attribute event names another SKU.
     */
    private BuyNowGenerateBean        buyProductBean;
    /**
     * Quantity passed to the adapter and used by updateDB; it comes from the arguments and is then
     * overwritten by every quantity event, including those for list items.
     */
    private int                       buyNumber                   = 0;
    private String                    START_TYPE = "";

    /**
     * Request model that the event handlers edit in place; its main item (getShoppingAddCartDto)
     * is the only part totalPrice prices.
     */
    private RequestAddShoppingCartBean    requestAddShoppingCarBean               ;
    /**
     * Quantity typed in the number box; totalPriceItem and totalPriceItemParameter multiply by
     * this field, not by the item's buyQty.
     */
    private int                           selectNums        = 0   ;
    /**
     * Unit price shown in the title, i.e. priceProduct plus priceParameter without the quantity.
     */
    private double                        currentPrice      = 0.0 ;
    /**
     * Set by totalPriceItem to the last priced item's base price, even when its buyQty is zero.
     */
    private double                        priceProduct      = 0.0 ;
    /**
     * Reset and summed by totalPriceItemParameter from the "=price" parts of the option segments.
     */
    private double                        priceParameter    = 0.0 ;
    /**
     * Formatted total as text; updateDB parses it back with Double.parseDouble to derive the unit
     * price.
     */
    private String                        totalPrice        = "0" ;
    /**
     * Null until the init response arrives; the confirm button refuses to proceed while it is
     * null.
     */
    private ArrayList<BuyNowGenerateBean>  buyNowGenerateBean  = null;
    /**
     * True when some returned SKU has an empty name; then no product group is added to the
     * options, and setRequestBean takes the base price from the middle price.
     */
    private boolean                       isNoProduct       = false;
    /**
     * Set only by a position-0 quantity event, true exactly when that quantity is above zero; it
     * gates the confirm button.
     */
    private boolean                       isSelMainProduct  = false ;
    /**
     * Cleared by the first attribute event; while true, curParameter is still in the argument
     * shape and must pass through getInitialSplitParameter first.
     */
    private boolean                       neverSelectAttr   = true;
    /**
     * Whether the last attribute event picked a SKU name; replaceSelectAttri reads it to refresh
     * skuParameter.
     */
    private boolean                       skuSelect         = false;
    /**
     * Name of the selected SKU, shown before the other option names in the attribute line and in
     * the stored display string.
     */
    private String                        currentSkuName    = "";

    private ShoppingCartAddItemAdapter cartAddItemAdapter;

    /**
     * Image opened by a tap on the picture; it follows the selected SKU's image when there is one.
     */
    private String productPicUrl;

    /**
     * EventBus registration here is undone in onDestroy, so both onEventMainThread handlers get
     * events for the fragment's whole life; the response listener is built here so it exists
     * before initViews queues the request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载Style资源
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullscreen);
        EventBus.getDefault().register(this);
        initBuyNowRequestOkListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoppingcart_add, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up every view and attaches listeners; each ID must exist in the inflated layout,
     * because findViewById results are used without null checks.
     */
    protected void findViews(View view) {
        fragment_add_shoppingcart_title_v = view.findViewById(R.id.fragment_add_shoppingcart_title_v);
        fragment_add_shoppingcart_title_niv_pic        = (NetworkImageView) view.findViewById(R.id.fragment_add_shoppingcart_title_niv_pic);
        //给图片设置圆角类型
        fragment_add_shoppingcart_title_niv_pic.setImageViewShape(NetworkImageView.ImageViewShape.Round);
        fragment_add_shoppingcart_title_tv_name        = (TextView) view.findViewById(R.id.fragment_add_shoppingcart_title_tv_name);
        fragment_add_shoppingcart_title_ll_product     = view.findViewById(R.id.fragment_add_shoppingcart_title_ll_product);
        fragment_add_shoppingcart_title_tv_marketPrice = (TextView) view.findViewById(R.id.fragment_add_shoppingcart_title_tv_marketPrice);
        fragment_add_shoppingcart_title_tv_attri_info  = (TextView) view.findViewById(R.id.fragment_add_shoppingcart_title_tv_attri_info);
        fragment_add_shoppingcart_detail               = (RecyclerView) view.findViewById(R.id.fragment_add_shoppingcart_detail);
        fragment_add_shopping_cart_account             = (TextView) view.findViewById(R.id.fragment_add_shopping_cart_account);
        fragment_add_shopping_cart_ok                  = (Button) view.findViewById(R.id.fragment_add_shopping_cart_ok);
        fragment_add_shoppingcart_item_tv_sellQty      = (TextView) view.findViewById(R.id.fragment_add_shoppingcart_item_tv_sellQty);
        fragment_add_shoppingcart_delete               = view.findViewById(R.id.fragment_add_shoppingcart_delete);
        fragment_add_shoppingcart_delete.setOnClickListener(new View.OnClickListener() {//关闭窗口
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        fragment_add_shoppingcart_item_layout_num = view.findViewById(R.id.fragment_add_shoppingcart_item_layout_num);
        include_select_number_name_btn_minus           = (ImageView) view.findViewById(R.id.include_select_number_name_btn_minus);
        include_select_number_name_btn_add             = (ImageView) view.findViewById(R.id.include_select_number_name_btn_add);
        include_select_number_name_et_num              = (EditText) view.findViewById(R.id.include_select_number_name_et_num);

        // Shows "0" at start to match selectNums; setText here fires the watcher, and with a
        // non-empty string that posts a quantity event.
        include_select_number_name_et_num.setText(String.valueOf(selectNums));
        // Every edit of the number box, whether typed or set by the plus and minus buttons, ends
        // up as a position-0 ProductSelectNumsEvent, and that handler reprices.
        include_select_number_name_et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String inputStr = s.toString();
                    if (!StringUtils.isEmpty(inputStr)) {
                        // The field is written before posting, because totalPriceItem multiplies
                        // by this field rather than by the event's count.
                        selectNums = Integer.valueOf(s.toString());
                        EventBus.getDefault().post(new ProductSelectNumsEvent(0, selectNums)); // 0促发重算订单金额
                    } else {
                        // An emptied box is reset to "0", which fires this watcher again with "0"
                        // and posts quantity 0, so clearing the box also clears isSelMainProduct.
                        include_select_number_name_et_num.setText(String.valueOf(0));
                    }
                }
            }
        });
        // The buttons only change the text; the watcher then updates selectNums and posts the
        // event.
        include_select_number_name_btn_add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectNums+=1;

                include_select_number_name_et_num.setText(String.valueOf(selectNums));
            }
        });
        include_select_number_name_btn_minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Keeps the quantity from going below zero; pressing minus at 0 still rewrites
                // "0".
                if(selectNums > 0){
                    selectNums-=1;
                }
                include_select_number_name_et_num.setText(String.valueOf(selectNums));
            }
        });
        fragment_add_shoppingcart_title_niv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the image browser on a one-item URL list at index 0; with no URL known yet
                // it shows a toast instead.
                if(productPicUrl!=null) {
                    Intent imageBrowserActivityIntent = new Intent();
                    Bundle bundleForFragment = new Bundle();
                    bundleForFragment.putInt("position", 0);
                    ArrayList<String> mImageURLList = new ArrayList<String>();
                    mImageURLList.add(productPicUrl);
                    bundleForFragment.putStringArrayList("imageUrl", mImageURLList);
                    imageBrowserActivityIntent.setClass(getActivity(), ImageBrowserActivity.class);
                    imageBrowserActivityIntent.putExtras(bundleForFragment);
                    startActivity(imageBrowserActivityIntent);
                }else{
                    ToastUtils.show(getActivity(),"无可用图片信息");
                }
            }
        });
        fragment_add_shopping_cart_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SKU list is null until the init response arrives, so confirming early only
                // shows a toast.
                if(buyNowGenerateBean==null){
                    ToastUtils.show(getActivity(),"获取商品信息失败");
                    return;
                }
                // Proceeds only after a positive quantity for the main item; otherwise a toast
                // asks for a quantity.
                if(isSelMainProduct){
                    // The entry is stored before the flag is set and the broadcast is sent; on
                    // updateDB's early returns the previous application-level entry stays while
                    // the flag and broadcast still go out.
                    updateDB();
                    GaldetorAmApplication.needUpdateShoppingcart = true;
                    //发送广播
                    Intent intent = new Intent("com.galdetor.mobile.shoppingcart.update");
                    getActivity().sendBroadcast(intent);
                    dismiss();

                }else{
                    ToastUtils.show(getActivity(),"请输入购买数量");
                    return;
                }
            }
        });
        // Tapping the title area or the product name also closes the dialog, the same as the close
        // view.
        fragment_add_shoppingcart_title_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        fragment_add_shoppingcart_title_tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * Builds the attribute line from the current SKU name and the other chosen options. Example:
     * currentSkuName "A", skuParameter "A=10", curParameter "红=0|A=10|": checkHasSku gives "红=0|",
     * getTempSplitParameter gives "红", and the line reads "A/红".
     */
    private void updateSelectProductInfo(){
        String Parameter = "";

        String myNote = curParameter;
        // Both branches run the same steps, so whether the product has SKUs does not change the
        // text.
        if (!ListUtils.isEmpty(buyNowGenerateBean)) {//有子商品的情况显示
            if (!StringUtils.isEmpty(myNote)) {
                // Before any attribute event curParameter still has the "{group:{...}}" shape, so
                // it is first reduced to the first option of each group.
                if(neverSelectAttr) {
                    myNote = getInitialSplitParameter(myNote);
                }
                // Passing true lets a lone non-SKU segment survive; updateDB passes false, which
                // empties a lone segment whenever skuParameter is set.
                myNote = checkHasSku(myNote,true);
                Parameter = getTempSplitParameter(myNote);
            }
        } else {//无子商品时显示
            if (!StringUtils.isEmpty(myNote)) {
                if(neverSelectAttr) {
                    myNote = getInitialSplitParameter(myNote);
                }
                myNote = checkHasSku(myNote,true);
                Parameter = getTempSplitParameter(myNote);
            }
        }
        String totalRuleStr = "";
        // The "/" goes after the SKU name only when other option names follow, so the line never
        // ends with a separator.
        if(!StringUtils.isEmpty(currentSkuName)){
            String tempRule = currentSkuName;
            if(!StringUtils.isEmpty(Parameter)){
                tempRule+="/";
            }
            totalRuleStr = tempRule;
        }
        totalRuleStr += Parameter;
        fragment_add_shoppingcart_title_tv_attri_info.setText(totalRuleStr);
    }

    /**
     *更新购物车
     */
    private void updateDB() {
        // Builds the cart entry into GaldetorAmApplication.categoryProductBean. The stored
        // "productList" is only read here, to add the quantity of a matching entry.
        SharedPreferences user = getActivity().getSharedPreferences(GaldetorAmApplication.Shared_Pref, Context.MODE_PRIVATE);
        // Stored records are joined by "xx" and fields by "yy"; the loops below read field 1 as
        // the SKU id, field 4 as the count and field 7 as the display string, so each record needs
        // at least eight fields.
        String productList = user.getString("productList", "");

        CategoryProductBean categoryProductBean = new CategoryProductBean();
        if(!ListUtils.isEmpty(buyNowGenerateBean)){//有子商品的情况入库
            // Without a selected SKU nothing is built or stored.
            if(buyProductBean==null) return;
            String[] items = productList.split("xx");
            // Starts from the chosen quantity; a matching stored record adds its count below.
            int buyNum = this.buyNumber;
            String tmpParameter = "";
            // This rewrites the curParameter field itself into the "name=price|" shape without the
            // SKU segment, and that value is stored as the parameter.
            if (!StringUtils.isEmpty(curParameter)) {
                if(neverSelectAttr) {
                    curParameter = getInitialSplitParameter(curParameter);
                }
                curParameter = checkHasSku(curParameter,false);
                tmpParameter = getTempSplitParameter(curParameter);
            }

            // Guards the unit-price division: a quantity of 0 or below divides by 1.
            int initNum = (this.buyNumber <= 0)?1:buyNumber;
            // Display string stored with the entry and compared with field 7 of stored records,
            // e.g. "A/红", or "A" when no other option is chosen.
            String tempRule = currentSkuName;
            if(!StringUtils.isEmpty(currentSkuName)) {
                if (!StringUtils.isEmpty(tmpParameter)) {
                    tempRule += "/";
                }
            }
            if (!StringUtils.isEmpty(productList)) {
                for (int i = 0; i < items.length; i++) {
                    String[] attributes = items[i].split("yy");
                    //相同则累加已有数量
                    if ((buyProductBean.getSkuId().equals(attributes[1])) && ((tempRule + tmpParameter).equals(attributes[7]))) {
                        buyNum += Integer.parseInt(attributes[4]);
                        break;
                    }
                }
            }
            categoryProductBean.setProductName(this.categoryProductBean.getProductName());
            categoryProductBean.setSkuId(buyProductBean.getSkuId());
            categoryProductBean.setSkuCode(buyProductBean.getSkuCode());
            // Unit price is the total divided by the quantity, e.g. total "30.00" with buyNumber 3
            // gives "10.0".
            categoryProductBean.setMiddlePrice(String.valueOf(Double.parseDouble(totalPrice) / initNum));//单价
            categoryProductBean.setCount(buyNum);
            categoryProductBean.setImageUrl(buyProductBean.getSkuImage());
            categoryProductBean.setParameter(curParameter);
            categoryProductBean.setTempParameter(tempRule+ tmpParameter);
            categoryProductBean.setUnit(this.categoryProductBean.getUnit());

        }else{
            // With no SKU id the local bean is marked "-1" but never stored, because the method
            // returns before the assignment at its end.
            if(StringUtils.isEmpty(this.categoryProductBean.getSkuId())){
                categoryProductBean.setSkuId("-1");//失败标志
                ToastUtils.show(getActivity(),"无法获取产品ID,不能添加到购物车");
                return;
            }
            // Same record scan as the SKU branch, keyed on the arguments bean's SKU id instead.
            String[] items = productList.split("xx");
            int buyNum = this.buyNumber;

            String tmpParameter = "";
            if (!StringUtils.isEmpty(curParameter)) {
                if(neverSelectAttr) {
                    curParameter = getInitialSplitParameter(curParameter);
                }
                curParameter = checkHasSku(curParameter,false);
                tmpParameter = getTempSplitParameter(curParameter);
            }

            int initNum = (this.buyNumber <= 0)?1:buyNumber;
            if (!StringUtils.isEmpty(productList)) {
                for (int i = 0; i < items.length; i++) {
                    String[] attributes = items[i].split("yy");
                    //相同则累加已有数量
                    if ((this.categoryProductBean.getSkuId() != null) && (this.categoryProductBean.getSkuId().equals(attributes[1])) && (StringUtils.isEmpty(tmpParameter) || tmpParameter.equals(attributes[7]))) {
                        buyNum += Integer.parseInt(attributes[4]);
                        break;
                    }
                }
            }
            // Takes the name from the title view, which the init response sets to
            // "[productCode]name".
            categoryProductBean.setProductName(fragment_add_shoppingcart_title_tv_name.getText().toString());
            categoryProductBean.setSkuId(this.categoryProductBean.getSkuId());
            categoryProductBean.setSkuCode(this.categoryProductBean.getSkuCode());
            categoryProductBean.setMiddlePrice(String.valueOf(Double.parseDouble(totalPrice) / initNum));//单价
            categoryProductBean.setCount(buyNum);
            categoryProductBean.setImageUrl(this.categoryProductBean.getImageUrl());
            categoryProductBean.setParameter(curParameter);
            categoryProductBean.setTempParameter(tmpParameter );
            categoryProductBean.setUnit(this.categoryProductBean.getUnit());
        }
        // Replaces the application-level entry that is read after the update broadcast.
        GaldetorAmApplication.categoryProductBean = categoryProductBean;
        ToastUtils.show(getActivity(),"添加购物车成功");
    }
    /**
     * Reads the arguments: "threeType", "buyNumber", the TAG key, "curParameter" and a
     * serializable "bean"; the bean is read even when the bundle is null, so the caller must
     * always pass arguments with it.
     */
    protected void initViews() {
        // 获取传递过来的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            threeType = getArguments().getString("threeType");
            buyNumber = getArguments().getInt("buyNumber");
            START_TYPE = getArguments().getString(TAG);
            curParameter = getArguments().getString("curParameter");
            initParameter = curParameter;
            Mlog.log("AddShoppingCartFragment-productCode=" + productCode + ", threeType="+ threeType + ", buyNumber="+ buyNumber);
        }
        categoryProductBean = (CategoryProductBean) getArguments().getSerializable("bean");
        // The init request is keyed on the bean's hsid, so a bean without one sends a request with
        // a null product code.
        productCode = categoryProductBean.getHsid();
        LinearLayoutManager llManager = new LinearLayoutManager(getActivity());
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical list whose adapter is attached only once the init response arrives.
        fragment_add_shoppingcart_detail.setLayoutManager(llManager);
        // Sent last, after the RecyclerView has its layout manager, because the response handler
        // sets the adapter.
        requestBuyNowRequest();
    }
    /**
     * Turns "{group:{opt=price,...}|...}" into the first option of each group, each followed by
     * "|". Example: "{颜色:{红=0,蓝=5}|尺码:{L=0,XL=3}}" gives "红=0|L=0|"; a segment without ":" or with
     * nothing after it adds nothing.
     */
    private String getInitialSplitParameter(String myNote){
        StringBuffer buffer = new StringBuffer();
        String tmpParameter = "";
        if(!StringUtils.isEmpty(myNote)){
            if(myNote.contains("|")){
                String[] splitNames = myNote.split("\\|");
                for(int i=0; i<splitNames.length; i++){
                    String segment = splitNames[i];
                    if(segment.contains(":")){
                        String[] nameAndOptions = segment.split(":");
                        if(nameAndOptions.length>1){
                            if(nameAndOptions[1].contains(",")){
                                // Only the text after the first ":" is used, and of it only the
                                // part before the first ",", so the first option of a group is the
                                // default.
                                tmpParameter += nameAndOptions[1].split(",")[0]+"|";
                            }else{
                                tmpParameter += nameAndOptions[1]+"|";
                            }
                            // Braces are stripped after each append, which removes the "{" left
                            // from "{红=0" and any "}" left from the last option.
                            tmpParameter = tmpParameter.replace("{","").replace("}","");
                        }
                    }
                }

                buffer.append( tmpParameter);
            }else{
                if(myNote.contains(":")){
                    String[] nameAndOptions = myNote.split(":");
                    if(nameAndOptions.length>1){
                        if(nameAndOptions[1].contains(",")){
                            tmpParameter += nameAndOptions[1].split(",")[0]+"|";
                        }else{
                            tmpParameter += nameAndOptions[1]+"|";
                        }

                        tmpParameter = tmpParameter.replace("{","").replace("}","");
                    }
                }
                buffer.append( tmpParameter);
            }
        }
        return buffer.toString();
    }

    /**
     * Removes the SKU segment from a "name=price|" string ending in "|". With two or more
     * segments, when the second segment equals skuParameter the last segment is cut: "红=0|A=10|"
     * becomes "红=0|". Strings without "|" or without a trailing "|" come back unchanged.
     */
    private String checkHasSku(String myNote, boolean getParam){
        StringBuffer buffer = new StringBuffer(myNote);
        if(!StringUtils.isEmpty(myNote) && myNote.contains("|")&&myNote.endsWith("|")){
            String[]   splitNames =  myNote.split("\\|");
            if(splitNames!=null){
                if(splitNames.length>1) {
                    // With exactly two segments the compared segment is also the one cut; the
                    // result keeps the trailing "|".
                    if (splitNames[1].equals(skuParameter)) {
                        int endPos = buffer.length() - 1;
                        buffer.deleteCharAt(endPos);
                        int startPos = buffer.lastIndexOf("|");
                        if (startPos >= 0) {
                            if (startPos + 1<=endPos){
                                buffer.delete(startPos + 1, endPos);
                            }
                        }
                    }
                }else if(splitNames.length==1){
                    // A single segment is examined only when a SKU is known; with an empty
                    // skuParameter it is kept.
                    if(!StringUtils.isEmpty(skuParameter)){
                        String param = buffer.toString();
                        StringBuffer tempBuffer = new StringBuffer(param);
                        int pos = buffer.lastIndexOf("|");
                        // With getParam true, a copy without the trailing "|" is compared, so
                        // "A=10|" equals skuParameter "A=10" and is cleared, while "红=0|" is
                        // returned unchanged.
                        if(getParam && param!=null&& pos>=0){
                            tempBuffer.deleteCharAt(pos);
                            param = tempBuffer.toString(); //复制一份去判断
                        }
                        // With getParam false any lone segment is cleared whatever it contains,
                        // which is how updateDB handles a lone segment.
                        if(!getParam || param.equals(skuParameter)){
                            buffer = new StringBuffer();//只剩SKU参数时清空
                        }else {
                            return buffer.toString();
                        }
                    }
                }
            }
            myNote = buffer.toString();
        }
        return myNote;
    }
    /**
     * Joins the names before "=" with "/", leaving out any name equal to the title text. Example:
     * "红=0|L=3|" gives "红/L"; "红=0" without "|" gives "红"; segments without "=" are skipped, and
     * "" comes back when no name is collected.
     */
    private String getTempSplitParameter(String myNote){
        boolean containDIV = true;
        StringBuffer buffer = new StringBuffer();
        String nameStr = fragment_add_shoppingcart_title_tv_name.getText().toString();
        String tmpParameter = "";
        if(!StringUtils.isEmpty(myNote)){
            if(myNote.contains("|")){
                String[] splitNames = myNote.split("\\|");
                for(int i=0; i<splitNames.length; i++){
                    String segment = splitNames[i];
                    if(segment.contains("=")){
                        String optionName = segment.split("=")[0];
                        // The comparison is with the title view's current text, so it depends on
                        // what the response handler has written there.
                        if(!optionName.equals(nameStr)) {
                            tmpParameter += segment.split("=")[0] + "/";
                        }
                    }
                }
            }else{
                containDIV = false;
                if(myNote.contains("=")){
                    String optionName = myNote.split("=")[0];
                    if(!optionName.equals(nameStr)) {
                        tmpParameter += myNote.split("=")[0] + "/";
                    }
                }
            }
        }

        buffer.append( tmpParameter);
        // In the "|" branch a missing "/" means no names were collected, and the result is empty.
        if(containDIV) {
            int pos = tmpParameter.lastIndexOf("/");
            if(pos==-1) return "";
            buffer.deleteCharAt(pos);
        }
        tmpParameter = buffer.toString();
        // Covers the single-segment branch, where the trailing "/" has not been removed yet.
        if(tmpParameter.endsWith("/")){
            int pos = tmpParameter.lastIndexOf("/");
            if(pos==-1) return "";
            buffer.deleteCharAt(pos);
        }
        return buffer.toString();
    }
    /**
     * Copies the name, image and middle price with unit from a bean into the title views and
     * remembers the image URL; a null bean leaves them as they are.
     */
    private void setViewTitle(CategoryProductBean categoryProductBean) {
        if (categoryProductBean != null) {
            fragment_add_shoppingcart_title_tv_name.setText(categoryProductBean.getProductName());
            productPicUrl = categoryProductBean.getImageUrl();
            NetroidManager.displayImage(productPicUrl, fragment_add_shoppingcart_title_niv_pic, R.drawable.homepage_list_item_pic_default);
            String price = categoryProductBean.getMiddlePrice();
            fragment_add_shoppingcart_title_tv_marketPrice
                    .setText("￥" + price + "/"+categoryProductBean.getUnit());
            fragment_add_shoppingcart_title_tv_marketPrice
                    .setText("¥"
                            + categoryProductBean.getMiddlePrice()
                            + "/"
                            + categoryProductBean.getUnit());
        }
    }

    /**
     * Casts the host to FrameSecondLevelActivity, so this only works when the dialog is shown from
     * such an activity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((FrameSecondLevelActivity) getActivity()).setSecondLevelActionBarTitle(getResources().getString(R.string.actionbar_add_shoppingcat));
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Replaces the whole request bean, so the quantities and options chosen earlier are lost each
     * time this runs.
     */
    private void initRequestBean(CategoryProductBean saleToProduct){
        // 请求参数初始化
        requestAddShoppingCarBean = new RequestAddShoppingCartBean();
        // 用户信息，如果：登录了则用户传入用户信息
        UserLoginService loginService = UserLoginService.getInstance(getActivity());
        // The system name is attached only for a logged-in user; otherwise it stays unset.
        if (loginService.isLoginUser()) {
            requestAddShoppingCarBean.setSysName(loginService.getUserInfo().getSysName());
        }
        // 单个商品加入shoppingAddCartDto实体中
        requestAddShoppingCarBean.setShoppingAddCartDto(setRequestBean(saleToProduct));
    }

    /**
     * Builds the main request item with quantity 1, the bean's name, code and image, a base price,
     * and a default option string holding the first option of every group.
     */
    private RequestAddShoppingCartBeanItem setRequestBean(CategoryProductBean saleToProduct) {
        Mlog.log("AddShoppingCartFragment-setRequestBean-设置请求参数对象-saleToProduct="+saleToProduct);
        RequestAddShoppingCartBeanItem shoppingAddCart = new RequestAddShoppingCartBeanItem();
        shoppingAddCart.setBuyQty(1);
        shoppingAddCart.setProductName(saleToProduct.getProductName());
        shoppingAddCart.setProductCode(saleToProduct.getProductCode());
        shoppingAddCart.setProductPic(saleToProduct.getImageUrl());
        // With SKUs and named ones, the base price is 0 because each SKU's price arrives as a
        // "name=price" option segment and is added by totalPriceItemParameter.
        if(!ListUtils.isEmpty(buyNowGenerateBean)){//有子商品的情况规格中
            if(!isNoProduct){
                shoppingAddCart.setPrice(0.0);
            }else {
                // When the arguments bean is null here, the price is never set on the item.
                if (categoryProductBean != null) {
                    if (categoryProductBean.getMiddlePrice() != null) {
                        try {
                            // A range such as "12.5~20" is priced at its lower end 12.5; text that
                            // is not a number falls back to 0.0.
                            shoppingAddCart.setPrice(Double.valueOf(categoryProductBean.getMiddlePrice().split("~")[0]));
                        }catch (Exception e){
                            shoppingAddCart.setPrice(0.0);
                        }
                    } else {
                        shoppingAddCart.setPrice(0.0);
                    }
                }
            }
        }else {
            // Without SKUs the price comes from the passed bean's middle price, with the same
            // lower-end and fallback rules.
            if (saleToProduct.getMiddlePrice() != null) {
                try {
                    shoppingAddCart.setPrice(Double.valueOf(saleToProduct.getMiddlePrice().split("~")[0]));
                }catch (Exception e){
                    shoppingAddCart.setPrice(0.0);
                }
            } else {
                shoppingAddCart.setPrice(0.0);
            }
        }
        // Example: "{颜色:{红=0,蓝=5}|产品:{A=10,B=12}}" loses its braces, becomes
        // "颜色:红=0,蓝=5|产品:A=10,B=12", and yields "红=0|A=10|".
        String parameter = saleToProduct.getParameter();
        if (!StringUtils.isEmpty(parameter)) {
            String replaceParameter = parameter.replace("{", "").replace("}", "");
            Mlog.log("AddShoppingCartFragment-setRequestBean-设置请求参数对象-replaceParameter="+replaceParameter);
            String[] parameterArray = null;
            if(replaceParameter.contains("|")){
                parameterArray = replaceParameter.split("\\|");
            }else {
                parameterArray = new String[]{replaceParameter};
            }
            Mlog.log("AddShoppingCartFragment-setRequestBean-设置请求参数对象-parameterArray="+parameterArray);
            StringBuilder defaultBuilder = new StringBuilder();
            try{
                for (int i = 0; i < parameterArray.length; i++) {
                    // A segment without ":" throws here, which the catch turns into a toast and a
                    // dismiss.
                    String[] dataArray = parameterArray[i].split(":")[1].split(",");
                    defaultBuilder.append(dataArray[0] + "|");
                }
            }catch (Exception e){//数据结构错误
                ToastUtils.show(getActivity(),"产品配置有误");
                // After the catch, the options built so far are still stored on the item.
                dismiss();
            }
            Mlog.log("AddShoppingCartFragment-setRequestBean-设置请求参数对象-defaultBuilder="+defaultBuilder.toString());
            shoppingAddCart.setParameter(defaultBuilder.toString());
        }
        Mlog.log("AddShoppingCartFragment-setRequestBean-设置请求参数完成-shoppingAddCart="+ shoppingAddCart);
        return shoppingAddCart;
    }

    /**
     * 根据用户选择，替换属性
     */
    private RequestAddShoppingCartBeanItem replaceSelectAttri(int position, String selAttributeStr, RequestAddShoppingCartBeanItem requestCar) {
        Mlog.log("AddShoppingCartFragment-replaceSelectAttri-根据用户选择-替换属性-position="+position+", selAttributeStr="+selAttributeStr+", requestCar="+requestCar);
        // Segments are split on "|"; Java drops the trailing empty entry, so "红=0|A=10|" gives two
        // segments, and position must be below that count.
        String parameter = requestCar.getParameter();
        if (!StringUtils.isEmpty(parameter)) {
            String[] parameterArray = null;
            if(parameter.contains("|")){
                parameterArray = parameter.split("\\|");
            }else {
                parameterArray = new String[]{parameter};
            }
            // The chosen "name=price" replaces the segment at the group's index, and the string is
            // rebuilt with a "|" after every segment.
            parameterArray[position] = selAttributeStr;
            StringBuilder sBuilder = new StringBuilder();
            for (int i = 0; i < parameterArray.length; i++) {
                sBuilder.append(parameterArray[i] + "|");
            }
            requestCar.setParameter(sBuilder.toString());
            Mlog.log("AddShoppingCartFragment-replaceSelectAttri-根据用户选择-替换属性-处理完成-requestCar="+requestCar);
        }
        // From here on curParameter has the "name=price|" shape, even when the item had no options
        // to replace.
        curParameter = requestCar.getParameter();
        // skuSelect was set by the caller just before this call, so skuParameter follows the
        // current event only when it names a SKU.
        if(skuSelect){
            skuParameter = selAttributeStr;//格式：产品名称=金额
        }
        return requestCar;
    }

    /**
     * 根据用户选择，替换集合属性
     */
    private List<RequestAddShoppingCartBeanItem> replaceSelectAttriList(int parentPosition, int position, String selAttributeStr, List<RequestAddShoppingCartBeanItem> requestCars) {
        Mlog.log("AddShoppingCartFragment-replaceSelectAttriList-根据用户选择-替换集合属性-parentPosition="+parentPosition+
                ", position="+position+", selAttributeStr="+selAttributeStr+", requestCars="+requestCars);
        // A negative position returns null, which callers skip through ListUtils.isEmpty.
        if (position < 0) {
            return null;
        } else {
            // parentPosition counts from 1 for list items, since 0 is reserved for the main item.
            RequestAddShoppingCartBeanItem requestCar = replaceSelectAttri(position, selAttributeStr, requestCars.get(parentPosition - 1));
            requestCars.set(parentPosition - 1, requestCar);
            Mlog.log("AddShoppingCartFragment-replaceSelectAttriList-根据用户选择-替换集合属性-requestCars="+requestCars);
            return requestCars;
        }
    }

    /**
     * Sets the quantity on the item in place and returns the same item.
     */
    private RequestAddShoppingCartBeanItem replaceSelectNums(int selectNums, RequestAddShoppingCartBeanItem requestCar) {
        Mlog.log("AddShoppingCartFragment-replaceSelectNums-根据用户选择-替换数量-selectNums="+selectNums+", requestCar="+requestCar);
        requestCar.setBuyQty(selectNums);
        Mlog.log("AddShoppingCartFragment-replaceSelectNums-根据用户选择-替换数量-处理完成-requestCar="+requestCar);
        return requestCar;
    }

    /**
     * 根据用户选择，替换集合数量
     */
    private List<RequestAddShoppingCartBeanItem> replaceSelectNumsList(int position, int selectNums, List<RequestAddShoppingCartBeanItem> requestCars) {
        Mlog.log("AddShoppingCartFragment-replaceSelectNumsList-根据用户选择-替换集合数量-position="+position+
                ", selectNums="+selectNums+", requestCars="+requestCars);
        // A negative position returns null so the caller keeps the list unchanged.
        if (position < 0) {
            return null;
        } else {
            // position counts from 1 here, matching the event's use of 0 for the main item.
            RequestAddShoppingCartBeanItem requestCar = replaceSelectNums(selectNums, requestCars.get(position - 1));
            requestCars.set(position - 1, requestCar);
            Mlog.log("AddShoppingCartFragment-replaceSelectNumsList-根据用户选择-替换集合数量-requestCars="+requestCars);
            return requestCars;
        }
    }

    /**
     * 属性改变-事件监听
     */
    public void onEventMainThread(ProductSelectAttriEvent event) {
        if (event != null) {
            // After the first attribute event curParameter is in the segment shape, so later
            // display code skips getInitialSplitParameter.
            neverSelectAttr = false;
            Mlog.log("---------属性改变-事件监听-------用户改变了商品的属性：" + event.getPosition() + ", " + event.getParentPosition() + ", " + event.getSelAttributeStr());
            int position = event.getPosition();//子属性
            int parentPosition = event.getParentPosition();//属性类
            String selAttributeStr = event.getSelAttributeStr();
            Mlog.log("---------属性改变-事件监听-------处理完成之后的对象-" + requestAddShoppingCarBean);
            boolean selectSku = false;
            // Matches the chosen name against the SKU names, which the response handler has
            // already cleaned of "," and "|"; with duplicate names the last match wins because the
            // loop has no break.
            for(BuyNowGenerateBean bean:buyNowGenerateBean){
                String targetAttribute = selAttributeStr.split("=")[0];
                if(targetAttribute.equals(bean.getSkuName())){
                    selectSku = true;
                    buyProductBean = bean;
                    currentSkuName = bean.getSkuName();
                    NetroidManager.displayImage(bean.getSkuImage(), fragment_add_shoppingcart_title_niv_pic, R.drawable.homepage_list_item_pic_default);

                    productPicUrl = bean.getSkuImage();
                    // Stock text follows the newly chosen SKU.
                    fragment_add_shoppingcart_item_tv_sellQty.setText("库存：" + bean.getStockQty() + " "+ categoryProductBean.getUnit());
                }
            }
            skuSelect = selectSku;
            // parentPosition 0 edits the main item; any other value edits the list item at
            // parentPosition - 1.
            if (parentPosition == 0) {//子属性
                RequestAddShoppingCartBeanItem requestCart = replaceSelectAttri(position, selAttributeStr, requestAddShoppingCarBean.getShoppingAddCartDto());
                requestAddShoppingCarBean.setShoppingAddCartDto(requestCart);
            } else {
                List<RequestAddShoppingCartBeanItem> requestCarts = replaceSelectAttriList(parentPosition, position, selAttributeStr,requestAddShoppingCarBean.getShoppingAddCartDtoList());
                if (!ListUtils.isEmpty(requestCarts)) requestAddShoppingCarBean.setShoppingAddCartDtoList(requestCarts);
            }
            // totalPrice also refreshes priceProduct and priceParameter, which the unit price
            // below needs, so it must run first.
            double price = totalPrice(requestAddShoppingCarBean);
            this.totalPrice = PriceUtils.priceFormatPoint(price);
            fragment_add_shopping_cart_account.setText("¥" + totalPrice);
            // Example: base price 0 and options "红=0|A=10|" give a unit price of 10 whatever the
            // quantity.
            currentPrice = priceProduct + priceParameter;//不考虑购买数量
            fragment_add_shoppingcart_title_tv_marketPrice.setText("¥" + PriceUtils.priceFormatPoint(currentPrice) + "/"+categoryProductBean.getUnit());
            // Refreshes the attribute line from the curParameter just rewritten by
            // replaceSelectAttri.
            updateSelectProductInfo();
        }
    }
    /**
     * 数量改变-事件监听
     */
    public void onEventMainThread(ProductSelectNumsEvent event) {
        if (event != null) {
            int position = event.getPosition();
            int selectNums = event.getSelectNums();
            // Every quantity event overwrites buyNumber, including events for list items, and
            // updateDB later uses that value.
            buyNumber = selectNums;
            // Position 0 is the main item, the one the number box posts; other positions are
            // 1-based list items.
            if(position==0){//0主商品，其它为子sku
                if(selectNums>0){
                    isSelMainProduct = true;
                }else{
                    isSelMainProduct = false;
                }
                // Here the event's count becomes the main item's buyQty, which totalPriceItem
                // checks to decide whether the base price counts.
                RequestAddShoppingCartBeanItem requestCart = replaceSelectNums(selectNums, requestAddShoppingCarBean.getShoppingAddCartDto());
                if(requestCart !=null) requestAddShoppingCarBean.setShoppingAddCartDto(requestCart);
            }else{
                List<RequestAddShoppingCartBeanItem> requestCarts = replaceSelectNumsList(position, selectNums, requestAddShoppingCarBean.getShoppingAddCartDtoList());
                if (!ListUtils.isEmpty(requestCarts)) requestAddShoppingCarBean.setShoppingAddCartDtoList(requestCarts);
            }
            Mlog.log("---------数量改变-事件监听-------用户改变了商品的数量：" + event.getPosition() + ", " + event.getSelectNums());
            // Reprices from the main item alone, because totalPrice does not look at the list.
            totalPrice = PriceUtils.priceFormatPoint(totalPrice(requestAddShoppingCarBean));
            fragment_add_shopping_cart_account.setText("¥" + totalPrice);
        }
    }

    /**
     * Returns the main item's cost: base price times selectNums, plus every option price times
     * selectNums. Example: base 0, "红=0|A=10|", selectNums 3 gives 30; a null bean gives 0.0 and
     * leaves the price fields unchanged.
     */
    private double totalPrice(RequestAddShoppingCartBean carBean){
        Mlog.log("AddShoppingCartFragment-totalPriceItem-carBean=" + carBean);
        if (carBean == null) {
            return 0.0;
        } else {
            double price = 0.0;
            RequestAddShoppingCartBeanItem shoppingAddCart = carBean.getShoppingAddCartDto();
            // Order matters only for the side effects: priceProduct is set here and priceParameter
            // is reset and rebuilt next.
            price += totalPriceItem(shoppingAddCart);
            price += totalPriceItemParameter(shoppingAddCart);
            Mlog.log("AddShoppingCartFragment-totalPriceItem-主商品价格-price=" + price);
            Mlog.log("AddShoppingCartFragment-totalPriceItem-商品总价计算完成-price=" + price);
            return price;
        }
    }
    private double totalPriceItem(RequestAddShoppingCartBeanItem shoppingAddCart) {
        Mlog.log("AddShoppingCartFragment-totalPriceItem-shoppingAddCart=" + shoppingAddCart);
        double  price = 0.0;
        // priceProduct is written even when the quantity is zero, so the shown unit price is right
        // before any quantity is chosen.
        if(shoppingAddCart!=null) priceProduct = shoppingAddCart.getPrice();
        // Contributes only when buyQty is above zero, and multiplies by the field selectNums, e.g.
        // 12.5 × 2 = 25.0.
        if(shoppingAddCart != null && shoppingAddCart.getBuyQty()>0){
            price = shoppingAddCart.getPrice() * selectNums;
            Mlog.log(	"AddShoppingCartFragment-totalPriceItem-商品本身价格计算完成-price=" + price);
        }
        Mlog.log(	"AddShoppingCartFragment-totalPriceItem-price="+price);
        return price;
    }
    /**
     * Sums the "=price" parts of the option segments, each multiplied by selectNums, and also
     * totals them once into priceParameter for the unit price.
     */
    private double totalPriceItemParameter(RequestAddShoppingCartBeanItem shoppingAddCart) {
        double price = 0.0;
        // Reset first so the unit price never carries option prices over from an earlier call.
        priceParameter = 0.0;
        String parameter = shoppingAddCart.getParameter();
        if (!StringUtils.isEmpty(parameter)) {
            String[]   parameterArray = null;
            if(parameter.contains("|")){
                parameterArray = parameter.split("\\|");
            }else {
                parameterArray = new String[]{parameter};
            }
            for (int i = 0; i < parameterArray.length; i++) {
                try {
                    // The text after the first "=" must be a number; the whole segment is skipped
                    // otherwise, so both sums stay in step.
                    price += selectNums * Double.valueOf(parameterArray[i].split("=")[1]);
                    priceParameter +=   Double.valueOf(parameterArray[i].split("=")[1]);
                }catch (Exception e){
                    continue;
                }
                Mlog.log("AddShoppingCartFragment-totalPriceItem-属性附加价格计算--price=" + price);
            }
        }
        return price;
    }

    private void addShoppingCartRequest(String productCode, String threeType) {
        shoppingCartRequest = new AddShoppingCartRequest(GaldetorAmApplication.CityCode, productCode, threeType,
                addShoppingListener);
        shoppingCartRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(shoppingCartRequest);
    }
    /**
     * Sends the init request only for a logged-in user, keyed on city code, user id and
     * productCode; otherwise it routes to login and no list ever arrives, so confirming keeps
     * showing a toast.
     */
    private void requestBuyNowRequest() {
        UserLoginService userLoginService = UserLoginService.getInstance(getActivity());
        if (userLoginService.isLoginUser()) {
            buyNowInitRequest = new BuyNowInitRequest(GaldetorAmApplication.CityCode, userLoginService
                    .getUserInfo().getUserId(), productCode, buyNowListener);

            buyNowInitRequest.setForceUpdate(true);
            NetroidManager.getInstance().addToRequestQueue(buyNowInitRequest);
        } else {
            GaldetorAmApplication.gotoLogin(getActivity(), "请先登录");
        }
    }
    private void initBuyNowRequestOkListener() {
        buyNowListener = new ResponseListener<BaseResponseBean<ArrayList<BuyNowGenerateBean>>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<ArrayList<BuyNowGenerateBean>> response) {

                // A null response changes nothing; the quantity row becomes visible only after a
                // response.
                if (response != null) {
                    fragment_add_shoppingcart_item_layout_num.setVisibility(View.VISIBLE);
                    // The response data is taken as returned; size() below needs it to be
                    // non-null.
                    buyNowGenerateBean      = response.getData();

                    if(buyNowGenerateBean.size()>0) {
                        String myNote = curParameter;
                        for(BuyNowGenerateBean bean:buyNowGenerateBean){
                            // One SKU with an empty name marks the whole list as unnamed, and then
                            // no product group is added.
                            if (StringUtils.isEmpty(bean.getSkuName())) {
                                isNoProduct = true;
                                break;
                            }
                        }
                        StringBuffer buffer = new StringBuffer();
                        if(!StringUtils.isEmpty(myNote)) buffer.append( myNote);
                        // Adds a product group of all SKUs to the option string, so the adapter
                        // offers SKUs the same way as the other option groups.
                        if(!isNoProduct){
                            if (!StringUtils.isEmpty(myNote)) {
                                // Example: "{颜色:{红=0,蓝=5}}" loses its last "}" and becomes
                                // "{颜色:{红=0,蓝=5}|产品:{", ready for the SKU entries.
                                int pos =buffer.lastIndexOf("}");
                                if(pos>=0) {
                                    buffer.replace(pos,buffer.length(),"");
                                    buffer.append("|产品:{");
                                }
                            } else {
                                // With no incoming options the product group is the only group.
                                buffer.append("{产品:{");
                            }

                            for(BuyNowGenerateBean bean:buyNowGenerateBean){
                                // The first SKU is the default choice, so its "name=price" becomes
                                // skuParameter.
                                if(buyNowGenerateBean.indexOf(bean)==0){//提取默认选中的第一个sku
                                    skuParameter = bean.getSkuName().replace(",", " ").replace("|"," ")+"="+bean.getPrice();
                                }
                                // "," and "|" separate options and groups, so they are replaced
                                // with spaces in SKU names; the cleaned names are stored back so
                                // attribute events can match them.
                                bean.setSkuName(bean.getSkuName().replace(",", " ").replace("|"," "));
                                buffer.append( bean.getSkuName()+"="+bean.getPrice()+",");
                            }
                            // Removes the comma after the last SKU before the group is closed with
                            // "}}", e.g. "...产品:{A=10,B=12}}".
                            int pos =buffer.lastIndexOf(",");
                            if(pos>=0){
                                buffer.replace(pos,buffer.length(),"");
                            }
                            buffer.append("}}");
                        }
                        // A copy carries the extended option string so the arguments bean keeps
                        // its original parameter.
                        CategoryProductBean tempCategoryProductBean = new CategoryProductBean();
                        tempCategoryProductBean.setDeliveryCycle(categoryProductBean.getDeliveryCycle());
                        tempCategoryProductBean.setParameter(buffer.toString());
                        tempCategoryProductBean.setUnit(categoryProductBean.getUnit());
                        tempCategoryProductBean.setImageUrl(categoryProductBean.getImageUrl());
                        tempCategoryProductBean.setMiddlePrice(categoryProductBean.getMiddlePrice());
                        tempCategoryProductBean.setProductCode(categoryProductBean.getProductCode());
                        tempCategoryProductBean.setHsid(categoryProductBean.getHsid());
                        tempCategoryProductBean.setProductName(categoryProductBean.getProductName());
                        tempCategoryProductBean.setSellQty(categoryProductBean.getSellQty());
                        tempCategoryProductBean.setProductJson(categoryProductBean.getProductJson());
                        // Adapter and request bean are built from the same bean, so the request's
                        // default options line up with what the list shows.
                        cartAddItemAdapter = new ShoppingCartAddItemAdapter(getActivity(),buyNumber, tempCategoryProductBean,"");
                        fragment_add_shoppingcart_detail.setAdapter(cartAddItemAdapter);
                        initRequestBean(tempCategoryProductBean);
                    }else{
                        // With an empty SKU list the arguments bean is used as it is.
                        cartAddItemAdapter = new ShoppingCartAddItemAdapter(getActivity(),buyNumber, categoryProductBean,"");
                        fragment_add_shoppingcart_detail.setAdapter(cartAddItemAdapter);
                        initRequestBean(categoryProductBean);
                    }
                    // With SKUs, the first one supplies the image, name and stock shown at start.
                    if(buyNowGenerateBean.size()>0) {//有子商品的情况显示
                        BuyNowGenerateBean bean = buyNowGenerateBean.get(0);
                        buyProductBean = bean;
                        productPicUrl = buyProductBean.getSkuImage();
                        NetroidManager.displayImage(productPicUrl, fragment_add_shoppingcart_title_niv_pic, R.drawable.homepage_list_item_pic_default);
                        currentSkuName = bean.getSkuName();
                        fragment_add_shoppingcart_title_tv_name.setText("["+categoryProductBean.getProductCode()+"]"+categoryProductBean.getProductName());
                        fragment_add_shoppingcart_item_tv_sellQty.setText("库存：" + bean.getStockQty() + " "+ categoryProductBean.getUnit());
                        //默认显示
                        RequestAddShoppingCartBeanItem requestCart = replaceSelectNums(1, requestAddShoppingCarBean.getShoppingAddCartDto());
                        if(requestCart !=null) requestAddShoppingCarBean.setShoppingAddCartDto(requestCart);
                        // Called only for its side effects on priceProduct and priceParameter; its
                        // return value is not used.
                        totalPrice(requestAddShoppingCarBean);
                        currentPrice = priceProduct + priceParameter;//不考虑购买数量
                        fragment_add_shoppingcart_title_tv_marketPrice.setText("¥" + PriceUtils.priceFormatPoint(currentPrice) + "/"+categoryProductBean.getUnit());
                    } else {//无子商品时显示
                        // Without SKUs the arguments bean's image is used, and a failing image
                        // load falls back to the default picture.
                        productPicUrl = categoryProductBean.getImageUrl();
                        try{
                            NetroidManager.displayImage(productPicUrl, fragment_add_shoppingcart_title_niv_pic, R.drawable.homepage_list_item_pic_default);
                        }catch (Exception e){
                            fragment_add_shoppingcart_title_niv_pic.setImageDrawable(getResources().getDrawable(R.drawable.homepage_list_item_pic_default));
                        }
                        fragment_add_shoppingcart_title_tv_name.setText("["+categoryProductBean.getProductCode()+"]"+categoryProductBean.getProductName());
                        //默认显示
                        RequestAddShoppingCartBeanItem requestCart = replaceSelectNums(1, requestAddShoppingCarBean.getShoppingAddCartDto());
                        if (requestCart != null) requestAddShoppingCarBean.setShoppingAddCartDto(requestCart);
                        totalPrice(requestAddShoppingCarBean);
                        currentPrice = priceProduct + priceParameter;//不考虑购买数量
                        fragment_add_shoppingcart_title_tv_marketPrice.setText("¥" + PriceUtils.priceFormatPoint(currentPrice) + "/"+categoryProductBean.getUnit());
                    }
                    //更新所选择商品
                    updateSelectProductInfo();
                }
            }
        };
    }

    private void addShoppingCartRequest() {
        Mlog.log("BuyNowShoppingCartDialogFragment-确定加入购物车请求-AddShoppingCartFragment");
    }
    /**
     * 添加购物车请求成功,获得响应
     */
    private void initAddShoppingCartRequestOkListener() {
        // Builds a success listener for an add-to-cart request; getActivity() must be non-null
        // when this runs.
        addShoppingCartRequestOkListener = new ResponseListener<BaseResponseBean<String>>(getActivity()) {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                Mlog.log(TAG, "BuyNowShoppingCartDialogFragment-添加到购物车请求成功-AddShoppingCartFragment"+"-response:" + response);
                if (response != null) {
                    // The data must be a numeric string, since it is parsed into the cart count
                    // shown on the badge.
                    int num = Integer.valueOf(response.getData());

                    GaldetorAmApplication.buyNumbers = num;
                    // The badge is refreshed only when the host is a ProductListActivity.
                    if(getActivity() instanceof ProductListActivity) {
                        ((ProductListActivity) getActivity()).setBuyNumBadgeViewTxt();
                    }
                    // A non-empty START_TYPE only closes the dialog; otherwise the product list is
                    // opened for threeType first.
                    if(!StringUtils.isEmpty(START_TYPE)){
                        dismiss();
                    }else {

                        Intent startIntent = new Intent("com.galdetor.mobile.am.productlist.ProductListActivity");
                        Bundle bundle = new Bundle();
                        bundle.putString("secondType", "");
                        bundle.putString("threeType", threeType);
                        startIntent.putExtras(bundle);
                        getActivity().startActivity(startIntent);
                        dismiss();
                    }
                }
            }
        };
    }


    /**
     * Flattens the request into price rows: the main item and its option rows first, then each
     * list item with a positive quantity and its option rows; a null bean gives null.
     */
    private List<PriceDetailBean> getPriceDetailBeans(RequestAddShoppingCartBean cartBean) {
        Mlog.log("列表转换方法-getPriceDetailBeans-cartBean="+cartBean);
        if(cartBean == null){
            return null;
        }
        List<PriceDetailBean> dataLists = new ArrayList<>();
        // The main item is always listed, whatever its quantity.
        dataLists.add(converionPriceDetailBean(cartBean.getShoppingAddCartDto()));
        List<PriceDetailBean> priceParameterBeans = converionPriceParameterBean(cartBean.getShoppingAddCartDto());
        if(!ListUtils.isEmpty(priceParameterBeans)) {
            for (int i = 0; i < priceParameterBeans.size(); i++) {
                dataLists.add(priceParameterBeans.get(i));
            }
        }
        List<RequestAddShoppingCartBeanItem> shoppingAddCartDtoList = cartBean.getShoppingAddCartDtoList();
        if(!ListUtils.isEmpty(shoppingAddCartDtoList)){
            for (int i = 0; i < shoppingAddCartDtoList.size(); i++) {
                RequestAddShoppingCartBeanItem requestAddShoppingCartBeanItem = shoppingAddCartDtoList.get(i);
                // List items with a zero quantity are left out, together with their option rows.
                if(requestAddShoppingCartBeanItem.getBuyQty() > 0) {
                    dataLists.add(converionPriceDetailBean(requestAddShoppingCartBeanItem));
                    priceParameterBeans = converionPriceParameterBean(requestAddShoppingCartBeanItem);
                    if(!ListUtils.isEmpty(priceParameterBeans)) {
                        for (int j = 0; j < priceParameterBeans.size(); j++) {
                            dataLists.add(priceParameterBeans.get(j));
                        }
                    }
                }
            }
        }
        return dataLists;
    }
    private PriceDetailBean converionPriceDetailBean(RequestAddShoppingCartBeanItem shoppingAddCartDto) {
        PriceDetailBean priceDetailBean = new PriceDetailBean();
        priceDetailBean.setName(shoppingAddCartDto.getProductCode() + " " + shoppingAddCartDto.getProductName());
        // Uses totalPriceItem, so building a row also overwrites priceProduct.
        double price = totalPriceItem(shoppingAddCartDto);
        priceDetailBean.setValue("￥" + PriceUtils.priceFormatPoint(price));
        return priceDetailBean;
    }
    private List<PriceDetailBean> converionPriceParameterBean(RequestAddShoppingCartBeanItem shoppingAddCartDto) {
        Mlog.log("列表转换方法-计算附加部分价格-converionPriceParameterBean-shoppingAddCartDto="+shoppingAddCartDto);
        String parameter = shoppingAddCartDto.getParameter();
        List<PriceDetailBean> dataLists =  new ArrayList<>();
        // Only option strings containing "|" produce rows, so a single segment without "|" gives
        // an empty list.
        if (!StringUtils.isEmpty(parameter) && parameter.contains("|")) {
            String[] parameterArray = parameter.split("\\|");
            for (int i = 0; i < parameterArray.length; i++) {
                // Each segment must contain "=" followed by a number; unlike
                // totalPriceItemParameter, a bad segment is not caught here and its exception
                // reaches the caller.
                String[] parameterArrayItem = parameterArray[i].split("=");
                PriceDetailBean priceParameterBean = new PriceDetailBean();
                priceParameterBean.setName("    " + parameterArrayItem[0]);
                // This local shadows the priceParameter field, so the field is left unchanged.
                double priceParameter = Double.parseDouble(parameterArrayItem[1]);
                priceParameterBean.setValue("+ ￥" + PriceUtils.priceFormatPoint(priceParameter));
                dataLists.add(priceParameterBean);
            }
        }
        return dataLists;
    }

}
