/*
 * Holds a reply listing TargetInfo entries, each only a uid, username and avatar, beside the
 * shared status and token strings.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

public class ConversationEntity {

	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;

	public List<TargetInfo> data;

	public class TargetInfo {
		public String uid;
		public String username;
		public String avatar;

	}

}
