package com.milero;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the quotes feed. Each Quote gives, in document order, its Type, its Last price and two
 * change figures, Change (the amount) and PercentChange, so every metal adds one type, one last
 * and two change entries to the list. The list is published in sitesList once the whole
 * document has been read.
 */
public class MyXMLHandler extends DefaultHandler {

	public static SitesList sitesList = null;

	private SitesList list;
	private StringBuilder value = new StringBuilder();

	@Override
	public void startDocument() {
		list = new SitesList();
	}

	@Override
	public void endDocument() {
		sitesList = list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		value.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("Type")) {
			list.setType(value.toString().trim());
		} else if (qName.equals("Last")) {
			list.setLast(value.toString().trim());
		} else if (qName.equals("Change") || qName.equals("PercentChange")) {
			list.setChange(value.toString().trim());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		value.append(ch, start, length);
	}
}
