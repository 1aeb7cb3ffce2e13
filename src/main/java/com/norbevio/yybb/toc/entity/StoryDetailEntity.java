/*
 * Reply for one story: the list reply's envelope fields, with a single Story as data.
 */
package com.norbevio.yybb.toc.entity;

/**
 * 单篇头条返回的实体类
 */
public class StoryDetailEntity {
	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;
	public GetListEntity.Story data;
}
