/*
 * Turns level XML into a list of CompleteShape objects as a SAX parser streams events through it:
 * startDocument resets the list and text buffer, startElement opens a shape at each completeShape
 * tag, characters collects text, and endElement stores the trimmed text into the matching field,
 * appending the shape at its closing tag.
 */
package com.game.grenadedude.levelparsing;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LevelHandler extends DefaultHandler {
	
	final static String LEVEL = "level";
	final static String COMPLETESHAPE = "completeShape";
	final static String XPROP = "xprop";
	final static String YPROP = "yprop";
	final static String ANGLE = "angle";
	final static String HEIGHT = "height";
	final static String FLIP = "flip";
	final static String BODYTYPE = "bodytype";
	final static String ID = "ID";
	
	/**
	 * Null until startDocument runs, so the getter returns null before parsing.
	 */
	ArrayList<CompleteShape> completeShapeArrayList;
	CompleteShape currentCompleteShape;
	StringBuilder builder;
	
	public ArrayList<CompleteShape> getCompleteShapeArrayList() {
		return this.completeShapeArrayList;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		completeShapeArrayList = new ArrayList<CompleteShape>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Matching uses localName, so the parser must supply local names for any shape to be
		// built.
		if (localName.equals(COMPLETESHAPE)) {
			currentCompleteShape = new CompleteShape();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// A field tag before the first completeShape finds currentCompleteShape null, and one
		// after a shape closes overwrites that already-added shape.
		if (localName.equals(XPROP)) {
			currentCompleteShape.setXprop(builder.toString().trim());
		} else if (localName.equals(YPROP)) {
			currentCompleteShape.setYprop(builder.toString().trim());
		} else if (localName.equals(ID)) {
			currentCompleteShape.setID(builder.toString().trim());
		} else if (localName.equals(ANGLE)) {
			currentCompleteShape.setAngle(builder.toString().trim());
		} else if (localName.equals(HEIGHT)) {
			currentCompleteShape.setHeight(builder.toString().trim());
		} else if (localName.equals(FLIP)) {
			currentCompleteShape.setFlip(builder.toString().trim());
		} else if (localName.equals(BODYTYPE)) {
			currentCompleteShape.setBodyType(builder.toString().trim());
		}
		if (localName.equals(COMPLETESHAPE)) {
			completeShapeArrayList.add(currentCompleteShape);
		}
		// Clearing after every end tag keeps one element's text out of the next; leftover
		// whitespace is removed by trim, e.g. "\n  12" before </xprop> becomes "12".
		builder.setLength(0);
	}
}
