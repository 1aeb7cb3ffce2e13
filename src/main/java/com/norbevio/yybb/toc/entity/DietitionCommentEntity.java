/*
 * Holds a reply listing DietitionDetailEntity.DieComment items, the same type a dietitian detail
 * nests under newest.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 营养师的评价列表
 */
public class DietitionCommentEntity {
	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;
	public List<DietitionDetailEntity.DieComment> data;

}
