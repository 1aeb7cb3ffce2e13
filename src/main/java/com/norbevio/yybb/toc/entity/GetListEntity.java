package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * 头条（宝典）列表返回的实体类
 */
public class GetListEntity {
	/**
	 * Gson matches fields by name, so renaming a field here stops that key from being read.
	 * Callers compare status with "200" as a string.
	 */
	public String status;
	public String message;
	public String count;
	public String total;
	public String udpated;
	public String error;
	public String token;
	/**
	 * This is null when the key is absent from the JSON.
	 */
	public List<Story> data;

	/**
	 * One story (article). The fields carry the JSON names, which are spelled as the getters
	 * spell them; imgs holds the picture urls joined by "|".
	 */
	public static class Story {
		private String id;
		private String title;
		private String abstractstr;
		private String imgs;
		private String realname;
		private String PViews;
		private String comments;
		private String createt;
		private String detail_url;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getAbstractstr() {
			return abstractstr;
		}

		public String getImgs() {
			return imgs;
		}

		public String getRealname() {
			return realname;
		}

		public String getPViews() {
			return PViews;
		}

		public String getComments() {
			return comments;
		}

		public String getCreatet() {
			return createt;
		}

		public String getDetail_url() {
			return detail_url;
		}
	}
}
