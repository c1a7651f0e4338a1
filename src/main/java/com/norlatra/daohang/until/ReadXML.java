/*
 * Parses park-related XML documents with the DOM API, with one static method per response shape.
 * Each method reads the whole stream, closes it on success and returns a fresh result. getParkList
 * also stores three integer thresholds in public static fields that other code can read after a
 * call. Every method catches any exception, prints it and returns whatever it built up to that
 * point: a partly filled list or bean, or 0 for getParkCount. getParkList and getSpacekList keep
 * at most 20 beans.
 */
package com.norlatra.daohang.until;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadXML {
	/**
	 * These defaults hold until getParkList reads park-red, park-yellow and park-bflag. A
	 * successful call overwrites all three. A failure partway leaves the fields read before it
	 * updated and the later ones at their old values.
	 */
	static public int nRed = 3;
	static public int nYellow = 10;
	static public int nflag = 0;

	public static List<ParkBean> getParkList(InputStream inStream) {
		List<ParkBean> result = new ArrayList<ParkBean>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The whole stream is loaded into a DOM tree before any field is read.
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			
			// Only the first park-red at any depth is read. If the tag is missing, item(0) is
			// null, and the resulting exception ends the whole parse with an empty list.
			NodeList items01 = root.getElementsByTagName("park-red");
			Element red = (Element) items01.item(0);
	       	// Integer.valueOf accepts only digits with an optional sign, so whitespace around the
	       	// text throws and ends the parse.
	       	nRed = Integer.valueOf(red.getFirstChild().getNodeValue());
			NodeList items02 = root.getElementsByTagName("park-yellow");
			Element yellow = (Element) items02.item(0);
	       	nYellow =  Integer.valueOf(yellow.getFirstChild().getNodeValue());
			NodeList items03 = root.getElementsByTagName("park-bflag");
			Element elem = (Element) items03.item(0);
			nflag =  Integer.valueOf(elem.getFirstChild().getNodeValue());
			
			NodeList items = root.getElementsByTagName("parklist");
			// These park-level values are declared outside both loops, so a parklist element
			// lacking a tag keeps the value from the previous parklist. park-fav and park-du start
			// at "0".
			String parkName = "";
			String parkNo = "";
			String strPrice = "";
			String strLon = "";
			String strLat = "";
			String strRest = "";
			String strPrenum = "";
			String strFav = "0";
			String strDu = "0";
			String strAddr = "";
			String strTotal = "";
			int count = 0;
			// Each parklist's children are scanned in document order. A park-entry builds its bean
			// from the park-level values seen so far, so park-name, park-lng and the rest must
			// come before the entries that use them.
			for (int i = 0; i < items.getLength(); i++) {
				Element parkNode = (Element) items.item(i);
				NodeList nodeList = parkNode.getChildNodes();
				for (int j = 0; j < nodeList.getLength(); j++) {
					Node node = nodeList.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("park-name".equals(childNode.getNodeName())) {
							parkName = childNode.getFirstChild().getNodeValue();
						} else if ("park-no".equals(childNode.getNodeName())) {
							parkNo = childNode.getFirstChild().getNodeValue();
						} else if ("park-lng".equals(childNode.getNodeName())) {
							strLon = childNode.getFirstChild().getNodeValue();
						} else if ("park-lat".equals(childNode.getNodeName())) {
							strLat = childNode.getFirstChild().getNodeValue();
						} else if ("park-price".equals(childNode.getNodeName())) {
							strPrice = childNode.getFirstChild().getNodeValue();
						} else if ("park-rest".equals(childNode.getNodeName())) {
							strRest = childNode.getFirstChild().getNodeValue();
						} else if ("park-prenum".equals(childNode.getNodeName())) {
							strPrenum = childNode.getFirstChild().getNodeValue();
						} else if ("park-fav".equals(childNode.getNodeName())) {
							strFav = childNode.getFirstChild().getNodeValue();
						} else if ("park-du".equals(childNode.getNodeName())) {
							strDu = childNode.getFirstChild().getNodeValue();
						} else if ("park-addr".equals(childNode.getNodeName())) {
							strAddr = childNode.getFirstChild().getNodeValue();
						} else if ("park-total".equals(childNode.getNodeName())) {
							strTotal = childNode.getFirstChild().getNodeValue();
						} else if ("park-entry".equals(node.getNodeName())) {
							ParkBean bean = new ParkBean();
							bean.name = parkName;
							// All numeric fields are parsed here. Suppose no earlier parklist
							// supplied park-prenum: strPrenum is still "", parseInt throws, and
							// the method returns only the beans already added.
							bean.lng = Double.valueOf(strLon);
							bean.lat = Double.valueOf(strLat);
							bean.price = Float.parseFloat(strPrice);
							bean.count = Integer.parseInt(strRest);
							bean.prenum = Integer.parseInt(strPrenum);
							bean.fav = Integer.parseInt(strFav);
							bean.addr = strAddr;
							bean.total = Integer.parseInt(strTotal);
							// An empty park-du string falls back to 0. Otherwise, for example with
							// park-du "1", isDu is already 1 before the entry's own children are
							// read.
							if(strDu != null  && !"".equals(strDu))
							{
								bean.isDu = Integer.parseInt(strDu);
							}
							else 
							{
								bean.isDu = 0;
							}
							
							// Entry children refine the bean: entry-name replaces both titleStr
							// and name, and entry-lng and entry-lat replace the park-level
							// coordinates.
							NodeList list = node.getChildNodes();
							for (int l = 0; l < list.getLength(); l++) {
								Node n = list.item(l);
								if (n.getNodeType() == Node.ELEMENT_NODE) {
									Element ele = (Element) n;
									if ("entry-name".equals(ele.getNodeName())) {
										bean.titleStr = ele
												.getFirstChild().getNodeValue();
										bean.name = bean.titleStr;
									} else if ("entry-lng".equals(ele
											.getNodeName())) {
										bean.lng = Double.valueOf(ele
												.getFirstChild().getNodeValue());
									} else if ("entry-lat".equals(ele
											.getNodeName())) {
										bean.lat = Double.valueOf(ele
												.getFirstChild().getNodeValue());
									} else if ("entry-du".equals(ele
											.getNodeName())) {
										// count becomes -2 only through this branch. With park-du
										// "1" but no entry-du child, the bean keeps the park-rest
										// count.
										String str = ele
												.getFirstChild().getNodeValue();
										// entry-du is consulted only when the park-level value
										// left isDu at 0. Once isDu is 1, count is forced to -2,
										// replacing the rest count.
										if(bean.isDu == 0)
										{
											if(str != null && !"".equals(str))
											{
												bean.isDu = Integer.parseInt(str);
											}
											else {
												bean.isDu = 0;
											}
										}
										if(1 == bean.isDu){
											bean.count = -2;
										}
										
									}
								}
							}
							// The number comes from park-no, which no entry child overrides.
							bean.no = parkNo;
							int s = result.size();
							// Only the first 20 beans are kept. Later entries are still parsed,
							// and a number format failure in one of them still ends the method
							// through the catch.
							if (s < 20) {
								result.add(bean);
								
							}
						}
					}
				}
			}
			// This line is reached only when every entry parsed without an exception.
			inStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
	/**
	 * Builds SpaceBean objects from parklist children, with the same carry-over of values between
	 * parklist elements as in getParkList. A park-time tag completes each bean, so it must follow
	 * the other park-* tags that bean relies on.
	 */
	public static List<SpaceBean> getSpacekList(InputStream inStream) {
		List<SpaceBean> result = new ArrayList<SpaceBean>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			
			
			NodeList items = root.getElementsByTagName("parklist");
			String parkName = "";
			String parkid = "";
			String strPrice = "";
			String strLon = "";
			String strLat = "";
			String strNumber = "";
			String strState = "";
			String strAddr = "";

			for (int i = 0; i < items.getLength(); i++) {
				Element parkNode = (Element) items.item(i);
				NodeList nodeList = parkNode.getChildNodes();
				for (int j = 0; j < nodeList.getLength(); j++) {
					Node node = nodeList.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element childNode = (Element) node;
						if ("park-id".equals(childNode.getNodeName())) {
							parkid = childNode.getFirstChild().getNodeValue();
						} else if ("park-name".equals(childNode.getNodeName())) {
							parkName = childNode.getFirstChild().getNodeValue();
						} else if ("park-addr".equals(childNode.getNodeName())) {
							strAddr = childNode.getFirstChild().getNodeValue();
						} else if ("park-number".equals(childNode.getNodeName())) {
							strNumber = childNode.getFirstChild().getNodeValue();
						} else if ("park-state".equals(childNode.getNodeName())) {
							strState = childNode.getFirstChild().getNodeValue();
						} else if ("park-lng".equals(childNode.getNodeName())) {
							strLon = childNode.getFirstChild().getNodeValue();
						} else if ("park-lat".equals(childNode.getNodeName())) {
							strLat = childNode.getFirstChild().getNodeValue();
						} else if ("park-price".equals(childNode.getNodeName())) {
							strPrice = childNode.getFirstChild().getNodeValue();
						} else if ("park-time".equals(childNode.getNodeName())) {
							String strTime = childNode.getFirstChild().getNodeValue();

							SpaceBean bean = new SpaceBean();
							bean.id = parkid;
							bean.name = parkName;
							bean.number = strNumber;
							bean.state  = strState;
							bean.lng = Double.valueOf(strLon);
							bean.lat = Double.valueOf(strLat);
							// The price text is divided by 100, so for example park-price "250"
							// gives 2.5.
							bean.price = Float.parseFloat(strPrice)/100;
							bean.strTime = strTime;
							bean.addr = strAddr;

							// The list is capped at 20, as in getParkList.
							int s = result.size();
							if (s < 20) {
								result.add(bean);
							}

						}
					}
				}
			}
			inStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the integer text of the first rest element at any depth, or 0 when the parse fails
	 * or the tag is missing.
	 */
	public static int getParkCount(InputStream inStream) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		int result=0;
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("rest");
			Element rest = (Element) items.item(0);
			result = Integer.valueOf(rest.getFirstChild().getNodeValue());
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Both rest and prenum are required and are searched at any depth. The assignments come after
	 * both reads, so if prenum fails after rest has parsed, neither value is copied and the bean
	 * keeps its defaults.
	 */
	public static ParkBean getPreNum(InputStream inStream) {
		ParkBean item = new ParkBean();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getElementsByTagName("rest");
			Element rest = (Element) items.item(0);
			int count = Integer.valueOf(rest.getFirstChild().getNodeValue());
			NodeList items1 = root.getElementsByTagName("prenum");
			Element prenum1 = (Element) items1.item(0);
			int prenum =  Integer.valueOf(prenum1.getFirstChild().getNodeValue());
			item.count = count;
			item.prenum = prenum;
			inStream.close();

		} catch (Exception e) {

			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * Unlike getPreNum, this reads only direct children of the root. Each tag is optional, a
	 * repeated tag overwrites the earlier value, and a failure keeps the fields set before it.
	 */
	public static ParkBean getPreList(InputStream inStream) {
		ParkBean item = new ParkBean();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			NodeList items = root.getChildNodes();
			for (int i = 0; i < items.getLength(); i++) {
				Node parkNode = items.item(i);
				if (parkNode.getNodeType() == Node.ELEMENT_NODE) {
					Element childNode = (Element) parkNode;
					if ("rest".equals(childNode.getNodeName())) {
						item.count = Integer.parseInt(childNode.getFirstChild().getNodeValue());
					} else if ("prenum".equals(childNode.getNodeName())) {
						item.prenum = Integer.parseInt(childNode.getFirstChild().getNodeValue());
					}
				} 
			}
			inStream.close();
			return item;

		} catch (Exception e) {

			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * Each img-url element holds url and flag children, and a flag closes one image using the
	 * latest url. The url must therefore come before its flag. An img-url without its own url
	 * reuses the previous one.
	 */
	public static List<ParkImg> getImgList(InputStream inStream) {
		List<ParkImg> result = new ArrayList<ParkImg>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);
			Element root = dom.getDocumentElement();
			
			
			NodeList items = root.getElementsByTagName("img-url");
			String url = "";
		
			for (int i = 0; i < items.getLength(); i++) {
				Element parkNode = (Element) items.item(i);
				NodeList nodeList = parkNode.getChildNodes();
				for (int j = 0; j < nodeList.getLength(); j++) {
					Node node = nodeList.item(j);
					if(node.getNodeType() == Node.ELEMENT_NODE)
					{
						Element childNode = (Element) node;
						if("url".equals(childNode.getNodeName()))
						{
							url = childNode.getFirstChild().getNodeValue();
						}else if("flag".equals(childNode.getNodeName()))
						{
							
							ParkImg bean = new ParkImg();
							
							String flag = childNode.getFirstChild().getNodeValue();
							bean.url = url;
							bean.flag = flag;
							// Images are not capped, unlike the two park lists.
							result.add(bean);
						}
					}
				}
			}
			inStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
/**
 * Fills a ParkInfo from the first occurrence of each park-* tag, then appends images to
 * info.imglist the same way getImgList builds its list. The null first-child checks skip empty
 * tags. A tag that is absent altogether makes item(0) null, and the exception stops all later
 * fields and images.
 */
public static ParkInfo getParkImgList(InputStream inStream) {
		ParkInfo info = new ParkInfo();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(inStream);	
			Element root = dom.getDocumentElement();

			NodeList items01 = root.getElementsByTagName("park-name");
			Element parkname = (Element) items01.item(0);
			Node node0 = parkname.getFirstChild();
			if(node0 != null)
			{
				info.setName(parkname.getFirstChild().getNodeValue());
			}
			
			NodeList items02 = root.getElementsByTagName("park-no");
			Element parkno = (Element) items02.item(0);
			if(parkno.getFirstChild() != null)
			{
				info.setParkno(parkno.getFirstChild().getNodeValue());
			}
			NodeList items03 = root.getElementsByTagName("park-price");
			Element price = (Element) items03.item(0);
			if(price.getFirstChild() != null)
			{
				info.setPrice(price.getFirstChild().getNodeValue());
			}
			
			
			NodeList items04 = root.getElementsByTagName("park-total");
			Element total = (Element) items04.item(0);
			if(total.getFirstChild() != null)
			{
				info.setTotal(total.getFirstChild().getNodeValue());
			}
			
		    NodeList items05 = root.getElementsByTagName("park-rest");
		    Element rest = (Element) items05.item(0);
		    if(rest.getFirstChild() != null)
			{
		    	info.setRest(rest.getFirstChild().getNodeValue());
			}
		   
		    // Here longitude comes from park-long, not from park-lng as in getParkList.
		    NodeList items06 = root.getElementsByTagName("park-long");
		    Element lng = (Element) items06.item(0);
		    if(lng.getFirstChild() != null)
			{
		    	info.setLog(lng.getFirstChild().getNodeValue());
			}
		   
		    NodeList items07 = root.getElementsByTagName("park-lat");
		    Element lat = (Element) items07.item(0);
		    if(lat.getFirstChild() != null)
			{
		    	info.setLat(lat.getFirstChild().getNodeValue());
			}
		    
		    NodeList items08 = root.getElementsByTagName("park-des");
		    Element des = (Element) items08.item(0);
		    node0 = des.getFirstChild();
		    if(node0 != null)
			{
		    	info.setDes(node0.getNodeValue());
			}
		   
		    NodeList items09 = root.getElementsByTagName("park-addr");
		    Element addr = (Element) items09.item(0);
		    if(addr.getFirstChild() != null)
			{
		    	info.setAddress(addr.getFirstChild().getNodeValue());
			}
		    
		    NodeList items10 = root.getElementsByTagName("park-phone");
		    Element phone = (Element) items10.item(0);
		    if(phone.getFirstChild() != null)
			{
		    	info.setPhone(phone.getFirstChild().getNodeValue());
			}
		    
		    NodeList items11 = root.getElementsByTagName("park-imgpath");
		    Element imgpath = (Element) items11.item(0);
		    if(imgpath.getFirstChild() != null)
			{
		    	info.setImgurl(imgpath.getFirstChild().getNodeValue());
			}
		    NodeList items12 = root.getElementsByTagName("park-fav");
		    Element fav = (Element) items12.item(0);
		    if(fav.getFirstChild() != null)
			{
		    	info.setIsfav(fav.getFirstChild().getNodeValue());
			}
			
			NodeList items = root.getElementsByTagName("img-url");
			String url = "";
		
			for (int i = 0; i < items.getLength(); i++) {
				Element parkNode = (Element) items.item(i);
				NodeList nodeList = parkNode.getChildNodes();
				for (int j = 0; j < nodeList.getLength(); j++) {
					Node node = nodeList.item(j);
					if(node.getNodeType() == Node.ELEMENT_NODE)
					{
						Element childNode = (Element) node;
						if("url".equals(childNode.getNodeName()))
						{
							url = childNode.getFirstChild().getNodeValue();
						}else if("flag".equals(childNode.getNodeName()))
						{
							
							ParkImg bean = new ParkImg();
							
							String flag = childNode.getFirstChild().getNodeValue();
							bean.url = url;
							bean.flag = flag;
							info.imglist.add(bean);
						}
					}
				}
			}
			inStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
}
