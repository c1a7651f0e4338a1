/*
 * Parses an XML string into a list of HistoryList records, one per list element, in document
 * order. A list start tag creates a fresh record, the named child tags fill it, and the list end
 * tag appends it. The single record reference is replaced at each new list element. Any exception
 * is printed and the records appended so far are returned.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.HistoryList;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Historylistparser {
	public static List<HistoryList> parser(String xml) throws XmlPullParserException, IOException  {
		StringReader sr = new StringReader(xml);
		List<HistoryList> parks = new ArrayList<HistoryList>();
		HistoryList park = null;
		try {
			if (sr != null) {
				XmlPullParser sParser = XmlPullParserFactory.newInstance().newPullParser();
				sParser.setInput(sr);
				int record_type = sParser.getEventType();
				while (record_type != XmlPullParser.END_DOCUMENT) {
					String name = sParser.getName();
					switch (record_type) {
					case XmlPullParser.START_TAG:
						// Two similar tags feed different setters: parkno goes to setNum, and num
						// goes to setNum2.
						if (name.equals("list")) {
							park = new HistoryList();
						} else if (name.equals("name")) {
							record_type = sParser.next();
							park.setName(sParser.getText());
						} else if (name.equals("parkno")) {
							record_type = sParser.next();
							park.setNum(sParser.getText());
						} else if (name.equals("total")) {
							record_type = sParser.next();
							park.setTotal(sParser.getText());
						} else if (name.equals("rest")) {
							record_type = sParser.next();
							park.setRest(sParser.getText());
						} else if (name.equals("price")) {
							record_type = sParser.next();
							park.setPrice(sParser.getText());
						} else if (name.equals("discount")) {
							record_type = sParser.next();
							park.setDiscount(sParser.getText());
						} else if (name.equals("num")) {
							record_type = sParser.next();
							park.setNum2(sParser.getText());
						} else if (name.equals("lastdatetime")) {
							record_type = sParser.next();
							park.setLastdatetime(sParser.getText());
						} else if (name.equals("prenum")) {
							record_type = sParser.next();
							park.setPrenum(sParser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (name.equals("list")) {
							// A field tag outside any list element has no record to fill. The
							// resulting exception ends parsing, and the list is returned as built.
							parks.add(park);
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
		return parks;
	}
}
