package com.norbevio.yybb.toc.entity;

/**
 * 推送消息
 * 
 *
 */
public class JPushEntity {
	public String type;// (should be view))
	public String badge;// ("+")
	public String create;// ("time()")
	public String content;// (消息内容)
	public String direct;// (跳转路径)
}
