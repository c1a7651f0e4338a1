/*
 * SAX handler that collects one ParkBean per park-entry element into a list created when park-app
 * starts; getResult returns that list after parsing. The text of park-name and park-no is held in
 * fields and copied into the beans of the entries that follow.
 */
package com.norlatra.daohang.until;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler. step remembers the last recognised start tag so that characters() can route text.
 * step is reset at every end tag, so text outside a recognised element goes nowhere.
 */
public class XMLContentHandler extends DefaultHandler {
	
	
    ParkBean bean;
    private List<ParkBean> result;

	String parkName;
	String parkNo;
	int step;

	public List<ParkBean> getResult()
	{
		return result;
	}

	public void startDocument() throws SAXException
	{
		System.out.println("@@@@@@@@@@started@@@@@@@@");
	}

	public void characters(char[] ch,int start, int length) throws SAXException
	{

		switch (step)
		{

		case 1:
			parkName = new String(ch, start, length);
			break;

		case 2:
			// The title joins the held park name and the entry text with no separator, so "North"
			// and "Gate 2" give "NorthGate 2".
			bean.titleStr = parkName + new String(ch, start, length);
			break;
		case 3:
			bean.lng = Double.valueOf(new String(ch, start, length));
			break;
		case 4:
			bean.lat = Double.valueOf(new String(ch, start, length));
			break;
		case 5:
			parkNo = new String(ch, start, length);
			break;
		}

	}
	public void startElement( String uri,  String localName,  String name, Attributes attrs) throws SAXException
	{

		if ("park-app".equals(localName))
		{
			result = new ArrayList<ParkBean>();
			System.out.println("@@@@@@@@@@inited@@@@@@@@");
		}

		else if ("park-name".equals(localName))
		{
			step = 1;
		}

		else if ("park-entry".equals(localName)) {
			bean = new ParkBean();
		}

		else if ("entry-name".equals(localName)) {
			step = 2;
		}

		else if ("entry-lng".equals(localName)) {
			step = 3;
		}

		else if ("entry-lat".equals(localName)) {
			step = 4;
		}
		else if ("park-no".equals(localName)) {
			step = 5;
		}

	}
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		step = 0;
		if ("park-entry".equals(localName)) {
			// parkNo is copied when the entry closes, so it is the most recent park-no text seen
			// before that point, possibly from an earlier park. A park-app start must come before
			// any entry, or result is still null here.
			bean.no = parkNo;
			result.add(bean);
		}

	}

}
