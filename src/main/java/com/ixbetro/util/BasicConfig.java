/*
 * Reads an XML raw resource of meta-data elements once, at construction, into a name-to-value map.
 * String and integer lookups are then answered from that map, with the caller's default for absent
 * names.
 */
package com.ixbetro.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 简单的XML配置文件，配置文件的格式如下：
 * <?xml version="1.0" encoding="utf-8"?>
 * <meta-datas version="1.0">
 *		<meta-data name="key" value="value" />
 *		<meta-data name="key1" value="" />
 *		......
 * </meta-datas>
 */
public class BasicConfig {
	private Map<String, String> values = new HashMap<String, String>();
	
	public BasicConfig(Context instance, int resId) {
		this.load(instance, resId);
	}
	
	public BasicConfig(Context instance, String file, String dir) {
		Resources res = instance.getResources();
		// The resource is resolved by name and type in the app's own package, for example file
		// "config" with dir "raw".
		this.load(instance, res.getIdentifier(file, dir, instance.getPackageName()));
	}
	
	private void load(Context instance, int resId) {
		Document doc = null;
		
		try (InputStream is = instance.getResources().openRawResource(resId)) {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			// A missing resource or a parse failure is thrown out of the constructor as its cause.
			doc = builder.parse(is);
		} catch(Exception ex) {
			Log.e("Config", ex.toString());
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		
		Element root = doc.getDocumentElement();
		NodeList list = root.getElementsByTagName("meta-data");
		
		// Matching finds meta-data elements at any depth, and when names repeat the later element
		// overwrites the earlier one.
		for(int i=0; i<list.getLength(); ++i) {
			Element one = (Element) list.item(i);
			values.put(one.getAttribute("name"), one.getAttribute("value"));
		}
	}
	
	/**
	 * The default is turned into text and parsed back. A stored value that is not an integer, such
	 * as "1.5", throws NumberFormatException.
	 */
	public int getInt(String name, int def) {
		return Integer.parseInt(this.getString(name, String.valueOf(def)));
	}
	
	/**
	 * containsKey makes a stored value win over the default even when that value is blank.
	 */
	public String getString(String name, String def) {
		if(values.containsKey(name))
			return values.get(name);
		else
			return def;
	}
}
