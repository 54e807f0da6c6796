/*
 * Feeds product rows into a RecyclerView and handles their clicks. onCreateViewHolder inflates
 * each row, captures the adapter-wide context and records the image's original layout params.
 * onBindViewHolder then fills name, code, brand, image and a market or agent price, resizing the
 * image for three specific threeType values. The add-to-cart button remembers the chosen quantity
 * per product code, checks it against stock and posts a ProductListAddShoppingCartEvent on
 * EventBus. Name and image clicks open ProductDetailFragment.
 */
package com.galdetor.mobile.am.productsort.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galdetor.mobile.R;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.mobile.am.frame.utils.FrameUtils;
import com.galdetor.mobile.am.loginpage.service.UserLoginService;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.productdetail.ProductDetailFragment;
import com.galdetor.mobile.am.productlist.bean.ProductListBean;
import com.galdetor.mobile.am.productlist.event.ProductListAddShoppingCartEvent;
import com.galdetor.mobile.am.productlist.holder.ProductListItemHolder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListItemHolder> {


    /**
     * Stored as the caller's list, so setProductListBean changes the caller's beans directly.
     */
    private ArrayList<ProductListBean> listBeans;
    /**
     * Keyed by product code and filled when add-to-cart is clicked, so a rebound row can restore
     * the quantity last used for that product.
     */
    private HashMap<String,Integer> selNumberMaps = new HashMap<>();
    /**
     * Keyed by image view, so each recycled holder can get back the layout params it had before
     * any resize.
     */
    private HashMap<View, ViewGroup.LayoutParams> defaultPicParams = new HashMap<>();
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder for resources and the login service,
     * so binding relies on creation having run first.
     */
    private Context context;

    public ProductListAdapter(ArrayList<ProductListBean> listBeans){
        this.listBeans= listBeans;
    }

    @Override
    public ProductListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        View convertView = LayoutInflater.from(context).inflate(R.layout.activity_product_list_item, parent, false);
        ProductListItemHolder holder = new ProductListItemHolder(convertView);
        // Captured before any bind can replace them; the else branch in onBindViewHolder uses them
        // to undo the enlarged size on reuse.
        defaultPicParams.put(holder.activity_product_list_item_niv_pic, holder.activity_product_list_item_niv_pic.getLayoutParams());
        return holder;
    }

    /**
     * 设置选择数量
     *
     * @param position
     * @param currentNumber
     */
    public void setProductListBean(int position, int currentNumber) {
        // Positions at or past the end are ignored.
        if (position < listBeans.size()) {
            listBeans.get(position).setCurrentSelectNumber(currentNumber);
        }
    }
    /**
     * 获取当前选择商品数量
     *
     * @param position
     * @return
     */
    public int getProductSelectNum(int position) {
        // A position at or past the end reports 0 instead of throwing.
        if (position < listBeans.size()) {
            return listBeans.get(position).getCurrentSelectNumber();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final ProductListItemHolder holder, final int position) {


        final ProductListBean bean = listBeans.get(position);
        if (bean != null) {

            Integer selectNum = selNumberMaps.get(bean.getProductCode());
            // A missing or zero stored value leaves the selector's current value unchanged.
            if(selectNum !=null && selectNum>0) {
                holder.activity_product_list_item_snv_num.setDefaultValue(selectNum);
            }
            holder.activity_product_list_item_snv_num.setupController(ProductListAdapter.this, position);
            holder.activity_product_list_item_snv_num.setTag(position);//用于数量的监听回调

            //特定类型产品修改图片尺寸
            if ("@!@3005".equals(bean.getThreeType()) || "@!@3006".equals(bean.getThreeType()) || "@!@3007".equals(bean.getThreeType())) {
                int width = context.getResources().getDimensionPixelOffset(R.dimen.fragment_homepage_listitem_img_width);
                int height = context.getResources().getDimensionPixelOffset(R.dimen.fragment_homepage_listitem_img_height);
                // Width comes from the dimen and height is the dimen height times 1.7, truncated;
                // for example, a 100 px dimen gives 170 px.
                holder.activity_product_list_item_niv_pic.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) (height * 1.7)));
            } else if (defaultPicParams.get(holder.activity_product_list_item_niv_pic) != null) {
                holder.activity_product_list_item_niv_pic.setLayoutParams(defaultPicParams.get(holder.activity_product_list_item_niv_pic));
            }

            //设置保留状态
            if (holder.activity_product_list_item_snv_num.include_select_number_name_et_num != null) {
                // Shows the bean's currentSelectNumber, the value kept by setProductListBean, not
                // the selNumberMaps entry.
                holder.activity_product_list_item_snv_num.include_select_number_name_et_num.setText(String.valueOf(getProductSelectNum(position)));
            }
            NetroidManager.displayImage(bean.getImageUrl(), holder.activity_product_list_item_niv_pic, R.drawable.homepage_list_item_pic_default);
            holder.activity_product_list_item_tv_name.setText(bean.getProductName());
            holder.activity_product_list_item_tv_productcode.setText(bean.getProductCode());
            holder.activity_product_list_item_tv_brandName.setText(bean.getBrandName());
            //商品列表默认展示市场价
            String marketPrice = "￥" + PriceUtils.priceFormatPoint(Double.parseDouble(bean.getMarketPrice())) + "/" + bean.getUnit();

            //如果是代理商，展示的是代理商价格
            if (UserLoginService.getInstance(context).isAgentPrice()) {
                // Agent users see the agent price instead, which is parsed the same way and so
                // must also be numeric.
                marketPrice = "￥" + PriceUtils.priceFormatPoint(Double.parseDouble(bean.getAgentPrice())) + "/" + bean.getUnit();
            }
            holder.activity_product_list_item_tv_marketPrice.setText(marketPrice);

            //加入购物车按钮
            holder.activity_product_list_item_btn_add.setTag(holder);
            holder.activity_product_list_item_btn_add.setTag(R.id.id_activity_product_list_item_btn_add, listBeans.get(position));
            //加入购物车事件回调
            holder.activity_product_list_item_btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductListItemHolder productListItemHolder = (ProductListItemHolder) view.getTag();
                    Mlog.log("ProductListAdapter-加入购物车按钮事件触发-productListItemHolder=" + productListItemHolder);
                    // The quantity is remembered before the stock check, so it is kept even when
                    // the add is refused.
                    selNumberMaps.put(bean.getProductCode(), holder.activity_product_list_item_snv_num.getDefaultValue());

                    int defaultValue = productListItemHolder.activity_product_list_item_snv_num.getDefaultValue();
                    //库存判断
                    if (defaultValue <= bean.getSellQty()) {
                        MobclickAgent.onEvent(view.getContext(),"addingFromList", bean.getProductName()+bean.getProductCode());
                        // Subscribers receive the bean, the quantity and the image view; the cart
                        // itself is not changed here.
                        EventBus.getDefault().post(new ProductListAddShoppingCartEvent(bean, defaultValue, productListItemHolder.activity_product_list_item_niv_pic));
                    } else {
                        ToastUtils.show(view.getContext(), "当前库存不足！");
                    }

                }
            });

            //点击事件回调
            holder.activity_product_list_item_tv_name.setOnClickListener(new HolderClickListener(bean));
            holder.activity_product_list_item_niv_pic.setOnClickListener(new HolderClickListener(bean));

        }

    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(listBeans) ? 0 : listBeans.size();
    }

    /**
     * 产品点击事件监听
     */
    private class HolderClickListener implements View.OnClickListener {

        ProductListBean bean;

        public HolderClickListener(ProductListBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            // The image and the name share one branch; clicks from any other view id do nothing.
            switch (view.getId()) {
                case R.id.activity_product_list_item_niv_pic:
                case R.id.activity_product_list_item_tv_name:
                    Mlog.log("商品列表界面点击了商品详情");
                    //跳转商品详情
                    String threeType = bean.getThreeType();
                    String productCode = bean.getProductCode();
                    Bundle bundleForFragment = new Bundle();
                    // The detail screen is opened with the product code and threeType under these
                    // two keys.
                    bundleForFragment.putString("productCode", productCode);
                    bundleForFragment.putString("threeType", threeType);
                    FrameUtils.openFrameSecondLevelActivity(view.getContext(), ProductDetailFragment.class, bundleForFragment);
                    break;
            }
        }
    }

}
