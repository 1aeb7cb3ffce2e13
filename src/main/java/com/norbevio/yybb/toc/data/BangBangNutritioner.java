/*
 * Serializable holder of one dietitian's profile fields.
 */
package com.norbevio.yybb.toc.data;

import java.io.Serializable;

/**
 * 营养师信息实体类
 */
public class BangBangNutritioner implements Serializable {
    public String nId;
    public String realname;
    public String avatar;
    public String certificate_name;
    public String[] expertise;
    public String[] expertise_self;
    public String index;
    public String customer_number;

    /**
     * A fixed value of 1L lets stored or passed instances deserialize as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
}
