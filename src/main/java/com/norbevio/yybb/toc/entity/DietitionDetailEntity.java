/*
 * Holds a dietitian detail reply: data lists DieDetail records, and each one nests newest, a
 * Newest block with its own total and count strings and a list of DieComment reviews.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 营养师详情
 */
public class DietitionDetailEntity {

	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;
	public List<DieDetail> data;

	public class DieDetail {
		public String nId;// "957",
		public String realname;
		public String certificate_name;
		public String level;// "中级",
		public String experience;// 年,
		public String index;// "6.00",
		public String intro;// 简介
		/**
		 * Specialties arrive as lists of strings rather than as one joined string.
		 */
		public List<String> expertise_disease;
		public List<String> expertise_throng;
		public String customer_number;// "3",
		public String avatar;
		public Newest newest;
	}

	public class Newest {
		public String total;// "6",
		public String count;// "5",
		public List<DieComment> data;
	}

	public class DieComment {
		public String avatar;
		public String username;
		public String uid;// "10631",
		public String content;// "信赖",
		/**
		 * Both ratings are kept as text, so a caller that needs numbers must parse them.
		 */
		public String profession_rate;// 专业度评价,
		public String service_rate;// 服务态度评价,
		public String time;// "2015-04-01"

	}

}
