package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.ParkList;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each <list> element becomes one ParkList with name, parkno, total, rest, price and discount.
 */
public class ParklistParser {
	public static List<ParkList> parser(String str) throws
	XmlPullParserException, IOException {
		
		StringReader sr = new StringReader(str);
		
		ParkList list = null;
		ArrayList<ParkList> AdsTypes = new ArrayList<ParkList>();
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
						if (s.equals("list"))
						{
							// A new object for each <list>; the previous one was already added at
							// its closing tag.
							list = new  ParkList();
						}else if (s.equals("name"))
						{
							parser.next();
							// Moves to the text inside the tag; an empty element stores null. A
							// field tag before any <list> throws.
							list.setName(parser.getText());
						}else if (s.equals("parkno"))
						{
							parser.next();
							// The parkno text is stored through setNum.
							list.setNum(parser.getText());
						}else if (s.equals("total"))
						{
							parser.next();
							list.setTotal(parser.getText());
						}else if (s.equals("rest"))
						{
							parser.next();
							list.setRest(parser.getText());
						}else if (s.equals("price"))
						{
							parser.next();
							list.setPrice(parser.getText());
						}else if (s.equals("discount"))
						{
							parser.next();
							list.setDiscount(parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (s.equals("list"))
						{
							// Added only when its </list> is reached; a <list> left unclosed is
							// not returned.
							AdsTypes.add(list);
							System.out.println("AdsTypes--->"+AdsTypes);
						}
						break;
					}
					eventType = parser.next();
				}
				return AdsTypes;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// On any parse error, returns the items collected so far, never null.
		return AdsTypes;
	}
}
