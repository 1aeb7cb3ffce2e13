/*
 * Holds a question-and-answer detail reply: the usual status, message, paging and token fields
 * plus data, which pairs one Question with its list of Answer entries.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 问答详情
 */
public class AskDetailEntity {

	public String status;
	public String message;
	public String count;
	public String total;
	public Ask data;
	public String error;
	public String token;
	public String udpated;

	/**
	 * Ask, Answer and Question are non-static inner classes, so each instance keeps a reference to
	 * an enclosing AskDetailEntity.
	 */
	public class Ask {
		public Question question;
		public List<Answer> answer;
	}

	public class Answer {
		public String id;
		public String qid;// "858",
		public String nId;// "959",
		public String realname;
		public String certificate_name;// "执业注册营养师",
		public String createt;
		public String content;
		public String avatar;
		public String agree;// "0",
		public String ifagree;// 0表示未赞过，1表示已赞过,
	}

	public class Question {
		public String id;
		public String uid;// "10538",
		public String anonymity;// "0",
		public String content;// "内容",
		public String type;// "0",
		public String imgs;// "",
		public String username;
		public String avatar;
		public String createt;// "1325302070",
		public String udpated;// "1325302070",
		public String answer_count;// "0"
	}

}
