package com.norbevio.yybb.toc.entity;

/**
 * 头条来自于tg库的数据类型
 */
public class StroyRead {

	public String id;//文章id
	public String readed;// Y为已读过，N为未读过
}
