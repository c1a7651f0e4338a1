/*
 * Parses a login response XML into a UserLogin1. The park-app start tag creates the object, and
 * each recognised child tag copies the text that follows it into the matching field. The object is
 * returned when the loop ends. Any exception, such as money text that is not an integer, is
 * printed, and the object as filled so far is returned.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.UserLogin1;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class UserLogin {
	public static UserLogin1 parser(String xml) throws XmlPullParserException,
			IOException {
		StringReader sr = new StringReader(xml);
		UserLogin1 userdate = null;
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
							userdate = new UserLogin1();
						} else if (nodetag.equals("result")) {
							// next() moves onto the element's text. Every setter in this chain
							// relies on an earlier park-app start tag having created userdate.
							parser.next();
							userdate.setResult(parser.getText());
						} else if (nodetag.equals("carnum")) {
							parser.next();
							userdate.setCarnum(parser.getText());
						} else if (nodetag.equals("bean")) {
							parser.next();
							userdate.setBean(parser.getText());
						} else if (nodetag.equals("reason")) {
							parser.next();
							userdate.setReason(parser.getText());
						}else if (nodetag.equals("money")) {
							parser.next();
							// money is the only numeric field here. Integer.parseInt throws on
							// non-numeric text, which jumps to the catch and ends parsing.
							userdate.setMoney(Integer.parseInt(parser.getText()));
						}else if (nodetag.equals("bail")) {
							parser.next();
							userdate.setBail(parser.getText());
						}else if (nodetag.equals("regcarno")) {
							parser.next();
							userdate.setRegcarno(parser.getText());
						}else if (nodetag.equals("name")) {
							parser.next();
							userdate.setName(parser.getText());
						}else if (nodetag.equals("pwdstate")) {
							parser.next();
							userdate.setPwdstate(parser.getText());
						}else if (nodetag.equals("state")) {
							parser.next();
							userdate.setState(parser.getText());
						}else if(nodetag.equals("photo")) {
							parser.next();
							userdate.setPhoto(parser.getText());
						}else if(nodetag.equals("moneymin")) {
							parser.next();
							userdate.setMoneymin(parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (nodetag.equals("/park-app")) {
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
