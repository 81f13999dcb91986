/*
 * Contract for parsers that turn an XML stream into a List of models and turn a List back into an
 * XML string.
 */
package com.garrenia.pullxml;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * XML解析
 */
public interface IObjectParser {
	  public List parse(InputStream is) throws IOException,  XmlPullParserException;  
	  public String serialize(List list) throws IOException; 
}
