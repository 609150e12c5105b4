/*
 * Extracts the confirmation key from a server XML reply: the text of the first
 * server_reveive_message_key element anywhere under the root. A parse error, a missing element or
 * an element with no content yields an empty string, which PendingMessages treats as no
 * confirmation.
 */
package com.lorsazo.enterprise.mina;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XML analyzer. 
 *
 */
public final class ServerKeyParser {

	public static String parseServerKey(String xml){
		String nodeValue = "";
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Turning off external entities keeps the parser from loading outside content
				// named in the reply; a parser lacking the feature goes on with its defaults.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// the platform parser does not support these features
			}
			ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document document = db.parse(inputStream);
				Element parentElement = document.getDocumentElement();
				NodeList childList = parentElement.getElementsByTagName("server_reveive_message_key");
				if(childList != null){
					Element childElement = (Element)childList.item(0);
					// For <r><server_reveive_message_key>42</server_reveive_message_key></r> this
					// yields 42.
					if(childElement != null)
						nodeValue = childElement.getFirstChild().getNodeValue();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nodeValue;
	}
}
