/*
 * Keeps an XML log file of exception records. createXMLFile writes a new document holding only an
 * empty items root. addNode parses the file, appends one item element with time, timeinmillis and
 * content attributes taken from an ExceptionInfo, and writes the whole document back. addNode
 * needs an existing, parseable file with a root element, such as one made by createXMLFile, and
 * each append rereads and rewrites the full file.
 */
package com.garrenia.tool;

import com.garrenia.model.ExceptionInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XmlOperate {
    // 创建 xml 文件
    public static String createXMLFile(String xmlPath) {
        String buffer = null;
        String xmlTopItem = "items";
        // try-with-resources closes the stream even when writing fails; an existing file at
        // xmlPath is truncated.
        try (FileOutputStream fos = new FileOutputStream(xmlPath)) {

            // 生产一个对象，设置路径位置
            StreamResult streamResult = new StreamResult(fos);
            // 生成工厂
            SAXTransformerFactory tff = (SAXTransformerFactory) SAXTransformerFactory
                    .newInstance();
            StringWriter sw = new StringWriter();

            TransformerHandler handler = tff.newTransformerHandler();
            Transformer tf = handler.getTransformer();
            // 设置是否换行
            tf.setOutputProperty(OutputKeys.INDENT, "yes");
            // 设置xml文档的编码
            tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // The result is set before startDocument so that the SAX events are written to the
            // file. The startElement and endElement pair with nothing between them produces an
            // empty items element.
            handler.setResult(streamResult);
            handler.startDocument();
            // 起始根元素
            AttributesImpl attr = new AttributesImpl();
            handler.startElement("", "", xmlTopItem, attr);
            handler.endElement("", "", xmlTopItem);
            handler.endDocument();

            buffer = sw.getBuffer().toString();

        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // buffer is still null when any exception occurred, since every catch only prints.
        return buffer;
    }

    // 增加 tag
    public static void addNode(String xmlPath, ExceptionInfo exceptionInfo) {
        String xmlTopItem = "item";
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // 禁止DOCTYPE声明与实体展开，防止外部实体注入
        try {
            // If the parser does not support this feature, the exception is ignored and parsing
            // goes on with only entity expansion turned off.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
        }
        dbf.setExpandEntityReferences(false);
        // Reads the whole file, appends one item under the existing root, and writes the full
        // document back to the same path. Any exception is swallowed, so a missing or malformed
        // file produces no report.
        try {
            // 通过文档构件器工厂获取一个文档构件器
            DocumentBuilder db = dbf.newDocumentBuilder();
            // 通过文档通过文档构件器构建一个文档实例
            Document doc = db.parse(new File(xmlPath));
            // 创建一个节点
            Element newItem = doc.createElement(xmlTopItem);
            // 创建节点上的属性
            Attr attr = doc.createAttribute("time");
            // Attribute values are taken as given; characters such as < and & are escaped when the
            // document is written, and timeinmillis is the decimal string of the long.
            attr.setValue(exceptionInfo.getTime());
            newItem.setAttributeNode(attr);

            attr = doc.createAttribute("timeinmillis");
            attr.setValue(String.valueOf(exceptionInfo.getTimeInMillis()));
            newItem.setAttributeNode(attr);

            attr = doc.createAttribute("content");
            attr.setValue(exceptionInfo.getContent());
            newItem.setAttributeNode(attr);

            // 获取根节点
            Element root = doc.getDocumentElement();
            // 根节点加上此节点
            root.appendChild(newItem);

            // 创建transformerFactory对象
            TransformerFactory tff = TransformerFactory.newInstance();
            // 通过tff得到Transformer对象
            Transformer tf = tff.newTransformer();
            // 通过Transformer将源得到的结果
            DOMSource source = new DOMSource(doc);
            // 创建结果流
            StreamResult result = new StreamResult(new File(xmlPath));
            // 转换输出
            tf.transform(source, result);

        } catch (Exception ex) {
        }
    }
}
