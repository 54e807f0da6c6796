/*
 * Builds the POST that submits a cart commit list for a user, sent to the freight URL under
 * transaction code FR002. The constructor computes the parameter map with the static helper before
 * calling super. parse then turns the response body into an AddCartCallbackBean.
 */
package com.galdetor.mobile.am.shoppingcart.request;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.GaldetorBasePostRequest;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.shoppingcart.bean.AddCartCallbackBean;
import com.galdetor.mobile.am.shoppingcart.bean.ShoppingcartCommitListBean;

import java.util.HashMap;
import java.util.Map;

public class AddCartRequest extends GaldetorBasePostRequest<AddCartCallbackBean> {

   public AddCartRequest(String cityCode, String uid, ShoppingcartCommitListBean commitListBean,
                         Listener<BaseResponseBean<AddCartCallbackBean>> listener) {
      super(cityCode,
            ConstantsNetInterface.getFreightURL(), setAddCartRequestParams(commitListBean,uid),
            "FR002", listener);

      Mlog.log("确定加入购物车请求-" + commitListBean);
      Mlog.log("url:" + ConstantsNetInterface.getFreightURL());
      Mlog.log("transcode:FR002");
   }

   /**
    * 设置加入购物车请求所需要的参数
    *
    * @return
    */
   private static Map<String, String> setAddCartRequestParams(ShoppingcartCommitListBean commitListBean,String uid) {
      Map<String, String> requestPramas = new HashMap<String, String>();
      if (commitListBean != null) {
         String carBeanStr = GsonUtil.objectToJson(commitListBean);
         requestPramas.put("receiveFreightDto", carBeanStr);
         requestPramas.put("userId", uid);
      }
      Mlog.log("确定加入购物车请求-requestPramas map:" + requestPramas);
      return requestPramas;
   }

   /**
    * 解析请求返回数据
    */
   @Override
   protected AddCartCallbackBean parse(String content)
           throws NetroidError {
      Mlog.log("确定加入购物车请求-requestPramas content:" + content);

      // Stays null when StringUtils.isEmpty reports the content empty, so the listener must accept
      // a null result; otherwise it holds what GsonUtil.jsonToBean returns.
      AddCartCallbackBean callbackBean = null;

      if (!StringUtils.isEmpty(content)) {
         callbackBean = GsonUtil.jsonToBean(content,
               AddCartCallbackBean.class);
      }
      return callbackBean;
   }
}
