/*
 * Parses an XML file from the app's assets with a SAX reader feeding a LanguageXMLHandler, then
 * exposes the map that handler collected; parseXML must run before getLanguages.
 */
package com.obvofen.language;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ReadXMLLanguage {
	
	LanguageXMLHandler myXMLHandler;
	Context context;

	public ReadXMLLanguage(Context context) {
		super();
		this.context = context;
	}
	
	public void parseXML(String url) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		AssetManager assetManager = context.getAssets();
		// The asset stream is closed by try-with-resources; any failure while opening or parsing
		// is printed and swallowed, so callers cannot tell a failed parse from a successful one.
		try (InputStream inputStream = assetManager.open(url)) {
			Reader reader = new InputStreamReader(inputStream, "UTF-8");
			InputSource inStream = new InputSource(reader);
			inStream.setEncoding("UTF-8");
			 
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// do not resolve external entities
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}
			myXMLHandler = new LanguageXMLHandler();
			xr.setContentHandler(myXMLHandler);
			xr.parse(inStream);
		} catch (Exception e) {
			e.printStackTrace();
		} 		
	}
	
	/**
	 * Until parseXML reaches the handler creation, myXMLHandler is null and this call throws
	 * NullPointerException.
	 */
	public Map<String, String> getLanguages() {
		return myXMLHandler.getLanguages();
	}
}
