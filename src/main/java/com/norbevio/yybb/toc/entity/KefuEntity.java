/*
 * Holds a customer-service reply whose data is a single KeFuInfo object with two strings, toB and
 * toC, rather than a list.
 */
package com.norbevio.yybb.toc.entity;

/**
 * 客服
 *
 */
public class KefuEntity {
	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;
	public KeFuInfo data;
	
	public class KeFuInfo{
		public String toB;
		public String toC;
	}
	
	

}
