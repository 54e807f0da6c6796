/*
 * Defines five-character string codes for the operations named in the field docs, and every value
 * is spelled exactly like its field name. Each code is a letter prefix for its group followed by a
 * running number; for example, all thirty codes from OR001 to OR030 are present. Numbering skips
 * values in some groups, such as A0003 being followed by A0005. Declaration order is not numeric
 * either: OR021 to OR023 appear before OR018 to OR020, and M0002 follows M0005. Look codes up by
 * name rather than by position.
 */
package com.galdetor.mobile.am.commoncomponents.constants;

/**
 * Holds only static constants and declares no constructor, so Java supplies a public no-argument
 * one; no instance is needed to read any field.
 */
public class ConstantsTranscode {


	/**
	 * 用户
	 */
	public static final String A0001 = "A0001" ;
	/**
	 * 用户
	 */
	public static final String A0002 = "A0002" ;
	/**
	 * 验证码
	 */
	public static final String A0003 = "A0003" ;
	/**
	 * 会员 查询
	 */
	public static final String A0005 = "A0005" ;
	/**
	 * 会员 修改
	 */
	public static final String A0006 = "A0006" ;
	/**
	 * 资金帐户查询
	 */
	public static final String A0007 = "A0007" ;
	/**
	 * 会员 总积分查询
	 */
	public static final String A0009 = "A0009" ;
	/**
	 * 会员  积分明细查询
	 */
	public static final String A0010 = "A0010" ;

	/**
	 * 收藏
	 */
	public static final String CO001 = "CO001" ;
	/**
	 * 检查某商品是否已被登录会员收藏
	 */
	public static final String CO002 = "CO002" ;
	/**
	 * 收藏列表
	 */
	public static final String CO003 = "CO003" ;
	/**
	 * 维修产品列表
	 */
	public static final String CT001 = "CT001" ;
	/**
	 * 搜索
	 */
	public static final String SS001 = "SS001" ;
	/**
	 * 根据关键字、分类标签、品牌等返回所有分类
	 */
	public static final String SS002 = "SS002" ;

	/**
	 * 登录
	 */
	@Deprecated
	public static final String M0001 = "M0001" ;
	/**
	 * 注册
	 */
	public static final String M0003 = "M0003" ;
	/**
	 * 品牌
	 */
	public static final String M0004 = "M0004" ;
	/**
	 * 定位
	 */
	public static final String M0005 = "M0005" ;
	/**
	 * 省份 M0002
	 */
	public static final String M0002 = "M0002" ;
	/**
	 * 收货地址添加
	 */
	public static final String R0001 = "R0001" ;
	/**
	 * 收货地址更新
	 */
	public static final String R0002 = "R0002" ;
	/**
	 * 收货地址删除
	 */
	public static final String R0003 = "R0003" ;
	/**
	 * 收货地址列表
	 */
	public static final String R0004 = "R0004" ;
	/**
	 * 订单
	 */
	public static final String R0005 = "R0005" ;
    /**
     * 小区 头像上传
     */
    public static final String R0009 = "R0009" ;
    /**
     * 上传图片
     */
    public static final String R0010 = "R0010" ;
    /**
     * 上传会员信息
     */
    public static final String R0011 = "R0011" ;
	/**
	 * 商品列表
	 */
	public static final String FR001 = "FR001" ;
	/**
	 * 商品详情
	 */
	public static final String FR002 = "FR002" ;

	/**
	 * 优惠券
	 */
	public static final String V0001 = "V0001" ;
	/**
	 * 积分
	 */
	public static final String V0002 = "V0002" ;

