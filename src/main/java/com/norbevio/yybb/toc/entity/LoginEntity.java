package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 多环境登录成功后的数据
 * 
 *
 */
public class LoginEntity {
	public String status;// "S或者F",
	public String message;// "提示",
	public String count;// "count",
	public String total;// "total",
	public String udpated;// "1443770925",
	public String error;// "错误码",
	public String token;// "token",
	public List<loginUser> data;

	public class loginUser{
		public String uid;// "用户ID"
		public String user_token;// "用户登录后的TOKEN",
		public String avatar;// "用户头像"
		public String username;// "用户昵称"
	}
	
	

}
