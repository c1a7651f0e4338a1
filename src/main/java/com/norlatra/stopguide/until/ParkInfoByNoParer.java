/*
 * Reads one ParkInfoByNo from an XML string. The object is made on the start-document event, which
 * is the first event, and each known tag copies its text into it. The parkno text goes to
 * setParkname. Parsing stops at the park-app end tag. On an exception, the object as filled so far
 * is returned, or null if setup failed first.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.ParkInfoByNo;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParkInfoByNoParer {
	public static ParkInfoByNo parser(String str) {
		StringReader sr = new StringReader(str);
		ParkInfoByNo info = null;
		if (sr != null) {
			try {
				XmlPullParserFactory parserFactory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = parserFactory.newPullParser();
				parser.setInput(sr);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// Tags other than the six listed are skipped, and a repeated tag overwrites
					// the earlier value.
					String s = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						info = new ParkInfoByNo();
						break;
					case XmlPullParser.START_TAG:
						if (s.equals("name")) {
							parser.next();
							info.setName(parser.getText());
						} else if (s.equals("parkno")) {
							parser.next();
							info.setParkname(parser.getText());
						} else if (s.equals("total")) {
							parser.next();
							info.setTotal(parser.getText());
						} else if (s.equals("rest")) {
							parser.next();
							info.setRest(parser.getText());
						} else if (s.equals("price")) {
							parser.next();
							info.setPrice(parser.getText());
						} else if (s.equals("discount")) {
							parser.next();
							info.setDiscount(parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (s.equals("park-app")) {
							return info;
						}
						break;
					}
					eventType = parser.next();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
