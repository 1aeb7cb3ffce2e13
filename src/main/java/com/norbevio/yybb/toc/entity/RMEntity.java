/*
 * Holds a reply whose data lists RMToken entries; each has its own token field, separate from the
 * reply-level token, plus uid, avatar and username.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 获取融云的Token,token和username不建议用
 * 
 *
 */
public class RMEntity {
	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;
	public List<RMToken> data;

	public class RMToken {
		public String uid;
		public String avatar;
		public String username;
		public String token;
	}

}
