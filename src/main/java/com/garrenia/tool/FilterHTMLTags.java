/*
 * Strips markup from an HTML string to leave its text. HtmlText removes whole script blocks, then
 * whole style blocks, then every remaining tag, all case-insensitively.
 */
package com.garrenia.tool;

import java.util.regex.Pattern;

/**
 * @Name :FilterHTMLTags
 * @Type : class
 * @Description : HTML标签过滤器
 */
public class FilterHTMLTags {

	/**
	 * <p>
	 * <b>函数名称：</b>HtmlText
	 * <p>
	 * <b>说 　明：</b>转换HTML成文本
	 * <p>
	 * <b>参 　数：</b>inputString String　
	 * <p>
	 * @return　String　
	 */
	public static String HtmlText(String inputString) {
		String htmlStr = ""; // 含html标签的字符串
		String textStr = "";
		java.util.regex.Pattern p_script;
		java.util.regex.Matcher m_script;
		java.util.regex.Pattern p_style;
		java.util.regex.Matcher m_style;
		java.util.regex.Pattern p_html;
		java.util.regex.Matcher m_html;

		// A null input makes the matcher throw, and the catch then leaves textStr at "", so the
		// method returns an empty string.
		try {
			htmlStr = inputString; // 含html标签的字符串
			String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; // 定义script的正则表达式{或<script[^>]*?>[\\s\\S]*?<\\/script>
			String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; // 定义style的正则表达式{或<style[^>]*?>[\\s\\S]*?<\\/style>
			String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

			// Script and style blocks go first along with their content, since the generic tag
			// pattern would remove only their tags and leave the code inside as text.
			p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
			m_script = p_script.matcher(htmlStr);
			htmlStr = m_script.replaceAll(""); // 过滤script标签

			p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
			m_style = p_style.matcher(htmlStr);
			htmlStr = m_style.replaceAll(""); // 过滤style标签

			// Tags are deleted without inserting a separator, so "<p>Hi<br/>there</p>" becomes
			// "Hithere".
			p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
			m_html = p_html.matcher(htmlStr);
			htmlStr = m_html.replaceAll(""); // 过滤html标签

			m_html = p_html.matcher(htmlStr);
			textStr = htmlStr.replaceAll(" ", " ");
		} catch (Exception e) {

		}
		return textStr;// 返回文本字符串
	}
}
