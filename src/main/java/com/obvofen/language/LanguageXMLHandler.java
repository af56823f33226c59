/*
 * SAX callbacks gather each text element: startElement takes the key and clears the buffer,
 * characters appends, and endElement stores the pair in the map that getLanguages returns.
 */
package com.obvofen.language;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a language file of the form
 * &lt;language&gt;&lt;text key="English phrase"&gt;translation&lt;/text&gt;...&lt;/language&gt;
 * into a map from the English phrase to its translation.
 */
public class LanguageXMLHandler extends DefaultHandler {

	private Map<String, String> languages = new HashMap<String, String>();
	private String key;
	private StringBuilder value = new StringBuilder();

	public Map<String, String> getLanguages() {
		return languages;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("text")) {
			key = attributes.getValue("key");
			// Cleared here so text read outside a text element does not leak into the value.
			value.setLength(0);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may deliver one element's text in several chunks, so they are appended.
		value.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// A text element without a key attribute is skipped. A repeated key keeps the later
		// translation.
		if (qName.equals("text") && key != null) {
			languages.put(key, value.toString());
			key = null;
		}
	}
}