	/**
	 * 购物车列表
	 */
	public static final String G0001 = "G0001" ;
	/**
	 * 购物车商品加入(创建订单修改购物车)
	 */
	public static final String G0002 = "G0002" ;
	/**
	 * 购物车商品删除
	 */
	public static final String G0003 = "G0003" ;
	/**
	 * 购物车商品立即购买 (立即加入商品数量改变)
	 */
	public static final String L0001 = "L0001" ;
	/**
	 * 购物车商品数量改变
	 */
	public static final String L0002 = "L0002" ;
	/**
	 * 购物车商品 优惠券+优惠券列表
	 */
	public static final String L0003 = "L0003" ;
	/**
	 * 订单
	 */
	public static final String OR001 = "OR001" ;
	/**
	 * 订单明细
	 */
	public static final String OR002 = "OR002" ;
	/**
	 * 订单删除
	 */
	public static final String OR003 = "OR003" ;
	/**
	 * 获取订单详情
	 */
	public static final String OR004 = "OR004" ;
	/**
	 * OR005 has no description here; this class fixes only its value, "OR005".
	 */
	public static final String OR005 = "OR005" ;
	/**
	 * 获取商品详情
	 */
	public static final String OR006 = "OR006" ;
	/**
	 * 图片上传
	 */
	public static final String OR007 = "OR007" ;
	/**
	 * 图片删除
	 */
	public static final String OR008 = "OR008" ;
	/**
	 * 创建 pfu 所有参数 （ 包括优惠券  预留手机号）
	 */
	public static final String OR009 = "OR009" ;
	/**
	 * 根据订单获取所有购物清单
	 */
	public static final String OR010 = "OR010" ;
	/**
	 * Like OR005, OR011 is undocumented; the OR codes around it cover order, payment and refund
	 * steps, but this one's role is not stated.
	 */
	public static final String OR011 = "OR011" ;
	/**
	 * tokenId进行AES加密
	 */
	public static final String OR012 = "OR012" ;
	/**
	 * 根据tokenId 获取用户信息
	 */
	public static final String OR013 = "OR013" ;
	/**
	 * 获取购物车工人信息
	 */
	public static final String OR014 = "OR014" ;
	/**
	 * 移动支付订单处理状态
	 */
	public static final String OR015 = "OR015" ;
	/**
	 * 建工订单复制
	 */
	public static final String OR016 = "OR016" ;
	/**
	 * 移动支付订单处理状态
	 */
	public static final String OR017 = "OR017" ;
	
	/**
	 * 判断工人信息的合法信
	 */
	public static final String OR021 = "OR021" ;
    /**
     * cod 投诉建议（或反馈） 由原先的工人评价的加分拿到
     */
    public static final String OR022 = "OR022" ;
    /**
     *  订单投诉反馈信息回显
     */
    public static final String OR023 = "OR023" ;
    /**
     *  添加发票
     */
    public static final String OR018 = "OR018" ;
    /**
     *  cod 完成   (10 支付方式 默认为  货到付款)
     */
    public static final String OR019 = "OR019" ;
    /**
     *  cod 支付   (10 支付方式 默认为  货到付款)
     */
    public static final String OR020 = "OR020" ;
    /**
     *  获取下订单的图片预览
     */
    public static final String OR024 = "OR024" ;
    /**
     *  下订单是否需要展示发票
     */
    public static final String OR025 = "OR025" ;
	/**
	 * 下单成功页的工人信息和下单成功页弹窗
	 */
	public static final String OR026 = "OR026" ;
	/**
	 * 用户id是否绑定微信
	 */
	public static final String OR027 = "OR027" ;
	/**
	 * 订单
	 */
	public static final String OR028 = "OR028" ;
	/**
	 * 退款申请信息+提交退款申请
	 */
	public static final String OR029 = "OR029" ;
	/**
	 * 从环信获取用户id
	 */
	public static final String OR030 = "OR030" ;

	/**
	 * 首页
	 */
	public static final String D0001 = "D0001" ;
	/**
	 * 首页上传推送id+ 获取用户推送信息列表
	 */
	public static final String TK001 = "TK001" ;
	/**
	 * 设置专区属性
	 */
	public static final String PO001 = "PO001" ;
	/**
	 * 积分信息列表
	 */
	public static final String PO002 = "PO002" ;
	/**
	 * PO003 is undocumented, unlike PO001 and PO002 above it.
	 */
	public static final String PO003 = "PO003" ;

	/**
	 * The RF codes from RF001 to RF003 carry no descriptions; their values match their names like
	 * every other code.
	 */
	public static final String RF001 = "RF001" ;
	public static final String RF002 = "RF002" ;
	public static final String RF003 = "RF003" ;

	/**
	 * The S group, S0001 to S0007, is also undocumented; S0001 differs by one letter from the
	 * search codes SS001 and SS002, so a slip between them still compiles.
	 */
	public static final String S0001 = "S0001" ;
	public static final String S0002 = "S0002" ;
	public static final String S0003 = "S0003" ;
	public static final String S0004 = "S0004" ;
	public static final String S0005 = "S0005" ;
	public static final String S0006 = "S0006" ;
	public static final String S0007 = "S0007" ;
}
