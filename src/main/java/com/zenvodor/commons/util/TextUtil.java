/*
 * Converts text to the Bamini encoding when the font is not Unicode, and collapses whitespace runs
 * using one shared precompiled pattern.
 */
package com.zenvodor.commons.util;

import com.zenvodor.commons.config.Font;
import com.zenvodor.commons.convertor.TamilUnicodeConvertor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    private static Pattern pattern = Pattern.compile("\\s+");

    public static String changeCharset(Font font, String input){
        String output = input;
        if ( !font.isUnicode() ){
            output = TamilUnicodeConvertor.convertToBamini(input);
        }
        return output;
    }

    public static String removeWhiteSpaces(String s){
        // Replace each run of whitespace with a single space
        Matcher matcher = pattern.matcher(s);
        return matcher.replaceAll(" ");
    }

    public static String removeWhiteSpaceInUrl(String url){
        // Trims first and then turns each inner whitespace run into one %20, so " a  b " becomes
        // "a%20b".
        return  pattern.matcher(url.trim()).replaceAll("%20");
    }

}
