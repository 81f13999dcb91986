/*
 * Reads new-guide XML from a stream into NewGuideModel objects with a pull parser, and writes such
 * a list out as an XML string. Parsing walks the events once. Each item element opens a model, its
 * id, name and content children fill it, and the closing item tag appends it to the list.
 */
package com.garrenia.pullxml;

import android.util.Xml;

import com.garrenia.model.NewGuideModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 新手指南解析
 */
public class PullNewGuideParser implements IObjectParser{

	@Override
	public List parse(InputStream is) throws IOException,
			XmlPullParserException {
		NewGuideModel model = null;  
	     // Set at START_DOCUMENT, which is the first event reported, so the list exists before any
	     // item is added.
	     List list = null;  
	     XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例  
	     parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式  
	     
	     int eventType = parser.getEventType();  
	     
	     while (eventType != XmlPullParser.END_DOCUMENT) {  
	         switch (eventType) {  
	             case XmlPullParser.START_DOCUMENT:  
	                 list = new ArrayList();  
	                 break;  
	             case XmlPullParser.START_TAG:  
	                 if (parser.getName().equals("item")) {   
	                     model = new NewGuideModel();  
	                  }else if(parser.getName().equals("id")){  
	                	  // next() moves onto the text event inside the element so getText returns
	                	  // its content; the loop's own next() then lands on the end tag. A
	                	  // non-numeric id makes parseInt throw NumberFormatException, which ends
	                	  // the parse.
	                	  parser.next();
		                  model.setId(Integer.parseInt(parser.getText()));  
		              }else if(parser.getName().equals("name")){  
		                  parser.next();  
		                  model.setName(parser.getText());  
		              }else if(parser.getName().equals("content")){  
		                  parser.next();  
		                  model.setContent(parser.getText());  
		              }  
	                  break;  
	              case XmlPullParser.END_TAG:  
	                  if (parser.getName().equals("item")) {  
	                      list.add(model);  
	                      // The model is reset so that each item gets a fresh object.
	                      model = null;  
	                  }  
	                  break;  
	         }  
	         eventType = parser.next();
	     }
	     // An input without item elements gives an empty list.
	     return list; 
	}
	@Override
	public String serialize(List list) throws IOException {
		   // The output has a newguides root with one newguide element per model. The id is
		   // written as an attribute and name and content as child elements, a different layout
		   // from the item/id layout that parse reads.
		   XmlSerializer serializer = Xml.newSerializer();  
		   StringWriter writer = new StringWriter();  
	       serializer.setOutput(writer);  
	       //<?xml version="1.0" encoding="UTF-8"?>  
	       serializer.startDocument("UTF-8",true);  
	       //<newguides>  
	       serializer.startTag("", "newguides");  
	   
	       // Because of the unchecked cast, any element that is not a NewGuideModel throws
	       // ClassCastException inside the loop.
	       for(NewGuideModel guideModel : ((List<NewGuideModel>)list)){  
	            serializer.startTag("", "newguide");  
	            // Concatenating with "" turns the int id into its decimal text, e.g. 7 becomes
	            // "7".
	            serializer.attribute("", "id", guideModel.getId()+"");  
	            //<name>  
	            serializer.startTag("", "name");  
	            serializer.text(guideModel.getName());  
	            serializer.endTag("", "name");  
	            //<content>  
	            serializer.startTag("", "content");  
	            serializer.text(guideModel.getContent());  
	            serializer.endTag("", "content");  
	            //</newguide>  
	            serializer.endTag("", "newguide");  
	       }      
	       //</newguides>  
	       serializer.endTag("", "newguides");  
	       
	       // endDocument closes open tags and flushes, so the writer holds the whole document
	       // before toString.
	       serializer.endDocument();  
	       return writer.toString();
	}

}
