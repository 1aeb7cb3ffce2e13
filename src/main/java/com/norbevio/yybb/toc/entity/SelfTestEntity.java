/*
 * Holds a self-test reply whose data is a single selfUrl object carrying one url string.
 */
package com.norbevio.yybb.toc.entity;

/**
 * 自测的数据
 */
public class SelfTestEntity {

	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;
	public selfUrl data;
	
	public  class selfUrl{
		public String url;
	}
}
