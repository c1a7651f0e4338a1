/*
 * Turns an XML response of repeated list elements into a list of CarNum2, one per element, each
 * filled from its id, carnum and iscurrent children. A fresh object starts at every <list> and is
 * added at </list>, so two list blocks yield two entries.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.CarNum2;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CarXmlParse {
	public static List<CarNum2> parser(String decodestr) {
		StringReader sr = new StringReader(decodestr);
		List<CarNum2> list = new ArrayList<CarNum2>();
		CarNum2 info = null;
		if (sr != null) {
			XmlPullParser parser;
			try {
				parser = XmlPullParserFactory.newInstance().newPullParser();
				parser.setInput(sr);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String nodeName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// This object is replaced at the first <list> start and is only written to
						// if id, carnum or iscurrent appear before it.
						info = new CarNum2();
						break;
					case XmlPullParser.START_TAG:
						if (nodeName.equals("list")) {
							info = new CarNum2();
						}
						if (nodeName.equals("id")) {
							parser.next();
							// parseInt throws NumberFormatException on a non-numeric or empty id,
							// where getText is null. The catch then ends parsing, and only the
							// entries added so far are returned.
							info.setId(Integer.parseInt(parser.getText()));
						} else if (nodeName.equals("carnum")) {
							parser.next();
							info.setCarnum(parser.getText());
						} else if(nodeName.equals("iscurrent")) {
							parser.next();
							info.setIscurrent(parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (nodeName.equals("list")) {
							list.add(info);
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Never null: input with no list elements gives an empty list.
		return list;
	}
}
