package com.norbevio.yybb.toc.entity;

import java.io.Serializable;

/**
 * 我的账号中返回的实体
 */
public class AccountGetInfo implements Serializable{
	public String avatar;// "头像地址"
	public String status;// "状态 S或者F"
	public String uid;// "id",
	public String username;// "昵称",
	public String realname;// "真实姓名",
	public String phone;// "手机号",
	public String age;// "年龄",
	public String male;// "性别（male/famale）
	public String height;// "当前身高",
	public String weight;// "当前体重",
	public String blood_pressure_lower;// "血压低压"
	public String blood_pressure_high;// "血压高压",
	public String pulse;// "脉搏",
	public String blood_sugar;// "血糖",
	public String blood_lipid_tc;// "血脂TC",
	public String blood_lipid_tri;// "血脂TRI"
	public String blood_lipid_hdl;// "血脂HDL"
	public String blood_lipid_ldl;// "血脂LDL"

}
