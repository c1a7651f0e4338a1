/*
 * Reads an XML string into an ImgEntity holding result, url and filename. The entity is created
 * only when a park-app start tag appears, so without one the method returns null. A field tag seen
 * before it throws, and the exception is printed.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.ImgEntity;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ImgXmlpares {
	public static ImgEntity  parser(String xml) throws XmlPullParserException, IOException {
		StringReader sr = new StringReader(xml);
		ImgEntity info=null;
		
		try {
			if (sr != null) {
				XmlPullParser sParser = XmlPullParserFactory.newInstance().newPullParser();
				sParser.setInput(sr);
				int record_type = sParser.getEventType();
				while (record_type != XmlPullParser.END_DOCUMENT) {
					String TagName = sParser.getName();
					switch (record_type) {
					case XmlPullParser.START_TAG:
						if (TagName.equals("park-app")) {
							 info=new ImgEntity();
						} else if (TagName.equals("result")) {
							record_type = sParser.next();
							info.setResult(sParser.getText());
						} else if (TagName.equals("url")) {
							record_type = sParser.next();
							info.setUrl(sParser.getText());
						} else if (TagName.equals("filename")) {
							record_type = sParser.next();
							info.setFilename(sParser.getText());
						} 
						break;
					default:
						break;
					}
					// No end tag is handled, so parsing always runs to the document end. A second
					// park-app start tag replaces the entity built so far.
					record_type = sParser.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
}
