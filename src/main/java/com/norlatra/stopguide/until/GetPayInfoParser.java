/*
 * Turns a payment XML string into one PayInfo by copying the text of thirteen known elements into
 * matching setters. These cover id, phone, car number, park name and number, entry and exit,
 * price, start and end time, and three money amounts. Unknown tags are ignored. The object is made
 * at the document start and returned at the first park-app end tag.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.PayInfo;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetPayInfoParser {
	public static PayInfo parser(String xml) {
		StringReader sr = new StringReader(xml);
		PayInfo info = null;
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
						// The pull parser reports START_DOCUMENT first, so the object exists
						// before any start tag is handled.
						info = new PayInfo();
						break;
					case XmlPullParser.START_TAG:
						if (TagName.equals("id")) {
							// Each match steps onto the element's text, and the loop's next() then
							// passes its end tag. An empty element hands null to the setter.
							record_type = sParser.next();
							info.setId(sParser.getText());
						} else if (TagName.equals("phone")) {
							record_type = sParser.next();
							info.setPhone(sParser.getText());
						} else if (TagName.equals("carnumber")) {
							record_type = sParser.next();
							info.setCarNumber(sParser.getText());
						} else if (TagName.equals("parkname")) {
							record_type = sParser.next();
							info.setParkName(sParser.getText());
						} else if (TagName.equals("parkno")) {
							record_type = sParser.next();
							info.setParkNum(sParser.getText());
						} else if (TagName.equals("parkentry")) {
							record_type = sParser.next();
							info.setParkEntey(sParser.getText());
						} else if (TagName.equals("parkout")) {
							record_type = sParser.next();
							info.setParkOut(sParser.getText());
						} else if (TagName.equals("parkprice")) {
							record_type = sParser.next();
							info.setParkprice(sParser.getText());
						} else if (TagName.equals("starttime")) {
							record_type = sParser.next();
							info.setStarttime(sParser.getText());
						} else if (TagName.equals("endtime")) {
							record_type = sParser.next();
							info.setEndtime(sParser.getText());
						} else if (TagName.equals("paymoney")) {
							record_type = sParser.next();
							info.setPaymoney(sParser.getText());
						} else if (TagName.equals("redmoney")) {
							record_type = sParser.next();
							info.setRedmoney(sParser.getText());
						} else if (TagName.equals("realmoney")) {
							record_type = sParser.next();
							info.setRealmoney(sParser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						// Returning here ignores anything after the first park-app end tag.
						// Without that tag, the loop runs to the document end and returns the same
						// object.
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
			// Parse errors are printed, not thrown, so callers get the fields read before the
			// error.
			e.printStackTrace();
		}
		return info;
	}
}
