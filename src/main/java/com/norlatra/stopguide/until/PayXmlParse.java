/*
 * Collects payment request fields from an XML string into a map keyed by tag name: return_code,
 * appid, partnerid, prepayid, package, noncestr, timestamp and sign. The map is created on the
 * start-document event and returned at the park-app end tag. Other tags are ignored, and a
 * repeated tag overwrites its earlier value. After an exception, the map filled so far is
 * returned, or null if it was never created.
 */
package com.norlatra.stopguide.until;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PayXmlParse {
	public static Map<String, String> parser(String str)
			throws XmlPullParserException, IOException
			
	{
		StringReader sr = new StringReader(str);
		Map<String, String> map = null;
		if (sr != null)
		{
			try
			{
				XmlPullParserFactory parserFactory
				= XmlPullParserFactory.newInstance();
				XmlPullParser parser = parserFactory.newPullParser();
				parser.setInput(sr);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					String s = parser.getName();
					switch (eventType)
					{
					case XmlPullParser.START_DOCUMENT:
						map = new  HashMap<String, String>();
						break;
					case XmlPullParser.START_TAG:
						 if (s.equals("return_code"))
						{
							// next moves onto the element's text. For an empty element it lands on
							// the end tag, whose text is null, and that null is stored.
							parser.next();
							map.put("return_code", parser.getText());
						}else if (s.equals("appid"))
						{
							parser.next();
							map.put("appid", parser.getText());
						}else if (s.equals("partnerid"))
						{
							parser.next();
							map.put("partnerid", parser.getText());
						}else if (s.equals("prepayid"))
						{
							parser.next();
							map.put("prepayid", parser.getText());
						}else if (s.equals("package"))
						{
							parser.next();
							map.put("package", parser.getText());
						}else if (s.equals("noncestr"))
						{
							parser.next();
							map.put("noncestr", parser.getText());
						}else if (s.equals("timestamp"))
						{
							parser.next();
							map.put("timestamp", parser.getText());
						}else if (s.equals("sign"))
						{
							parser.next();
							map.put("sign", parser.getText());
						}
						
						break;
					case XmlPullParser.END_TAG:
						if (s.equals("park-app"))
						{
							
							return map;
						}
						break;
					}
					eventType = parser.next();
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return map;
	}

}
