/*
 * Reads an XML string into a list of ParkExit objects. Each list element opens a new object, the
 * id and name texts fill it, and its end tag adds it to the result. Errors are printed, and the
 * list built so far is returned.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.ParkExit;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParkExitParser {
	public static List<ParkExit> parser(String str) throws
	XmlPullParserException, IOException {
		
		StringReader sr = new StringReader(str);
		
		ParkExit exit = null;
		ArrayList<ParkExit> exits = new ArrayList<ParkExit>();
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
							exit = new  ParkExit();
						}
						else if (s.equals("id"))
						{
							// Moves to the text node. A tag that comes before the first list start
							// leaves exit null, and the exception that follows stops parsing with
							// a partial list.
							parser.next();
							exit.setId(parser.getText());
						}
						else if (s.equals("name"))
						{
							parser.next();
							exit.setName(parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (s.equals("list"))
						{
							exits.add(exit);
							System.out.println("AdsTypes--->"+exits);
						}
						break;
					}
					eventType = parser.next();
				}
				return exits;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return exits;
	}
}
