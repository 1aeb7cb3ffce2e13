/*
 * Holds a reply whose data lists CAP entries, each tying a uid, username and avatar to a
 * captcha_token.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 获取好友的数据
 * 
 *
 */
public class CAPCodeResult {
	public String status;// "S",
	public String message;// "",
	public String count;// "",
	public String total;// "",
	public List<CAP> data;
	public String error;// "",
	public String token;// "",
	public String udpated;// ""

	public class CAP {
		public String uid;
		public String captcha_token;// "验证码"
		public String username;
		public String avatar;// "头像"
	}

	@Override
	public String toString() {
		// Prints only the envelope fields; the data list is never rendered and appears as data=''.
		return "DefaultResult{data='', status='" + status
				+ "', message='" + message + "', count='" + count + "', total='"
				+ total + "', error='" + error + "', token='" + token
				+ "', udpated='" + udpated + "'}";
	}

}
