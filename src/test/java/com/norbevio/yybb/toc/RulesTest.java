/*
 * Checks the pure helpers the screens use: DateUtil.getBefore turns epoch seconds or dates into
 * relative-time labels, ToolTime formats timestamps, and PhoneNumberUtils recognises mobile
 * numbers and strips dial prefixes.
 */
package com.norbevio.yybb.toc;

import static org.junit.Assert.*;

import com.norbevio.yybb.toc.utils.DateUtil;
import com.norbevio.yybb.toc.utils.PhoneNumberUtils;
import com.norbevio.yybb.toc.utils.ToolTime;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The rules that the screens rest on: relative times and phone numbers.
 */
public class RulesTest {

    @Test
    public void dateUtilGivesTheUnitOfTheGap() {
        // Seconds, since getBefore takes epoch seconds; each offset adds a few seconds so the gap
        // sits inside one unit, e.g. 5*60+3 = 303 s reads as 5 minutes.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", DateUtil.getBefore(String.valueOf(now - 5)));
        assertEquals("5分钟前", DateUtil.getBefore(String.valueOf(now - 5 * 60 - 3)));
        assertEquals("3小时前", DateUtil.getBefore(String.valueOf(now - 3 * 3600 - 10)));
        assertEquals("2天前", DateUtil.getBefore(String.valueOf(now - 2 * 86400 - 10)));
        // A date-only local string ten days back still reads as days, also in the slash form
        // checked next.
        String tenDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date((now - 10 * 86400) * 1000));
        assertTrue(DateUtil.getBefore(tenDaysAgo).endsWith("天前"));
        assertTrue(DateUtil.getBefore(tenDaysAgo.replace('-', '/')).endsWith("天前"));
        // Text that is neither a number nor a date comes back unchanged.
        assertEquals("昨天下午", DateUtil.getBefore("昨天下午"));
    }

    @Test
    public void toolTimeFormatsTheGivenMomentAndKeepsTheMinutes() {
        // 3600+300+30 = 3930 s back; the label keeps the 5 minutes beside the hour, and getTimeF2
        // takes the same moment in seconds.
        long t = System.currentTimeMillis() - (3600 + 5 * 60 + 30) * 1000L;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)), ToolTime.getTimeStr(t));
        assertEquals("1小时5分前", ToolTime.getTimeF4(t));
        assertEquals("1小时5分前", ToolTime.getTimeF2(t / 1000));
    }

    @Test
    public void phoneNumbersLoseTheirDialPrefixes() {
        assertTrue(PhoneNumberUtils.isPhone("13800000001"));
        assertTrue(PhoneNumberUtils.isPhone("+86 138-0000-0001"));
        assertTrue(PhoneNumberUtils.isPhone("1795113800000001"));
        assertFalse(PhoneNumberUtils.isPhone("23800000001"));
        assertFalse(PhoneNumberUtils.isPhone("1380000000"));
        // Spaces and the dial prefix are both stripped, leaving the 11 digits.
        assertEquals("13800000001", PhoneNumberUtils.getReallyNumber("12593 138 0000 0001"));
    }
}
