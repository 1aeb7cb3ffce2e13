/*
 * Carries the result of the follow-and-like check as a list of strings in data, beside the shared
 * reply fields.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 是否关注和点赞返回的数据
 * 
 *
 */
public class HadRSSEntity {

	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;
	public List<String> data;
}
