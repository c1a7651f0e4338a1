/*
 * Fetches a version description over HTTP and turns it into a VersionInformation, and separately
 * reads the installed app's versionCode so callers can compare the two. getVersion sends a GET,
 * and only on a 200 reply hands the body stream to xmlParser. xmlParser walks pull-parser events
 * and fills fields from child tags of an info element. getVersion returns null for any other
 * status, or when the document has no closed info element, while parse and I/O errors propagate as
 * exceptions. The class keeps no state between calls.
 */
package com.norlatra.daohang.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class UpdateUtil {	
	/**
	 * @param path 路径
	 * @return VersionInformation
	 * @throws Exception
	 */
	public VersionInformation getVersion(String path) throws Exception{
    	URL url = new URL(path);                        //URL地址
    	HttpURLConnection conn = (HttpURLConnection) url.openConnection();   //打开连接（强制类型转换）
    	// The timeout is in milliseconds and bounds only the opening of the connection.
    	conn.setConnectTimeout(3000);                   //设置超时响应时间
    	conn.setRequestMethod("GET");                   //设置获取信息方式
    	// getResponseCode triggers the actual request, so any non-200 status ends here with null
    	// rather than an exception.
    	if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
    		InputStream is = conn.getInputStream();     //获得服务器响应的数据（二进制）
    		return xmlParser(is);                       //解析XML格式
    	} else{                                         //获取服务器响应失败
    		return null;  
    	}
    }
      
	/**
	 * @param is 输入流
	 * @return VersionInformation
	 * @throws Exception
	 */
	private VersionInformation xmlParser(InputStream is) throws Exception{
    	VersionInformation vi = null;                            //声明vi返回值
    	XmlPullParser pullParser = Xml.newPullParser();          //由android.util.Xml创建一个XmlPullParser实例
    	pullParser.setInput(is, "UTF-8");                        //设置输入流并指明编码方式
    	int eventType = pullParser.getEventType();
    	// Events are consumed one at a time until END_DOCUMENT, unless the info end tag returns
    	// first.
    	while(eventType != XmlPullParser.END_DOCUMENT){          //文档结束标志
    		switch(eventType){                                   //根据类型实现操作
    		case XmlPullParser.START_DOCUMENT:                   //判断当前事件是否为文档开始事件
    			break;
    		case XmlPullParser.START_TAG:                        //判断当前事件是否为标签元素开始事件
    			if(pullParser.getName().equals("info")){         //判断开始标签元素的名字是否是info
    				// Each info start tag creates a fresh object, so the child tags handled below
    				// must sit inside info, because vi is null before it.
    				vi = new VersionInformation();               //实例化VersionInformation
    			} else if("versionCode".equals(pullParser.getName())){     //比较PULL解析器获取的标签名字和XML标签name是否相同
        			// nextText reads the element's text and moves to its end tag; non-numeric text
        			// makes Integer.valueOf throw NumberFormatException to the caller.
        			vi.setVersionCode(Integer.valueOf(pullParser.nextText()));     //调用nextText()获取元素内容
    			} else if("version".equals(pullParser.getName())){
        			vi.setVersion(pullParser.nextText());
    			} else if("url".equals(pullParser.getName())){
        			vi.setUrl(pullParser.nextText());
    			} else if("descr".equals(pullParser.getName())){
        			vi.setVersionDescr(pullParser.nextText());
    			}
    			break;
    		case XmlPullParser.END_TAG:        //判断当前事件是否为标签元素结束事件
    			if(pullParser.getName().equals("info")){        //判断结束标签元素的名字是否是info
    				// Returns at the first closing info tag, so anything after it in the stream is
    				// never read.
    				return vi;                                  //返回vi
    			}
    			break;
    		}
    		eventType = pullParser.next();      //进入下一个元素并触发相应事件
    	}
    	// Reached only when the document ends without an info end tag.
    	return null;                            //如果没有找到，退出循环并返回空对象
    }
    
	/**
	 * @param ctx 上下文
	 * @return 当前版本号，获取失败时返回null
	 */
	public Integer getCurVersionCode(Context ctx) {
        // Looks up the running package with flags 0 and autoboxes its int versionCode; the result
        // is null only when NameNotFoundException is caught.
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packInfo = null;
        Integer versionCode=null;
        try {
            packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
