/*
 * Regex helpers that remove or substitute every match of a pattern in a string and return the
 * input unchanged when nothing matches.
 */
package com.qf365.palmcity00086.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlFormat {

    public static String deleteString(String reg, String str) {
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(str);
        // replaceAll resets the matcher, so the match found here is replaced along with all later
        // ones.
        if (matcher.find()) {
            return matcher.replaceAll("");
        } else {
            return str;
        }
    }

    public static String replaceString(String reg, String str, String to) {
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(str);
        // The replacement follows Matcher rules, so a dollar sign or backslash in to refers to a
        // group or escape rather than literal text.
        if (matcher.find()) {
            return matcher.replaceAll(to);
        } else {
            return str;
        }
    }


}
