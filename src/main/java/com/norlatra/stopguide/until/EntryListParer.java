/*
 * Parses an XML string into one EntryList by mapping the id, phone, carnumber, parkname, parkno,
 * parkentry, parkprice and starttime elements onto its setters. The object is made at the document
 * start. Parsing stops at the park-app end tag or at the document end, and any exception is
 * printed and the partly filled object returned.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.EntryList;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EntryListParer {
	public static EntryList parser(String xml) {
		StringReader sr = new StringReader(xml);
		EntryList info = null;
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
						info = new EntryList();
						break;
					case XmlPullParser.START_TAG:
						if (TagName.equals("id")) {
							// For each matched tag, one next() steps onto its text, and the loop's
							// own next() then passes the matching end tag. An empty element gives
							// getText null.
							record_type = sParser.next();
							info.setId(sParser.getText());
						}else if (TagName.equals("phone")) {
							record_type = sParser.next();
							info.setUserTel(sParser.getText());
						}else if (TagName.equals("carnumber")) {
							record_type = sParser.next();
							info.setUserNum(sParser.getText());
						}else if (TagName.equals("parkname")) {
							record_type = sParser.next();
							info.setParkName(sParser.getText());
						}else if (TagName.equals("parkno")) {
							record_type = sParser.next();
							info.setParkNum(sParser.getText());
						}else if (TagName.equals("parkentry")) {
							record_type = sParser.next();
							info.setParkEntry(sParser.getText());
						}else if (TagName.equals("parkprice")) {
							record_type = sParser.next();
							info.setParkMoney(sParser.getText());
						}else if (TagName.equals("starttime")) {
							record_type = sParser.next();
							info.setPortStart(sParser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						// A repeated tag overwrites the earlier value, since the same object
						// receives every field until this point.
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
