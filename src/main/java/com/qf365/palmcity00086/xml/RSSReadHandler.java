/*
 * SAX handler that builds an RSSFeed from RSS XML. startDocument creates the feed, and
 * startElement clears the text buffer and picks a field state from the tag name. characters
 * collects text only while an item exists and a field is tracked. endElement writes the trimmed
 * text into the matching RSSItem field. At each closing item tag, it adds the item to the feed
 * only when title, description, link and pubDate are all set. getFeed returns null until parsing
 * starts.
 */
package com.qf365.palmcity00086.xml;

import android.util.Log;

import com.qf365.palmcity00086.entity.RSSFeed;
import com.qf365.palmcity00086.entity.RSSItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSReadHandler extends DefaultHandler {
    RSSFeed RssFeed = null;
    RSSItem RssItem = null;

    final int RSS_TITLE = 1;
    final int RSS_LINK = 2;
    final int RSS_DESCRIPTION = 3;

    final int RSS_CATEGORY = 4;
    final int RSS_PUBDATE = 5;

    int currentstate = 0;

    public RSSFeed getFeed() {
        return RssFeed;
    }

    @Override
    public void startDocument() throws SAXException {
        RssFeed = new RSSFeed();
    }

    @Override
    public void endDocument() throws SAXException {
    }

    private StringBuilder sb = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Clearing the buffer on every start tag means a child element inside a tracked field also
        // resets the state to 0. That field's text is then not stored.
        sb.setLength(0);
        // Until the first item begins, every element maps to state 0, so channel-level title, link
        // and description are ignored. Matching relies on the parser filling in localName, which
        // the SAX API leaves empty when namespace processing is off.
        if (RssItem == null && localName.equals("item") == false)
            currentstate = 0;
        else if (localName.equals("item"))
            RssItem = new RSSItem();
        else if (localName.equals("title"))
            currentstate = RSS_TITLE;
        else if (localName.equals("link"))
            currentstate = RSS_LINK;
        else if (localName.equals("description"))
            currentstate = RSS_DESCRIPTION;
        else if (localName.equals("category"))
            currentstate = RSS_CATEGORY;
        else if (localName.equals("pubDate")) {
            currentstate = RSS_PUBDATE;
        } else if (localName.equals("channel")) {
            currentstate = 0;
        } else {
            currentstate = 0;
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (RssItem == null)
            return;
        if (currentstate == 0)
            return;
        super.characters(ch, start, length);
        // The parser may deliver one element's text in several chunks, so it is appended rather
        // than replaced.
        sb.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (RssItem == null)
            return;
        String theString = sb.toString().trim();

        // An empty element stores an empty string rather than null, so it still counts toward the
        // four-field check below.
        switch (currentstate) {
            case RSS_TITLE:
                RssItem.setTitle(theString);
                currentstate = 0;
                break;
            case RSS_LINK:
                RssItem.setLink(theString);
                currentstate = 0;
                break;
            case RSS_DESCRIPTION:
                RssItem.setDescription(theString);
                currentstate = 0;
                break;
            case RSS_CATEGORY:
                RssItem.setCategory(theString);
                currentstate = 0;
                break;
            case RSS_PUBDATE:
                RssItem.setPubDate(theString);
                currentstate = 0;
                break;
        }

        Log.i("RSS", "结束标签--  " + "</" + localName + ">");
        if (localName.equals("item")) {
            // For example, an item without pubDate is logged and dropped from the feed.
            if (RssItem.getTitle() != null && RssItem.getDescription() != null && RssItem.getLink() != null && RssItem.getPubDate() != null) {
                RssFeed.addItem(RssItem);
                System.out.print(RssItem.toString());
            } else {
                Log.e("RSS", "四个字段不齐全...return了");
            }
        }

    }

}
