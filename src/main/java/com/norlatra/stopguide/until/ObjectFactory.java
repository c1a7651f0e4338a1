/*
 * Loads objects.properties from the classpath root once, when the class is first used. getInstance
 * looks up the requested class's simple name in it and builds the named class with its no-argument
 * constructor. It returns null if the loading, the lookup or the construction fails.
 */
package com.norlatra.stopguide.until;

import java.io.InputStream;
import java.util.Properties;

public class ObjectFactory {

	private static Properties prop=new Properties();
	
	static{
		try{
		InputStream in=ObjectFactory.class.getResourceAsStream("/objects.properties");
		prop.load(in);
		in.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static <T> T getInstance(Class<T> c){
		String key=c.getSimpleName();
		String val=prop.getProperty(key);
		Object o=null;	
		System.out.println(key);
		System.out.println(val);
		try {
			o=Class.forName(val).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (T)o;
	}
}
