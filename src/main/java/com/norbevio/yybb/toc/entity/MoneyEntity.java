/*
 * Holds a reply whose data is a list of Moeny entries, each carrying only the amount as a number
 * string that callers parse.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 获取男神币返回的数据
 */
public class MoneyEntity {
	public String status;// "S",
	public String message;// "",
	public String count;// "",
	public String total;// "",
	public String udpated;// "1444291403",
	public String error;// "",
	public String token;// "",
	public List<Moeny> data;
	
	public class Moeny{
		public String number;// "347"
	}

}
