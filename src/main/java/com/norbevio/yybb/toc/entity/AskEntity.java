/*
 * Holds a question-list reply whose entries reuse MainEntity.MASK, the same item type
 * QuestionEntity carries.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 問答列表返回的Bean
 */
public class AskEntity {
	public String status;
	public String message;
	public String count;
	public String total;
	public List<MainEntity.MASK> data;
	public String error;
	public String token;
	public String udpated;
}
