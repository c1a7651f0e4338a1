/*
 * Reads a payment result XML string into a map that holds the return_code text. The map is made on
 * the start-document event. Parsing ends at the park-app end tag, or at the first other start tag
 * as the comment below describes. Unlike the other parsers here, an exception or reaching the end
 * of the document without returning gives null, not a partial result.
 */
package com.norlatra.stopguide.until;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PayResultXmlParse {
	public static Map<String, String> parser(String str)
			throws XmlPullParserException, IOException

	{
		StringReader sr = new StringReader(str);
		Map<String, String> map = null;
		if (sr != null) {
			try {
				XmlPullParserFactory parserFactory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = parserFactory.newPullParser();
				parser.setInput(sr);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String s = parser.getName();
					switch (eventType) {
					// START_DOCUMENT is the event before the first tag, so the map exists before
					// any put.
					case XmlPullParser.START_DOCUMENT:
						map = new HashMap<String, String>();
						break;
					case XmlPullParser.START_TAG:
						if (s.equals("return_code")) {
							parser.next();
							map.put("return_code", parser.getText());
							// An empty return_code makes getText null, so this equals call throws
							// and the method returns null.
							if (parser.getText().equals("SUCCESS")) {
								if (s.equals("result_code")) {
									parser.next();
									map.put("result_code", parser.getText());
								} else if (s.equals("out_trade_no")) {
									parser.next();
									map.put("out_trade_no", parser.getText());
								} else if (s.equals("otal_fee")) {
									parser.next();
									map.put("otal_fee", parser.getText());
								} else if (s.equals("time_end")) {
									parser.next();
									map.put("time_end", parser.getText());
								}

							}

						} else if (!s.equals("park-app")) {
							// The first start tag inside the root that is not return_code ends
							// parsing and returns the map as it is.
							return map;
						}
						break;
					case XmlPullParser.END_TAG:
						if (s.equals("park-app")) {
							return map;
						}
						break;
					}
					eventType = parser.next();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
