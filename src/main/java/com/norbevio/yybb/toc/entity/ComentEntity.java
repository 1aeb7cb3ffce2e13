/*
 * Holds a reply listing Comment entries, each with the ids uid and aid, the text content, the
 * commenter's username and avatar, and created kept as a string.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 答案评论
 */
public class ComentEntity {
	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;// "1444292472",
	public String error;// "",
	public String token;// "",
	public List<Comment> data;
	
	public class Comment{
		public String id;// "4476",
		public String uid;// "10407",
		public String aid;// "2206",
		public String content;// ".",
		public String username;
		public String avatar;
		public String created;// "1444291945"
	}
	

}
