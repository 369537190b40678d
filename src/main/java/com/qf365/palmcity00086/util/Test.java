package com.qf365.palmcity00086.util;

import java.io.IOException;

public class Test {

    /**
     * This scrapes one search results page, strips the header and the related-search through
     * footer block, then makes root-relative links absolute.
     */
    public static void main(String[] args) throws IOException {
        String str = HttpGetCon.getResponseContent("http://m.news.so.com/ns?q=%E5%A4%A9%E6%B4%A5&pn=1&src=srp");
        // HttpGetCon joins the page's lines, so ".*" also matches a header spanning several lines.
        str = HtmlFormat.deleteString("<header class=\"header news\">.*</header>",str);
        str = HtmlFormat.deleteString("<div id=\"related-search\">.*</footer>",str);
        str = HtmlFormat.replaceString("href=\"/",str,"href=\"http://m.news.so.com/");

        System.out.println(str);


    }



}
