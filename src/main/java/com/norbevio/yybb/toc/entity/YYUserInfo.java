/*
 * Mutable user record with public fields that cover the same login data as User plus a money
 * string. toString prints the fields from uid to realname; money is not among them.
 */
package com.norbevio.yybb.toc.entity;

/**
 * 用户数据entity类
 *
 */
public class YYUserInfo {
    public String uid;
    public String nId;
    public String user_token; // "用户登录后的TOKEN",
    public String status; // "S"
    public String username; // "用户昵称"
    public String phone; // "手机号"
    public String avatar; // "用户头像"
    public String md5_file;
    public String message;
    public String realname;
    public String money;

    @Override
    public String toString() {
        return "Regist [uid=" + uid + ", nId=" + nId + ", user_token="
                + user_token + ", status=" + status + ", username=" + username
                + ", phone=" + phone + ", avatar=" + avatar + ", md5_file="
                + md5_file + ", message=" + message + ", realname=" + realname
                + "]";
    }

}
