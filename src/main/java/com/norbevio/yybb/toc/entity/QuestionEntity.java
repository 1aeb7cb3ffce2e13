/*
 * Holds the user's question list with MainEntity.MASK items, the same shape AskEntity uses.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 我的问答
 * 
 * 
 */
public class QuestionEntity {
	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;
	public List<MainEntity.MASK> data;

}
