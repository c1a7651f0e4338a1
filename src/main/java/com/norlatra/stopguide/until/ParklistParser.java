/*
 * Builds a ParkList for every list element in an XML string, copying the text of its name, parkno,
 * total, rest, price and discount children. parkno is stored with setNum. Each element is appended
 * at its list end tag. After an exception, the list gathered so far is returned.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.ParkList;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParklistParser {
	public static List<ParkList> parser(String str) throws
	XmlPullParserException, IOException {
		
		StringReader sr = new StringReader(str);
		
		ParkList park = null;
		ArrayList<ParkList> parks = new ArrayList<ParkList>();
		if(sr != null)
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
					case XmlPullParser.START_TAG:
						// A new list start replaces park. Child tags seen before any list start
						// throw on null and end parsing.
						if (s.equals("list"))
						{
							park = new  ParkList();
						}else if (s.equals("name"))
						{
							// After next, the parser sits on the child's text. An empty child
							// gives null, which is stored as it is.
							parser.next();
							park.setName(parser.getText());
						}else if (s.equals("parkno"))
						{
							parser.next();
							park.setNum(parser.getText());
						}else if (s.equals("total"))
						{
							parser.next();
							park.setTotal(parser.getText());
						}else if (s.equals("rest"))
						{
							parser.next();
							park.setRest(parser.getText());
						}else if (s.equals("price"))
						{
							parser.next();
							park.setPrice(parser.getText());
						}else if (s.equals("discount"))
						{
							parser.next();
							park.setDiscount(parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (s.equals("list"))
						{
							parks.add(park);
							System.out.println("AdsTypes--->"+parks);
						}
						break;
					}
					eventType = parser.next();
				}
				return parks;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return parks;
	}
}
