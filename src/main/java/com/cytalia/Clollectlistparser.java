/*
 * Turns the XML text of a favourites list into CollectList objects with a pull parser. Each list
 * element starts a new item. The text after the name, parkno, total, rest, price, long, lat and
 * favtime tags goes to the matching setters, with long going to setLong1 and favtime to setTime.
 * The closing list tag appends the item to the result. Errors raised inside the parse loop are
 * printed, not thrown.
 */
package com.cytalia;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Clollectlistparser {
	/*** * 将收藏列表的xml解析为CollectList列表 **/
	public static List<CollectList> parser(String xml)
			throws XmlPullParserException, IOException {

		// A null xml argument makes this constructor throw before the try block, so that exception
		// reaches the caller.
		StringReader sr = new StringReader(xml);
		ArrayList<CollectList> list = new ArrayList<CollectList>();
		CollectList item = null;
		if (sr != null) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();

				XmlPullParser parser = factory.newPullParser();
				parser.setInput(sr);
				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					// getName is null on text events, which is harmless because only the tag cases
					// below read tagName.
					String tagName = parser.getName();

					switch (eventType) {
					case XmlPullParser.START_TAG:

						// A new object starts at each list tag. A field tag outside one hits a
						// null item, and the exception is caught below, returning the items
						// finished so far.
						if (tagName.equals("list")) {

							item = new CollectList();

						}
						if (tagName.equals("name")) {

							// next moves to the element's text. For an empty element such as
							// <name/> it lands on END_TAG, where getText returns null, so the
							// field is set to null.
							parser.next();
							item.setName(parser.getText());
						}
						if (tagName.equals("parkno")) {

							parser.next();
							item.setParkno(parser.getText());
						}
						if (tagName.equals("total")) {

							parser.next();
							item.setTotal(parser.getText());
						}
						if (tagName.equals("rest")) {

							parser.next();
							item.setRest(parser.getText());
						}
						if (tagName.equals("price")) {

							parser.next();
							item.setPrice(parser.getText());
						}
						if (tagName.equals("long")) {

							parser.next();
							item.setLong1(parser.getText());
						}

						if (tagName.equals("lat")) {

							parser.next();
							item.setLat(parser.getText());
						}
						if (tagName.equals("favtime")) {

							parser.next();
							item.setTime(parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (tagName.equals("list")) {
							// An item is added only at its closing tag, so if the parse fails
							// inside a list element, that unfinished item is left out.
							list.add(item);
						}
						break;

					}

					eventType = parser.next();
				}

				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached after a caught exception, holding the items completed before it.
		return list;

	}
}
