/*
 * Reads an XML string with a pull parser into one Carnum whose number is the text of the car-num
 * element. The object is made at the document start and returned at the park-app end tag; any
 * exception is printed and the object built so far is returned.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.Carnum;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Carnumparser {
	public static Carnum parser(String xml) {
		StringReader sr = new StringReader(xml);
		Carnum info = null;
		try {
			if (sr != null) {
				XmlPullParser sParser = XmlPullParserFactory.newInstance()
						.newPullParser();
				sParser.setInput(sr);
				int record_type = sParser.getEventType();
				while (record_type != XmlPullParser.END_DOCUMENT) {
					String TagName = sParser.getName();
					switch (record_type) {
					case XmlPullParser.START_DOCUMENT:
						info = new Carnum();
						break;
					case XmlPullParser.START_TAG:
						if (TagName.equals("car-num")) {
							// This moves onto the element's text. For an empty element it lands on
							// the end tag, and getText gives null.
							record_type = sParser.next();
							info.setNum(sParser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (TagName.equals("park-app")) {
							return info;
						}
						break;
					default:
						break;
					}
					record_type = sParser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
