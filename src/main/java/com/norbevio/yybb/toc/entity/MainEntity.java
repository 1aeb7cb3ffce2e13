/*
 * Holds the home-screen reply: data is a list of MainData, and each MainData groups three lists,
 * nutrition (MNutrition), zhidao (MASK) and ads (MAds). All values, counts and scores included,
 * are strings, so callers must parse them.
 */
package com.norbevio.yybb.toc.entity;

import java.util.List;

/**
 * APP首页的数据
 * 
 * 
 */
public class MainEntity {
	public String status;// ": "S",
	public String message;// ": "",
	public String count;// ": 0,
	public String total;// ": 0,
	public String udpated;// ": 1443164561,
	public String error;// ": "",
	public String token;// ": "",
	public List<MainData> data;
	

	public class MainData {
		public List<MNutrition> nutrition;
		public List<MASK> zhidao;
		public List<MAds> ads;
	}

	public class MNutrition {
		public String nId;// ": "958",
		public String realname;
		public String avatar;
		public String certificate_name;// ": "执业注册营养师",
		public String customer_number;// ": 5,
		public String expertise_self;// ": "8段锦\n你我都是好孩子",
		public String expertise;// ": "均衡饮食",
		public String index;// ": "7.00"
	}

	/**
	 * MASK is also the item type of the AskEntity and QuestionEntity lists, so a change here
	 * affects all three replies.
	 */
	public class MASK {
		public String id;// ": "3428",
		public String uid;// ": "10407",
		public String anonymity;// ": "0",
		public String content;// ": "不知道呀，能看懂口语的",
		public String type;// ": "1",
		public String imgs;// ": "",
		public String username;
		public String createt;// ": "2015/10/24"
		public String answer_count;// ": 0, "有数量显示，没有则不显示",
	}

	/**
	 * Each ad carries its own status and type strings, separate from the reply-level status.
	 */
	public class MAds {
		public String id;// ": "13",
		public String title;// ": "test_title_dfgdfg",
		public String img;
		public String url;
		public String collects;// ": "0",
		public String comments;// ": "0",
		public String PViews;// ": "4",
		public String status;// ": "Y",
		public String type;// ": "C",
		public String aid;// ": "0",
		public String createt;// ": "1/1"
	}

}
