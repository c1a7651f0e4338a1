/*
 * Parses an XML response into a UserDate. The park-app start tag creates the object, and the
 * car-num and beans tags fill its fields with the text that follows each of them. The method
 * returns at the park-app end tag. Parse errors are printed, and whatever was built so far is
 * returned, which may be null.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.UserDate;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserDateXmlParse {
	/**
	 * 解析返回的XML数据
	 * @param xml
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static UserDate parser(String xml) throws XmlPullParserException,
			IOException {
		System.out.println("执行对广告列表的XML解析");
		// 返回的数据转存
		StringReader sr = new StringReader(xml);
		UserDate userdate = null;
		System.out.println("开始执行解析");
		if (sr != null) {
			try {
				// 创建解析工厂
				XmlPullParser parser = XmlPullParserFactory.newInstance()
						.newPullParser();
				System.out.println("创建解析工厂");
				// 开始解析
				parser.setInput(sr);
				// 得到解析类型
				int type = parser.getEventType();
				// 不断的往下解析
				while (type != XmlPullParser.END_DOCUMENT) {
					// 判断每个节点的状态
					String nodetag = parser.getName();
					switch (type) {
					case XmlPullParser.START_TAG:
						if (nodetag.equals("park-app")) {
							userdate = new UserDate();
						} else if (nodetag.equals("car-num")) {
							// next() moves onto the element's text so that getText returns its
							// content. This relies on a park-app start tag having appeared
							// earlier, so that userdate exists.
							parser.next();
							userdate.setCarNum(parser.getText());
						} else if (nodetag.equals("beans")) {
							parser.next();
							userdate.setBeans(parser.getText());
						} 
						break;
					case XmlPullParser.END_TAG:
						if (nodetag.equals("park-app")) {
							return userdate;
						}
						break;
					}
					// 解析下一个节点的信息
					type = parser.next();
				}
				return userdate;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userdate;
	}
}
