/*
 * Pulls the result, money and limit values out of an XML response into a map, and returns the map
 * when the closing park-app tag is seen. The map is created on START_DOCUMENT, the first event
 * after setInput, so it already exists when any tag is stored.
 */
package com.norlatra.stopguide.until;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AccountInfoXml {
	public static Map<String, String> parser(String decodestr) throws XmlPullParserException, IOException{
		StringReader sr = new StringReader(decodestr);
		Map<String, String> info = null;
		if(sr != null){
			XmlPullParser parser;
			try {
				parser = XmlPullParserFactory.newInstance().newPullParser();
				parser.setInput(sr);
				int eventType = parser.getEventType();
				while(eventType != XmlPullParser.END_DOCUMENT){
					String nodeName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						info = new HashMap<String, String>();
						break;
					case XmlPullParser.START_TAG:
						// Each wanted tag advances one event and stores that event's text. An
						// empty element such as <money/> leaves the parser on END_TAG, whose
						// getText is null.
						if(nodeName.equals("result")){
							parser.next();
							info.put("result", parser.getText());
						}else if(nodeName.equals("money")){
							parser.next();
							info.put("money", parser.getText());
						}else if(nodeName.equals("limit")){
							parser.next();
							info.put("limit", parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if(nodeName.equals("park-app")){
							return info;
						}
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			};
		}
		// Reached when the document ends without </park-app> or when any step throws, since the
		// exception is printed and swallowed. The caller then gets null rather than a partly
		// filled map.
		return null;
	}
}
