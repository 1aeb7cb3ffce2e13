package com.norbevio.yybb.toc.data;

/**
 * 推送消息，存于 message 表
 */
public class Message {
    public String id;
    public String text;
    /**
     * The link that the message leads to, as PushHelper.toDetail reads it.
     */
    public String direct;
    /**
     * This holds the push's create value as received, without parsing.
     */
    public String time;
    /**
     * "0" unread, "1" read.
     */
    public String readed;
}
