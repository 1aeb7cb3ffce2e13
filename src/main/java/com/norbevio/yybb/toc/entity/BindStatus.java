/*
 * Pairs a status string with the isBind flag of a binding query.
 */
package com.norbevio.yybb.toc.entity;

/**
 * 查询设备是否已经绑定
 *
 */
public class BindStatus {
	public String status;
	public boolean isBind;
}
