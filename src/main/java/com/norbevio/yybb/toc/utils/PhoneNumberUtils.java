/*
 * Checks whether a string is a mobile number of the form 1 followed by ten digits. getReallyNumber
 * first strips a leading dialing prefix, then spaces and dashes. Both regex patterns are compiled
 * lazily into static fields that all the methods share.
 */
package com.norbevio.yybb.toc.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberUtils {
	static Pattern patterncheckPhone;
	static Pattern patternPhoneFirst;

	/**
	 * 根据正则表达式"^1\\d{10}"判断是否为手机号,号码先经getReallyNumber()处理
	 *
	 * @param number
	 * @return
	 */
	public static boolean isPhone(String number) {
		String temp = getReallyNumber(number);
		if (null == patterncheckPhone) {
			// matches() needs the whole string to fit, so this accepts exactly 11 digits starting
			// with 1; e.g. "+86 138-0000-0000" becomes "13800000000" and passes.
			patterncheckPhone = Pattern.compile("^1\\d{10}");
		}
		Matcher matcher = patterncheckPhone.matcher(temp);
		return matcher.matches();
	}

	/**
	 * 根据正则表达式"^1\\d{10}"判断是否为手机号,并要求处理后的号码长度为11
	 *
	 * @param number
	 * @return
	 */
	public static boolean isPhoneEX7(String number) {
		String temp = getReallyNumber(number);
		if (null == patterncheckPhone) {
			patterncheckPhone = Pattern.compile("^1\\d{10}");
		}
		Matcher matcher = patterncheckPhone.matcher(temp);
		boolean isPhone = matcher.matches();
		return isPhone ? (temp.length() == 11) : isPhone;
	}

	/**
	 * 根据正则表达式"^1\\d{10}"判断是否为手机号,不匹配时长度小于7也返回true
	 * 只适用于真实的去除了拨号前缀的Number,可以用getReallyNumber()方法获取
	 *
	 * @param realNumber
	 *            真实的去除了拨号前缀的Number,可以用getReallyNumber()方法获取
	 * @return
	 */
	public static boolean isPhoneCheckRealNumber(String realNumber) {
		if (null == patterncheckPhone) {
			patterncheckPhone = Pattern.compile("^1\\d{10}");
		}
		Matcher matcher = patterncheckPhone.matcher(realNumber);
		boolean isPhone = matcher.matches();
		// A number that doesn't match still counts when it is shorter than 7 characters; e.g.
		// "12345" gives true, while "123456789" gives false.
		return isPhone ? matcher.matches() : (realNumber.length() < 7);

	}

	public static String getReallyNumber(String number) {
		if (null == number) {
			return null;
		}
		if (null == patternPhoneFirst) {
			patternPhoneFirst = Pattern.compile("^(\\+86|17951|12593|17911|17910).*");
		}
		Matcher matcher = patternPhoneFirst.matcher(number);
		// The prefix is removed only when it sits at the very start, before spaces and dashes are
		// stripped; e.g. "17951 138-0000-0000" gives "13800000000", but with a leading space the
		// prefix is kept.
		String temp = matcher.matches() ? (number.replaceFirst("\\+86|17951|12593|17911|17910", "")) : number;
		temp = temp.replace(" ", "");
		temp = temp.replace("-", "");
		return temp;
	}
}
