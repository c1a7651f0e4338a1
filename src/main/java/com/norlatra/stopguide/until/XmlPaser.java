/*
 * Parses a car-park capacity response into a Port. START_DOCUMENT creates it, park-name and
 * park-no set its name and number, and park-total and park-rest set its total and rest counts as
 * integers. It returns at the park-app end tag. Parse errors, including non-numeric counts, are
 * printed and end the loop.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.Port;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPaser {
	/**
	 * 解析返回的XML数据
	 * @param xml
	 * @return
	 */
	public static Port parser(String xml) {
		// 返回的数据转存
		StringReader sr = new StringReader(xml);
		Port port = null;
		if (sr != null) {
			try {
				// 创建解析工厂
				XmlPullParser parser = XmlPullParserFactory.newInstance()
						.newPullParser();
				// 开始解析
				parser.setInput(sr);
				// 得到解析类型
				int type = parser.getEventType();
				// 不断的往下解析
				while (type != XmlPullParser.END_DOCUMENT) {
					// 判断每个节点的状态
					String nodetag = parser.getName();
					switch (type) {
					case XmlPullParser.START_DOCUMENT:
							port = new Port();
						break;
					case XmlPullParser.START_TAG:
						if (nodetag.equals("park-name")) {
							parser.next();
							port.setPortName(parser.getText());
						} else if (nodetag.equals("park-no")) {
							parser.next();
							port.setPortNum(parser.getText());
						} else if (nodetag.equals("park-total")) {
							parser.next();
							// Integer.valueOf throws NumberFormatException on non-numeric text,
							// and the catch below handles it by leaving the loop.
							port.setTotal(Integer.valueOf(parser.getText()));
						}else if(nodetag.equals("park-rest")){
							parser.next();
							port.setRest(Integer.valueOf(parser.getText()));
						}
						break;
					case XmlPullParser.END_TAG:
						if (nodetag.equals("park-app")) {
							System.out.println("Xmlpaser---->port"+port.getRest());
							return port;
						}
						break;
					}
					// 解析下一个节点的信息
					type = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached only when parsing stops without a park-app end tag, either at the end of the
		// document or after an exception.
		System.out.println("Xmlpaser---->port"+port.getRest());
		return port;
	}
}
