/*
 * Flat record of one user's profile and health readings, all kept as strings. It implements
 * Serializable, so it can be passed as a Bundle or Intent extra between screens, and toString
 * prints every field for logging.
 */
package com.norbevio.yybb.toc.entity;

import java.io.Serializable;

/**
 * 查看指定用户详情
 */
public class MyCustomerUserDetail implements Serializable {
	public String status;
	public String uid;
	public String username;
	public String realname;
	public String age;
	public String male;
	public String height;
	public String weight;
	public String blood_pressure_lower;
	public String blood_pressure_high;
	public String pulse;
	public String blood_sugar;
	public String blood_lipid_tc;
	public String blood_lipid_tri;
	public String blood_lipid_hdl;
	public String blood_lipid_ldl;

	@Override
	public String toString() {
		// Lists all sixteen fields in declaration order, from status to blood_lipid_ldl.
		return "MyCustomerUserDetail [status=" + status + ", uid=" + uid
				+ ", username=" + username + ", realname=" + realname
				+ ", age=" + age + ", male=" + male + ", height=" + height
				+ ", weight=" + weight + ", blood_pressure_lower="
				+ blood_pressure_lower + ", blood_pressure_high="
				+ blood_pressure_high + ", pulse=" + pulse + ", blood_sugar="
				+ blood_sugar + ", blood_lipid_tc=" + blood_lipid_tc
				+ ", blood_lipid_tri=" + blood_lipid_tri + ", blood_lipid_hdl="
				+ blood_lipid_hdl + ", blood_lipid_ldl=" + blood_lipid_ldl
				+ "]";
	}
	
	

}
