/*
 * Assembles full request URLs for the app's server endpoints by joining a base address with fixed
 * endpoint paths. The base is the JVM system property galdetor.server when it is set; otherwise it
 * is the Server_Url entry picked by Server_Url_Index. A few getters also append the VERSION
 * suffix. The search-results URL follows its own rule and ignores the index. Every getter reads
 * the property and the index at call time, so changing either one affects only later calls.
 */
package com.galdetor.mobile.am.commoncomponents.constants;

public class ConstantsNetInterface {
	/**
	 * 用户注册
	 */
	public static final String REGIST = "/app/data/api/register" ;
	/**
	 * 用户登录
	 */
	public static final String LOGIN = "/app/data/api/logon" ;
	/**
	 * 验证码
	 */
	public static final String CERTIFICATE = "/app/data/api/certificate" ;
	/**
	 * 会员
	 */
	public static final String MEMBER = "/app/data/api/member" ;
    
    /**
     * 获取城市接口
     */
    public static final String CITY = "/app/data/api/city" ;
	/**
	 * 获取消息推送
	 */
	public static final String MSGCENTER = "/app/data/api/msgcenter" ;
	/**
	 * 获取搜索
	 */
	public static final String SEARCH = "/app/data/api/search" ;
	/**获取搜索后的商品列表
	 * 
	 */
	public static final String SEARCH_LIST="/search/info";
	/**
	 * 购物车
	 */
	public static final String SHOPPING = "/app/data/api/shopping" ;
	/**
	 * 运费查询
	 */
	public static final String FEIGHT = "/app/data/api/fregiht" ;
	/**
	 * 数据字典
	 */
	public static final String DICTIONARY = "/app/data/api/dict" ;
	/**
	 * 商品列表
	 */
	public static final String PRODUCTS_LIST = "/app/data/api/product" ;
	/**
	 * 我的积分
	 */
	public static final String MALL_POINTS = "/app/data/api/point" ;
	/**
	 * 首页
	 */
	public static final String NEW_HOME = "/app/data/api/home" ;
	/**
	 * 优惠券
	 */
	public static final String COUPONS = "/app/data/api/coupons" ;
	/**
	 * 上传图片
	 */
	public static final String UPLOAD_IMAGS = "/app/data/api/order/v1" ;
	/**
	 * 订单
	 */
	public static final String ORDER = "/app/data/api/order" ;
	/**
	 * 会员信息
	 */
	public static final String UPLOAD_MEMBERINFO_URL = "/app/data/api/memberInformation" ;
	/**
	 * 下订单
	 */
	public static final String UPLOAD_COMMIT_URL = "/app/data/api/createImgOrder" ;

	/**
	 * 退款申请
	 */
	public static final String REFUND_APPLY = "/app/data/api/refundapply" ;
	
	/**
	 * 强制更新
	 */
	public static final String FORCED_UPDATE = "/app/data/api/version" ;
	
	/*
	 * 上传 推送id XG_URL
	 */
	private static final String XG_URL = "/app/data/api/userToken";
	
	/**
	 * Suffix appended only by the product list, shopping cart, order and home getters; for
	 * example, PRODUCTS_LIST becomes "/app/data/api/product/v1".
	 */
	private static final String VERSION = "/v1";

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	// 接口地址 //
	// ////////////////////////////////////////////////////////////////////////////////////////////////
	
	// 日常 测试
	private static final String DEBUG_Server_Url_Test = "http://192.168.0.3:8080/platform/" ;
	private static final String DEBUG_Server_Url_Other = "http://192.168.0.111/platform/";
	private static final String DEBUG_Server_Url_SEARCH_Test = "http://192.168.1.3/platformrms/search/infoNew" ;
	
	// 测试 测试
	private static final String RELEASE_Server_Url_Product_Test = "http://shop.example/platform_test";
	
	private static final String DEBUG_Server_Url_Liwenjun = "http://192.168.1.61:8181/platform" ;
	private static final String DEBUG_Server_Url_Yangweixin = "http://192.168.1.19:8181/platform" ;
	private static final String DEBUG_Server_Url_Liuzhengyang = "http://192.168.1.8:8181/platform" ;
	
	
	
	// 生产
	private static final String RELEASE_Server_Url_Product = "http://www.shop.example/platform_new" ;
	private static final String RELEASE_Server_Url_SEARCH = "http://www.shop.example/platformrms/search/infoNew";

	/**
	 * Same address as the production entry, so indexes 0 and 7 resolve to the same base.
	 */
	private static final String RELEASE_Server_Url_Product_Log = "http://www.shop.example/platform_new" ;
	
	
	/**
	 * Public and mutable; it picks the base address from Server_Url when no galdetor.server
	 * property is set, and it must stay between 0 and 7.
	 */
	public static int Server_Url_Index = 0 ;
	
	/**
	 * Order matters because Server_Url_Index picks entries by position: index 0 is the production
	 * base and index 1 the hosted test base.
	 */
	private static final String[] Server_Url = new String[]{	
		RELEASE_Server_Url_Product,RELEASE_Server_Url_Product_Test,DEBUG_Server_Url_Test,DEBUG_Server_Url_Liwenjun,DEBUG_Server_Url_Yangweixin,DEBUG_Server_Url_Liuzhengyang,DEBUG_Server_Url_Other,RELEASE_Server_Url_Product_Log								
	} ;
	
