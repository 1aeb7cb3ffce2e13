/*
 * Holds relative request paths as public static strings, grouped by the Chinese section comments.
 * Each entry holds only a path starting with a slash and no host. The fields are not final, so any
 * code can reassign one at run time.
 */
package com.norbevio.yybb.toc.utils;

public class UrlConst {

	//--帮帮
	public static String bangBangModel = "/findNutritionist"; //bangbang-base
	public static String bangBangAction = "/userList"; //帮帮页面
	/**
	 * Equals bangBangModel followed by bangRecommAction, written out in full rather than joined.
	 */
	public static String bangBanuserRecommendgAction = "/findNutritionist/userRecommend"; //帮帮页面推荐
	public static String bangTypeAction = "/type";//在线营养学家列表页-获取列表
	public static String bangRecommAction = "/userRecommend";//帮帮页面推荐
	public static String bangUserSearchAction = "/userSearch";//搜索营养学家
	public static String bangUserDetailAction = "/userDetail";//营养学家信息
	/**
	 * Same value as acctionCommentListAction below.
	 */
	public static String bangCommentListAction = "/commentList";//评论列表
	
	//用户
	public static String acctionRegistStatusAction = "/passport/regStatus";//判断号码是否注册
	public static String acctionRegistAction = "/passport/register";//用户注册
	public static String acctionMaskActiveAction = "/passport/active";//用户掩码激活
	public static String acctionLoginAction = "/passport/login";//用户登录
	public static String acctionCommentListAction = "/commentList"; //评论列表
	public static String acctionAttentionStatusAction = "/attentionStatus";//关注状态
	public static String acctionAttentionAction = "/attention";//添加关注
	public static String acctionAttentionCancelAction = "/attentionCancel";//取消关注
	public static String acctionRongCloudTokenAction = "/rongcloud/getToken"; //融云Token 
	/**
	 * Ends with a slash, so text appended to it becomes the next path segment.
	 */
	public static String acctionRongCloudGetInfoAction = "/rongcloud/getInfo/";
	
	//我的模块
	public static String acctionAccountGetInfoAction = "/account/getInfo";//用户中心
	public static String acctionMineNutritAction = "/mine/myNutritionist";//营养中心
	public static String acctionEditInfoAction = "/account/editInfo";//修改个人资料
	public static String acctionCertificationAction = "/account/certification";//认证资料
	public static String acctionAddCommentAction = "/message/addComment";//添加评论
	public static String acctionCheckCommentAction = "/message/checkComment";//检查评论
	public static String acctionCertInfoAction = "/account/certInfo";//认证信息
	public static String acctionGetNutritionistInfoAction = "/account/getNutritionistInfo";//营养师资料
	public static String acctionCertStatusAction = "/account/certStatus";//认证状态
	public static String acctionGetInviteCodeAction = "/account/getInviteCode";//获取邀请码
	public static String acctionBindUserAction = "/account/bindUser";//绑定用户
	public static String acctionBindStatusAction = "/account/bindStatus";//绑定状态
	/**
	 * Differs from acctionNutMyBenefitsAction only in the /mine versus /my prefix.
	 */
	public static String acctionMyBenefitsAction = "/mine/myBenefits";//我的特权
	public static String acctionNutMyBenefitsAction = "/my/myBenefits";//我的特权
	
	public static String acctionMyCustomerAction = "/myCustomer/userList";//我的顾客
	/**
	 * Ends with a slash like acctionRongCloudGetInfoAction, so appended text forms the next path
	 * segment.
	 */
	public static String acctionMyCustomerUserDetailAction = "/myCustomer/userDetail/";//顾客详情
}
