/*
 * Holds an image upload reply; data is one imageEntity whose images field is a single string.
 */
package com.norbevio.yybb.toc.entity;

/**
 * 上传图片返回的数据
 * 
 * 
 */
public class UploadImageEntity {

	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;
	public imageEntity data;
	

	public class imageEntity {
		public String images; // 图片的url
	}
}
