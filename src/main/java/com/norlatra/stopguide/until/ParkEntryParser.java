/*
 * Turns an XML string into ParkEntry objects, one for each list element. A list start tag creates
 * an entry, the text of the id and name tags inside it is copied in, and the list end tag appends
 * the entry. Any exception while parsing is caught, and the entries finished so far are returned.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.ParkEntry;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParkEntryParser {
	public static List<ParkEntry> parser(String str) throws
	XmlPullParserException, IOException {
		StringReader sr = new StringReader(str);
		
		ParkEntry entry = null;
		ArrayList<ParkEntry> entries = new ArrayList<ParkEntry>();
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
					// getName is null for text events, but s is only compared in the tag cases,
					// where it is set.
					String s = parser.getName();
					switch (eventType)
					{
					case XmlPullParser.START_TAG:
						if (s.equals("list"))
						{
							entry = new  ParkEntry();
						}
						else if (s.equals("id"))
						{
							// Steps onto the element's text, and the loop's own next call then
							// moves past it. An empty element gives null here. An id or name tag
							// outside any list throws on the null entry.
							parser.next();
							entry.setId(parser.getText());
						}
						else if (s.equals("name"))
						{
							parser.next();
							entry.setName(parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (s.equals("list"))
						{
							entries.add(entry);
							System.out.println("AdsTypes--->"+entries);
						}
						break;
					}
					eventType = parser.next();
				}
				return entries;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return entries;
	}
}
