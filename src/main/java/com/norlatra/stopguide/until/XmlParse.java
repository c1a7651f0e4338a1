/*
 * Builds an Info that describes a car park from XML. START_DOCUMENT creates the Info, and
 * top-level tags fill its name, number, state and type. Each park-enter element becomes a ParkInfo
 * that holds one entrance's name, state and type. Each ParkInfo is added to the list at its end
 * tag, and the list is attached to the Info at the park-app end tag. Errors are printed and the
 * Info built so far is returned.
 */
package com.norlatra.stopguide.until;

import com.norlatra.stopguide.entity.Info;
import com.norlatra.stopguide.entity.ParkInfo;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParse {
	/**
	 * 解析返回的XML数据
	 * @param xml
	 * @return
	 */
	public static Info parser(String xml) {
		// 返回的数据转存
		StringReader sr = new StringReader(xml);
		// 数组集合
		ArrayList<ParkInfo> parkInfos = new ArrayList<ParkInfo>();
		ParkInfo parkInfo = null;
		Info info = null;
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
						// The Info is created at START_DOCUMENT, before any tag is read, so the
						// top-level setters always have an object to write to.
						info = new Info();
						break;
					case XmlPullParser.START_TAG:
						if (nodetag.equals("park-name")) {
							parser.next();
							info.setParkName(parser.getText());
						} else if (nodetag.equals("park-no")) {
							parser.next();
							info.setParkNum(parser.getText());
						} else if (nodetag.equals("park-state")) {
							parser.next();
							info.setJamState(parser.getText());
						} else if (nodetag.equals("park-type")) {
							parser.next();
							info.setJamType(parser.getText());
						} else if(nodetag.equals("park-enter")) {
							// A new ParkInfo is created for each park-enter. The enter-* tags
							// write into the most recent one, so they must sit inside a park-enter
							// element.
							parkInfo = new ParkInfo(); 
						}else if (nodetag.equals("enter-name")) {
							parser.next();
							parkInfo.setInName1(parser.getText());
						} else if (nodetag.equals("enter-state")) {
							parser.next();
							parkInfo.setInState1(parser.getText());
						} else if (nodetag.equals("enter-type")) {
							parser.next();
							parkInfo.setInType1(parser.getText());
						}
						break;
					case XmlPullParser.END_TAG:
						if (nodetag.equals("park-enter")) {
							parkInfos.add(parkInfo);
						} else if(nodetag.equals("park-app")){
							// The list is attached only here. If park-app never closes, the
							// returned Info has no entrance list set.
							info.setParkInfos(parkInfos);
						}
						break;
					}
					// 解析下一个节点的信息
					type = parser.next();
				}
				return info;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
