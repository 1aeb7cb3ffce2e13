/*
 * Holds dietitian search results as a list of Dietition summaries.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 搜索的营养师数据列表
 */
public class SearchDietitionEntity {
	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;
	public List<Dietition> data;


	/**
	 * Shares most fields with DietitionDetailEntity.DieDetail but has no intro or newest, so a
	 * search row carries no reviews.
	 */
	public class Dietition{
		public String nId;// "949",
		public String realname;
		public String certificate_name;
		public String level;// "普通",
		public String index;// ": "6.00",
		public String avatar;
		public List<String> expertise_throng;
		public List<String> expertise_disease;
		public String customer_number;// "4",
		public String experience;// 年
	}
}
