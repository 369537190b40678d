/*
 * Builds six RSS items with item(): two complete ones, the first with a category and the second
 * without. Then come four that each lack one of title, description, link and pubDate. Parsing them
 * with the namespace-aware SAX factory must keep only the two complete items.
 */
package com.qf365.palmcity00086.xml;

import static org.junit.Assert.assertEquals;

import com.qf365.palmcity00086.entity.RSSFeed;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import standin.AndroidSAXParserFactory;

@RunWith(RobolectricTestRunner.class)
public class RSSReadHandlerTest {

	@Test
	public void keepsOnlyItemsWithTitleDescriptionLinkAndDate() throws Exception {
		// n numbers each item's values, so resetting it makes the first item's fields end in 0.
		n = 0;
		String[] f = {"title", "description", "link", "pubDate"};
		StringBuilder xml = new StringBuilder("<rss><channel><title>频道</title>");
		xml.append(item(f, null, "<category>c</category>")).append(item(f, null, ""));
		for (String missing : f) {
			xml.append(item(f, missing, "<category>c</category>"));
		}
		XMLReader reader = new AndroidSAXParserFactory().newSAXParser().getXMLReader();
		RSSReadHandler handler = new RSSReadHandler();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml + "</channel></rss>")));
		RSSFeed feed = handler.getFeed();
		assertEquals(2, feed.getItemCount());
		assertEquals("title0\nc\npubDate0\nlink0\ndescription0", feed.getItem(0).toString());
		assertEquals("title1", feed.getItem(1).getTitle());
	}

	private static int n;

	private static String item(String[] fields, String missing, String extra) {
		StringBuilder sb = new StringBuilder("<item>").append(extra);
		for (String f : fields) {
			if (!f.equals(missing)) {
				// Each field holds its own name plus n, e.g. <title>title0</title>.
				sb.append('<').append(f).append('>').append(f).append(n).append("</").append(f).append('>');
			}
		}
		n++;
		return sb.append("</item>").toString();
	}
}
