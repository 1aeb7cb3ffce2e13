/*
 * Turns epoch timestamps into display strings, either absolute dates or Chinese relative phrases
 * like "1小时2分前", and writes or blanks user fields through MMApp.getInstance().saveValue. Every
 * formatter is built inside its own method, so no formatter state is shared between calls. The
 * login time stored by saveLoginInfo comes from getNowTimeDataStr in the same yyyy-MM-dd HH:mm:ss
 * pattern that getTimeCha parses, so getTimeCha can judge the age of that saved login.
 */
package com.norbevio.yybb.toc.utils;

import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.entity.YYUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolTime {
	
	/**
	 * Month, day and time with no year, in the default time zone; timeL is epoch milliseconds.
	 */
	public static String showTime(long timeL) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日   HH:mm:ss");     
		Date curDate = new Date(timeL);
		return formatter.format(curDate);
	}
	
	public static String showTimeJian(long timeL) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");     
		Date curDate = new Date(timeL);
		return formatter.format(curDate);
	}

	/**
	 * Full date-time for epoch milliseconds, in the same pattern getNowTimeDataStr uses.
	 */
	public static String getTimeStr(long timeL) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		Date date = new Date(timeL);
		String returnStr = sdf.format(date);
		return returnStr;	
	}
	
	public static String getNowTimeDataStr() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		Date date = new Date();
		String returnStr = sdf.format(date); // new Date()为获取当前系统时间
		return returnStr;	
	}

	/**
	 * Relative age of a timestamp given in epoch seconds, scaled to milliseconds first. One full
	 * day or more prints the absolute date; otherwise the largest non-zero unit leads, e.g. an
	 * elapsed 3,725,000 ms gives hour 1, min 2, s 5 and so "1小时2分前". A future time makes every
	 * part zero or negative and lands in the last, seconds-only branch.
	 */
	public static String getTimeF2(long timeL2) {
		long timeL = timeL2*1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		Date date = new Date();
		String returnStr;
		try{
			long timeLStr = date.getTime() - timeL;
			// Each unit subtracts the larger units already counted, so for a past time hour stays
			// 0 to 23 and min and s stay 0 to 59.
			long day = timeLStr / (24 * 60 * 60 * 1000);
			long hour = (timeLStr / (60 * 60 * 1000) - day * 24);
			long min = ((timeLStr / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (timeLStr / 1000 - day * 24 * 60 * 60 - hour * 60 * 60
					- min * 60);
			StringBuffer sb = new StringBuffer();
			if (day > 0) {
				Date perDate = new Date(timeL);
				sb.append(sdf.format(perDate));	
			}else if (hour > 0) {
				sb.append(hour+"小时");
				sb.append(min+"分前");
			} else if (min > 0) {
				sb.append(min+"分");
				sb.append(s+"秒前");
			} else {
				sb.append(s+"秒前");
			}
			returnStr = sb.toString();
		}catch(Exception e){
			e.printStackTrace();
			returnStr = sdf.format(new Date(timeL));
		}
		return returnStr;
	}

	/**
	 * Same relative formatting as getTimeF2, but timeL2 is already in epoch milliseconds, so it is
	 * not multiplied by 1000.
	 */
	public static String getTimeF4(long timeL2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		Date date = new Date();
		String returnStr;
		try{
			long timeLStr = date.getTime() - timeL2;
			long day = timeLStr / (24 * 60 * 60 * 1000);
			long hour = (timeLStr / (60 * 60 * 1000) - day * 24);
			long min = ((timeLStr / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (timeLStr / 1000 - day * 24 * 60 * 60 - hour * 60 * 60
					- min * 60);
			StringBuffer sb = new StringBuffer();
			if (day > 0) {
				Date perDate = new Date(timeL2);
				sb.append(sdf.format(perDate));	
			}else if (hour > 0) {
				sb.append(hour+"小时");
				sb.append(min+"分前");
			} else if (min > 0) {
				sb.append(min+"分");
				sb.append(s+"秒前");
			} else {
				sb.append(s+"秒前");
			}
			returnStr = sb.toString();
		}catch(Exception e){
			e.printStackTrace();
			returnStr = sdf.format(new Date(timeL2));
		}
		return returnStr;
	}

	/**
	 * True when the parsed date is 30 or more whole days before now; e.g. 29 days 23 hours gives
	 * day 29 and false. Text that does not match the pattern throws inside the try, and the method
	 * returns false.
	 */
	public static boolean getTimeCha(String dataStr) {
		boolean returtIf = false;
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date timeL = sdf.parse(dataStr);
			Date date = new Date();
			long timeLStr = date.getTime() - timeL.getTime();
			long day = timeLStr / (24 * 60 * 60 * 1000);
			if(day >= 30){
				returtIf = true;
			}else{
				returtIf = false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return returtIf;
	}

	/**
	 * A null login writes nothing; otherwise the current time is stored first under login_oldtime,
	 * then each field under its own login_ key.
	 */
	public static void saveLoginInfo(YYUserInfo login) {
		if(login != null){
			MMApp.getInstance().saveValue("login_oldtime", getNowTimeDataStr());
			MMApp.getInstance().saveValue("login_uid", login.uid);
			MMApp.getInstance().saveValue("login_nId", login.nId);
			MMApp.getInstance().saveValue("login_user_token", login.user_token);
			MMApp.getInstance().saveValue("login_status", login.status);
			MMApp.getInstance().saveValue("login_username", login.username);
			MMApp.getInstance().saveValue("login_avatar", login.avatar);
			MMApp.getInstance().saveValue("login_md5_file", login.md5_file);
			MMApp.getInstance().saveValue("login_message", login.message);	
			MMApp.getInstance().saveValue("login_realname", login.realname);	
		}
	}
	
	/**
	 * Blanks each login_ key, plus login_user_type, which saveLoginInfo does not write.
	 */
	public static void clearLoginInfo() {
		MMApp.getInstance().saveValue("login_oldtime", "");
		MMApp.getInstance().saveValue("login_uid", "");
		MMApp.getInstance().saveValue("login_nId", "");
		MMApp.getInstance().saveValue("login_user_token", "");
		MMApp.getInstance().saveValue("login_status", "");
		MMApp.getInstance().saveValue("login_username", "");
		MMApp.getInstance().saveValue("login_avatar", "");
		MMApp.getInstance().saveValue("login_md5_file", "");
		MMApp.getInstance().saveValue("login_message", "");
		MMApp.getInstance().saveValue("login_realname", "");
		MMApp.getInstance().saveValue("login_user_type", "");
	}

	/**
	 * Stores five fields under rong_imtoken_ keys, with the user's user_token saved as the token.
	 * A null user is only reported through Constants.e.
	 */
	public static void saveRongImToken(YYUserInfo user) {
		if(user == null){
			Constants.e("saveRongImToken", "user == null");
		}else{
			MMApp.getInstance().saveValue("rong_imtoken_status", user.status);
			MMApp.getInstance().saveValue("rong_imtoken_token", user.user_token);
			MMApp.getInstance().saveValue("rong_imtoken_uid", user.uid);
			MMApp.getInstance().saveValue("rong_imtoken_username", user.username);
			MMApp.getInstance().saveValue("rong_imtoken_avatar", user.avatar);
		}
	}
	
	/**
	 * Blanks the same five keys that saveRongImToken writes.
	 */
	public static void clearRongImToken() {
		MMApp.getInstance().saveValue("rong_imtoken_status", "");
		MMApp.getInstance().saveValue("rong_imtoken_token", "");
		MMApp.getInstance().saveValue("rong_imtoken_uid", "");
		MMApp.getInstance().saveValue("rong_imtoken_username", "");
		MMApp.getInstance().saveValue("rong_imtoken_avatar", "");
	}
}
