/*
 * Immutable user record that only the nested Builder can create: the constructor is private, the
 * fields have getters but no setters, and build copies the builder's current values into a new
 * User. uid is the one value the Builder requires; any field whose setter is never called stays
 * null.
 */
package com.norbevio.yybb.toc.entity;

/**
 * UserManager中登录注册返回bean类
 * 
 * 
 */
public class User {
	private String uid;
	private String nid;
	private String user_token;// "用户登录后的TOKEN",
	private String status;// "S"
	private String username;// "用户昵称"
	private String phone;// "手机号"
	private String avatar;// "用户头像"
	private String md5_file;
	private String message;
	private String realname;

	public String getUid() {
		return uid;
	}

	public String getNid() {
		return nid;
	}

	public String getUser_token() {
		return user_token;
	}

	public String getStatus() {
		return status;
	}

	public String getUsername() {
		return username;
	}

	public String getPhone() {
		return phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMd5_file() {
		return md5_file;
	}

	public String getMessage() {
		return message;
	}

	public String getRealname() {
		return realname;
	}

	/**
	 * Copies each field from the builder, so later setter calls on the same Builder do not change
	 * a User that is already built.
	 */
	private User(Builder b) {
		this.uid = b.uid;
		this.nid = b.nid;
		this.user_token = b.user_token;
		this.status = b.status;
		this.username = b.username;
		this.phone = b.phone;
		this.avatar = b.avatar;
		this.md5_file = b.md5_file;
		this.message = b.message;
		this.realname = b.realname;
	}

	@Override
	public String toString() {
		return "Regist [uid=" + uid + ", nId=" + nid + ", user_token="
				+ user_token + ", status=" + status + ", username=" + username
				+ ", phone=" + phone + ", avatar=" + avatar + ", md5_file="
				+ md5_file + ", message=" + message + ", realname=" + realname
				+ "]";
	}

	public static class Builder {
		private String uid;
		private String nid;
		private String user_token;// "用户登录后的TOKEN",
		private String status;// "S"
		private String username;// "用户昵称"
		private String phone;// "手机号"
		private String avatar;// "用户头像"
		private String md5_file;
		private String message;
		private String realname;

		/**
		 * Each setter below stores its value and returns this, so calls can chain; for example,
		 * new User.Builder("u1").status("S").username("nick").build() yields a User whose phone
		 * and avatar are null.
		 */
		public Builder(String uid) {
			this.uid = uid;
		}

		/**
		 *
		 * @param nid
		 * @return 返回当前builder对象
		 */
		public Builder nid(String nid) {
			this.nid = nid;
			return this;
		}

		public Builder user_token(String user_token) {
			this.user_token = user_token;
			return this;
		}

		public Builder status(String status) {
			this.status = status;
			return this;
		}

		public Builder username(String username) {
			this.username = username;
			return this;
		}

		public Builder phone(String phone) {
			this.phone = phone;
			return this;
		}

		public Builder avatar(String avatar) {
			this.avatar = avatar;
			return this;
		}

		public Builder md5_file(String md5_file) {
			this.md5_file = md5_file;
			return this;
		}

		public Builder message(String message) {
			this.message = message;
			return this;
		}

		public Builder realname(String realname) {
			this.realname = realname;
			return this;
		}

		/**
		 * Can be called more than once; each call returns a separate User holding the values set
		 * so far.
		 */
		public User build() {
			return new User(this);
		}
	}
}
