/*
 * Parses XML strings from the server with the DOM parser. parseReply puts the message and status
 * texts into a two-slot array and lets parse errors reach the caller. parseUser copies the text of
 * a fixed set of tags into a City and writes only the fields whose tags are present and have
 * content. Each tag is searched among all descendants of the root, and only its first match is
 * used.
 */
package com.lorsazo.enterprise.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.lorsazo.enterprise.model.City;

public final class UserXmlParser {

	 /**
	  * Reads a server reply: out[0] gets the text of &lt;message&gt;, out[1] the text of &lt;status&gt;
	  * ("" when the tag is missing). A reply that is not XML throws, and callers treat that as a
	  * failure.
	  */
	 public static void parseReply(String[] out, String xml) throws Exception {
		 DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		 DocumentBuilder builder = factory.newDocumentBuilder();
		 Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		 Element root = doc.getDocumentElement();
		 // out must hold at least two slots, or these writes throw ArrayIndexOutOfBoundsException.
		 out[0] = root.getElementsByTagName("message").getLength() > 0
				 ? root.getElementsByTagName("message").item(0).getTextContent() : "";
		 // Only status is trimmed, so spaces or newlines around the status text are dropped while
		 // message text keeps them.
		 out[1] = root.getElementsByTagName("status").getLength() > 0
				 ? root.getElementsByTagName("status").item(0).getTextContent().trim() : "";
	 }

	 /**
	  * Fills city from a user record. A tag that is missing or has no child node leaves its field
	  * as it was. Errors are printed and swallowed, so a document that fails to parse leaves city
	  * unchanged and the caller gets no signal.
	  */
	 public static void parseUser(String formXmlString,City city) { 
		 try { 
			 DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
			 // 禁止DOCTYPE，防止外部实体注入
			 try {
				 // Rejecting any DOCTYPE stops the document from declaring entities. A parser that
				 // does not know this feature throws ParserConfigurationException, which is
				 // ignored, and parsing then continues with default settings.
				 factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			 } catch (ParserConfigurationException e) {
			 }
	          DocumentBuilder builder = factory.newDocumentBuilder(); 
	          InputStream stream = new ByteArrayInputStream(formXmlString.getBytes("UTF-8")); 
	          Document doc = builder.parse(stream); 
	          Element root = doc.getDocumentElement();
	          // getElementsByTagName returns a list that is empty when the tag is absent, so the
	          // working guard is item(0) being null in the next lines.
	          if(root.getElementsByTagName("userid")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("userid").item(0);
	        	  // Only the first child node is read. For plain text that node holds the whole
	        	  // value, but if the first child is a nested element its node value is null, and
	        	  // null is stored.
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setParentId(nameElement.getFirstChild().getNodeValue());
	          }
	          // The same pattern repeats for each tag, and tag names do not match the City setters
	          // they feed. For example, "chengshi" goes to setName and "username" goes to setId,
	          // so check the setter beside each tag before changing one.
	          if(root.getElementsByTagName("isallok")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("isallok").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setExtra5(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("chengshi")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("chengshi").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setName(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("usercode")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("usercode").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setPinyin(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("nianling")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("nianling").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setShortName(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("xingbie")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("xingbie").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setZipCode(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("hangye")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("hangye").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setAreaCode(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("zhiwu")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("zhiwu").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setLatitude(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("aihao")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("aihao").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setLongitude(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("qq")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("qq").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setLevel(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("weibo")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("weibo").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setSortOrder(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("dw_chengshi")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("dw_chengshi").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setExtra4(nameElement.getFirstChild().getNodeValue());
	          }
	          // lat and lng go to setExtra2 and setExtra3, while setLatitude and setLongitude
	          // receive zhiwu and aihao.
	          if(root.getElementsByTagName("lat")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("lat").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setExtra2(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("lng")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("lng").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setExtra3(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("username")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("username").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setId(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("email")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("email").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setRemark(nameElement.getFirstChild().getNodeValue());
	          }
	          if(root.getElementsByTagName("usersocre")!=null){
	        	  Element nameElement = (Element)root.getElementsByTagName("usersocre").item(0);
	        	  if(nameElement!=null&&nameElement.getChildNodes().getLength()>0)
	        		  city.setExtra1(nameElement.getFirstChild().getNodeValue());
	          }
		} catch (Exception e) { 
			// Fields set before a failure keep their new values.
			e.printStackTrace(); 
		} 
	}
}
