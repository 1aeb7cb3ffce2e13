/*
 * Holds a user's invitation_code with its uid and status; toString prints all three fields.
 */
package com.norbevio.yybb.toc.entity;

public class InviteCode {
	public String uid; // "用户ID",
	public String invitation_code; // "邀请码"
	public String status; // "S或者F"

	@Override
	public String toString() {
		return "InviteCode [uid=" + uid + ", invitation_code="
				+ invitation_code + ", status=" + status + "]";
	}

}
