/*
 * Reads XML with Android's pull parser into park objects. getItems builds one CenterParkInfo per
 * list element, and getItem fills a single ParkInfo from park-* tags found anywhere in the
 * document. Both walk events until END_DOCUMENT and read element text with nextText. nextText
 * leaves the parser on that element's end tag, so the loop's next() moves past it. Parse errors
 * propagate to the caller.
 */
package com.norlatra.daohang.until;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PullParseParkList
{
	/**
	 * 解析XML类型信息
	 * 
	 * @param is
	 * @return List<CenterParkInfo>
	 * @throws Exception 
	 */
	public static List<CenterParkInfo> getItems(InputStream is) throws Exception
	{
		List<CenterParkInfo> items = null;
		CenterParkInfo     mItem     = null;
		//获得pull解析器对象
		XmlPullParser  parser = Xml.newPullParser();
		//指定解析器解析的数据源
		parser.setInput(is, "UTF-8");

		//获得事件的类型
		int eventType = parser.getEventType();


		//对文档进行解析,当没有解析到文档的末尾时
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The list is created only when START_DOCUMENT is seen, and the END_TAG branch
				// below relies on that event having come first.
				items = new ArrayList<CenterParkInfo>();
				break;
			case XmlPullParser.START_TAG:
				//获得解析器当前元素的名称
				String strName = parser.getName();
				if ("list".equals(strName)) {
					mItem = new CenterParkInfo();
				}

				// Child tags are read only between a list start tag and its end tag. Outside one,
				// mItem is null, so name, parkno and the rest are ignored.
				if(mItem != null)
				{
					if ("name".equals(parser.getName())) {
						mItem.setName(parser.nextText());
					}else if ("parkno".equals(parser.getName())) {
						mItem.setNum(parser.nextText());
					}
					else if ("lng".equals(parser.getName())) {
						mItem.setLon(parser.nextText());
					}else if ("lat".equals(parser.getName())) {
						mItem.setLat(parser.nextText());
					}	
					else if ("addr".equals(parser.getName())) {
						mItem.setAddress(parser.nextText());
					}	
				}
				break;
			case XmlPullParser.END_TAG:
				strName = parser.getName();
				// The finished item is added and mItem is cleared, so the next list element starts
				// a new object instead of writing into the one just added.
				if ("list".equals(strName)) {
					items.add(mItem);
					mItem = null;
				}
				break;
			}
			//获得下一个事件类型
			eventType = parser.next();
		}
		return items;
	}

	
	
	
	
/**
 * 解析XML类型信息
 * 
 * @param is
 * @return ParkInfo
 * @throws Exception 
 */
public static ParkInfo getItem(InputStream is) throws Exception
{
	ParkInfo     mItem     = null;
	//获得pull解析器对象
	XmlPullParser  parser = Xml.newPullParser();
	//指定解析器解析的数据源
	parser.setInput(is, "UTF-8");

	//获得事件的类型
	int eventType = parser.getEventType();


	//对文档进行解析,当没有解析到文档的末尾时
	while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
			 // One ParkInfo serves the whole document, and every matching tag at any depth writes
			 // into it. If park-name appears twice, the later text wins.
			 mItem = new ParkInfo();
			break;
		case XmlPullParser.START_TAG:
			//获得解析器当前元素的名称

				if ("park-name".equals(parser.getName())) {
					mItem.setName(parser.nextText());
				} else if ("park-no".equals(parser.getName())) {
					mItem.setParkno(parser.nextText());
				} else if ("park-price".equals(parser.getName())) {
					mItem.setPrice(parser.nextText());
				} else if ("park-total".equals(parser.getName())) {
					mItem.setTotal(parser.nextText());
				} else if ("park-rest".equals(parser.getName())) {
					mItem.setRest(parser.nextText());
				} else if ("park-long".equals(parser.getName())) {
					mItem.setLog(parser.nextText());
				} else if ("park-lat".equals(parser.getName())) {
					mItem.setLat(parser.nextText());
				} else if ("park-des".equals(parser.getName())) {
					mItem.setDes(parser.nextText());
				} else if ("park-addr".equals(parser.getName())) {
					mItem.setAddress(parser.nextText());
				} else if ("park-phone".equals(parser.getName())) {
					mItem.setPhone(parser.nextText());
				} else if ("park-imgpath".equals(parser.getName())) {
					mItem.setImgurl(parser.nextText());
				}else if ("park-fav".equals(parser.getName())) {
					mItem.setIsfav(parser.nextText());
				}
				
			break;
		case XmlPullParser.END_TAG:
			
			break;
		}
		//获得下一个事件类型
		eventType = parser.next();
	}
	return mItem;
}
}
