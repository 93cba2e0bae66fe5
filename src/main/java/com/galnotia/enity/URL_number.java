/*
 * Table of request codes as String constants, set out in blocks whose values mostly share a
 * leading digit. 1xx covers account, address and cart actions, and 2xx covers claiming, collecting
 * and support lists. 5xx covers the dream wall and publishing, 3xx covers payment, recharge and
 * kabei exchange, 9xx covers rates and 6xx covers shop listing and search. The values are digit
 * strings, so callers compare them with equals or send them as text, not as numbers.
 */
package com.galnotia.enity;

public class URL_number {

	/**
	 * Every value in this class is distinct; a duplicate would make two constants interchangeable.
	 */
	public static final String LOGIN_URL = "100";//登陆
	public static final String REG_URL = "101";//快速注册
	public static final String ALTER_URL = "102";//修改昵称
	public static final String REGTRUE_URL = "103";//注册确定
	public static final String FINDPWD_URL = "104";//找回密码
	public static final String OUTLOGIN_URL = "105";//退出当前账号
	public static final String RENGE_URL = "106";//头像修改
	/**
	 * The codes are not contiguous: 107, 119 and 209 have no constant here, so check every block
	 * before choosing a new value.
	 */
	public static final String TASK_URL = "108";//我的最新任务
	public static final String TASK_LIST_URL = "109";//历史任务界面
	public static final String ADDRESS_URL = "110";//查看地址
	public static final String ADDSHOPCAR_URL = "111";//购物商品添加
	public static final String DELSHOPCAR_URL = "112";//购物商品删除
	public static final String GETSHOPCAR_URL = "113";//购物商品查
	public static final String QINGSHOPCAR_URL = "114";//购物车清空
	public static final String SELECTPLACE_URL = "115";//查看所属地区
	public static final String GOODSMONEY_URL = "116";//运费计算
	public static final String GET_FRIEND = "117";//获得朋友
	public static final String GET_ORDER = "118";//选择发货时间
	public static final String SET_GOODS_URL = "120";//确定下单
	public static final String RE_SETING_PWD = "121";//修改密码
	/**
	 * These two use four-digit values outside the three-digit 1xx pattern, so code that assumes
	 * three-digit codes must allow for them.
	 */
	public static final String GET_MA = "1100";//获取验证码
	public static final String YAN_MA = "1101";//验证验证码
	
	
	public static final String DAI_URL = "200";//获得待领取
	public static final String SHOUCHA_URL = "201";//收藏梦想
	public static final String SHOULIE_URL = "202";//领取梦想金
	public static final String SHOULIEX_URL = "203";//领取梦想卡贝
	public static final String GOBAY_URL = "204";//快递购买
	public static final String SHOUCANG_URL = "205";//我的收藏
	public static final String ZHICHI_URL = "206";//我支持的梦想
	public static final String ZHICHI_ME_URL = "207";//支持我的梦想
	public static final String DA_RENSHU = "208";//圆梦数目和人数
	public static final String DA_RENSHU_LIST = "210";//梦想大赏的数据
	/**
	 * 512 sits in this 2xx block but has a 5xx value, and it must stay distinct from the dream
	 * codes such as 511 and 520.
	 */
	public static final String SHOULIEX_URLL = "512";//领取梦想卡贝新
	
	public static final String DREAM_URL = "500";//产看梦想墙
	public static final String SETDREAM_URL = "501";//发布梦想
	public static final String SETECTDREAM_URL = "502";//查看详细梦想
	public static final String GETDREAM_ITEM_URL = "503";//我的梦想项目
	public static final String INTENTDR_YAN_URL = "504";//我的梦想萃
	public static final String GET_DR_URL = "505";//获取初始未领取梦想
	public static final String HUIFU_URL = "506";//获取回复
	public static final String FANHUI_NUM = "507";//回复顶部截取
	public static final String GET_ZHIDINGKABEI_URL = "508";//梦想投放是否选择领取卡贝
	public static final String GET_USERMENG_URL = "509";
	public static final String HISTORY_DREAM_URL = "510";
	public static final String DREAM_USER_URL = "511";//查询个人梦
	public static final String POST_DREAM_URL = "520";//添加梦想表
	public static final String DREAM_END_DREAM = "521";//完成梦想
	
	
	/**
	 * Payment-related codes run 301 to 310 here; 300 is declared separately further down.
	 */
	public static final String ORDER_CHONGZHI_URL = "301";
	public static final String MONEY_HUAN_KABEI_URL = "302";
	public static final String JIANG_KABEI = "303";
	public static final String SELECT_MONEY_URL = "304";
	public static final String SELECT_KABEI_URL = "305";
	public static final String SELECT_ChongZhiJiLu_URL = "306";
	public static final String BUY_GOODS_URL = "307";
	public static final String GET_FANXIAN = "308";
	public static final String DO_FANXIAN = "309";
	public static final String GET_DUIHUAN = "310";
	
	
	/**
	 * 522 and 523 continue the 5xx dream codes after 521 but are declared apart from that block.
	 */
	public static final String DREAM_BOOMM = "522";
	public static final String DREAM_COUNT = "523";
	
	public static final String PAY_ORDER_URL = "300";//支付生成订单
	
	
	public static final String SET_ZHONG = "900";
	public static final String MONEY_HUILV_URL = "901";//卡贝和汇率的比例
	
	
	
	
	public static final String FULI_URL = "800";
	
	/**
	 * Shop codes run 600 to 605 in order.
	 */
	public static final String SHOP10_URL = "600";
	public static final String SHOPXIN_URL = "601";
	public static final String SHOP_DAZHE_URL = "602";
	public static final String STAR_URL = "603";
	public static final String SOUSHOP_URL = "604";//搜索
	public static final String GOODS_DETAIL_URL = "605";//获取商品详情
	
}
