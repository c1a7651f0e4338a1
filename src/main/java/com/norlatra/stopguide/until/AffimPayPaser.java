/*
 * Reads a flat XML response into one leaveAffirm object by copying the text of each recognised tag
 * into the matching setter. Parsing is event by event: the object is created at START_DOCUMENT,
 * each known start tag consumes its text event, and the closing park-app tag returns the object.
 * getName is null on text events, but it is only compared in the tag cases.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.leaveAffirm;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AffimPayPaser {
	public static leaveAffirm parser(String decodestr) {
		StringReader sr = new StringReader(decodestr);
		leaveAffirm info = null;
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
						info = new leaveAffirm();
						break;
					case XmlPullParser.START_TAG:
						// Advancing once puts the parser on the element's text. For an empty
						// element it lands on END_TAG instead and the setter receives null. Tags
						// not listed here are passed over.
						if (nodeName.equals("id")) {
							parser.next();
							info.setId(parser.getText());
						} else if (nodeName.equals("phone")) {
							parser.next();
							info.setPhone(parser.getText());
						} else if (nodeName.equals("carnumber")) {
							parser.next();
							info.setCarnumber(parser.getText());
						} else if (nodeName.equals("parkname")) {
							parser.next();
							info.setParkname(parser.getText());
						} else if (nodeName.equals("parkno")) {
							parser.next();
							info.setParkno(parser.getText());
						} else if (nodeName.equals("parkentry")) {
							parser.next();
							info.setParkentry(parser.getText());
						} else if (nodeName.equals("parkout")) {
							parser.next();
							info.setParkout(parser.getText());
						} else if (nodeName.equals("parkprice")) {
							parser.next();
							info.setParkprice(parser.getText());
						} else if (nodeName.equals("starttime")) {
							parser.next();
							info.setStarttime(parser.getText());
						} else if (nodeName.equals("endtime")) {
							parser.next();
							info.setEndtime(parser.getText());
						} else if (nodeName.equals("paymoney")) {
							parser.next();
							info.setPaymoney(parser.getText());
						} else if (nodeName.equals("redmoney")) {
							parser.next();
							info.setRedmoney(parser.getText());
						} else if (nodeName.equals("realmoney")) {
							parser.next();
							info.setRealmoney(parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (nodeName.equals("park-app")) {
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
		// A missing </park-app>, or an exception mid-parse, still returns the object with whatever
		// fields were set so far, whereas AccountInfoXml returns null in that case. info is null
		// only if the parser failed before START_DOCUMENT was handled.
		return info;
	}
}