	/**
	 * 所有接口说明
	 */
	public static String log(){
		// Reports the base and search addresses currently in effect, plus the raw index even when
		// the property overrides it.
		return "服务器请求地址："+getNetInterfacePrefix()+
				", 搜索请求地址："+getNetInterfaceSerach()+
				", 当前URL索引："+Server_Url_Index ;
	}
	/**
	 * 当前接口 前缀
	 * @return
	 */
	private static String getNetInterfacePrefix(){
		// The array lookup runs before getProperty is called, so an index outside 0..7 throws
		// ArrayIndexOutOfBoundsException even when the property is set.
		return System.getProperty("galdetor.server", Server_Url[Server_Url_Index]) ;
	}
	/**
	 * 获取当前的搜索接口地址
	 * @return
	 */
	private static String getNetInterfaceSerach(){
		String server = System.getProperty("galdetor.server") ;
		// With the property set to X, this yields X + "/search/info"; without it, the fixed
		// production search address is returned whatever Server_Url_Index holds.
		return server != null ? server + SEARCH_LIST : RELEASE_Server_Url_SEARCH ;		
	}
	/**
	 * 商品列表（加入版本号）
	 */
	public static String getProductsListUrl(){
		// For example, with index 0 and no property, this is the production base followed by
		// "/app/data/api/product/v1".
		return getNetInterfacePrefix()+PRODUCTS_LIST+VERSION ;
	}
	/**
	 * 数据字典
	 */
	public static String getDictUrl(){
		return getNetInterfacePrefix()+DICTIONARY ;
	}
	/**
	 * 用户注册
	 */
	public static String getRegistURL(){
		return getNetInterfacePrefix()+REGIST ;
	}
	/**
	 * 用户登录
	 */
	public static String getLoginURL(){
		return getNetInterfacePrefix()+LOGIN ;
	}
	/**
	 * 验证码
	 */
	public static String getCertificateURL(){
		return getNetInterfacePrefix()+CERTIFICATE ;
	}
	/**
	 * 会员
	 */
	public static String getMemberURL(){
		return getNetInterfacePrefix()+MEMBER ;
	}
	/**
	 * 获取消息推送
	 */
	public static String getMessageURL(){
		return getNetInterfacePrefix()+MSGCENTER ;
	}
	/**
	 * 购物车
	 */
	public static String getShoppingURL(){
		return getNetInterfacePrefix()+SHOPPING+VERSION ;
	}
	/**
	 * 运费
	 */
	public static String getFreightURL(){
		return getNetInterfacePrefix()+FEIGHT ;
	}
	/**
	 * 订单
	 */
	public static String getOrderURL(){
		return getNetInterfacePrefix()+ORDER+VERSION ;
	}
	/**
	 * 强制更新
	 */
	public static String getForcedUpdateUrl(){
		return getNetInterfacePrefix()+FORCED_UPDATE ;
	}
	/**
	 * 退款
	 */
	public static String getRefundApply(){
		return getNetInterfacePrefix()+REFUND_APPLY ;
	}	/**
	 * 搜索
	 */
	public static String getSEARCH(){
		return getNetInterfacePrefix()+SEARCH ;
	}	
	/**
	 * 搜索返回的商品列表
	 */
	public static String getSearchList(){
		// Unlike getSEARCH, this skips getNetInterfacePrefix, so the index has no effect on the
		// result.
		return getNetInterfaceSerach() ;
	}
	/**
	 * 首页
	 */
	public static String getNewHome(){
		return getNetInterfacePrefix()+NEW_HOME+VERSION ;
	}
	/**
	 * 城市
	 */
	public static String getCITY(){
		return getNetInterfacePrefix()+CITY ;
	}
	/**
     * 积分
     */
    public static String getMallPoints(){
        return getNetInterfacePrefix()+MALL_POINTS ;
    }
	/**
	 * 上传图片 url
	 * @return
	 */
	public static String getUploadImagsUrl(){
		// UPLOAD_IMAGS already ends in "/v1", so this returns the same address as getOrderURL.
		return getNetInterfacePrefix()+UPLOAD_IMAGS ;
	}
	/**
	 * 上传图片并提交 url
	 * @return
	 */
	public static String getUploadCommitUrl(){
		return getNetInterfacePrefix()+UPLOAD_COMMIT_URL ;
	}
	
	/** 上传会员信息  url
	 * @return
	 */
	public static String getUploadMemberinfoUrl(){
		return getNetInterfacePrefix()+UPLOAD_MEMBERINFO_URL ;
	}
	
	/**
     * 优惠券
     */
    public static String getCouponUrl(){
        return getNetInterfacePrefix()+COUPONS ;
    }
    /** 推送注册＋上传ID链接
     * 
     * @return
     */
    public static String getXG_URL(){
    	// XG_URL is private, so this getter is the class's only public route to that path.
    	return getNetInterfacePrefix()+XG_URL ;
    }
}
