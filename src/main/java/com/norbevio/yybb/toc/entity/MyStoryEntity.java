/*
 * Holds the user's own stories as a list of GetListEntity.Story, the same item type StoryAdapter
 * displays.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 查看自己的头条数据
 */
public class MyStoryEntity {
	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;
	public List<GetListEntity.Story> data;

}
