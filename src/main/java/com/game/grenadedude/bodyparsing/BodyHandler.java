/*
 * Turns a SAX stream of bodies, body, fixture, polygon and vertex elements into a list of
 * ParseBody objects, each holding its fixtures, their polygons and their vertices. When an element
 * opens, startElement creates the object for it and a fresh list for its children. When it closes,
 * endElement hands that child list to the object and adds the object to the list one level up.
 * Element names are matched by local name, ignoring case, so the SAX parser must report local
 * names. getBodyList holds the full result only after the whole document has been parsed.
 */
package com.game.grenadedude.bodyparsing;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BodyHandler extends DefaultHandler {

	//Constants
	public static final String Bodies 	= "bodies";
	public static final String Body 	= "body";
	public static final String Fixture 	= "fixture";
	public static final String Polygon 	= "polygon";
	public static final String Vertex 	= "vertex";
	
	/**
	 * Collects character data between tags; it is emptied at every closing tag.
	 */
	private StringBuilder builder;
	private ArrayList<ParseBody> bodyList;
	private ArrayList<Fixture> fixtureList;
	private ArrayList<Polygon> polygonList;
	private ArrayList<Vertex> vertexList;
	
	/**
	 * The objects being built at each nesting level; each is replaced when its element opens
	 * again, and the close handlers read them directly.
	 */
	public ParseBody dBody;
	private Fixture dFixture;
	private Polygon dPolygon;
	private Vertex dVertex;
	
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(localName.equalsIgnoreCase(Vertex)){
			vertexList.add(dVertex);
		}
		
		else if(localName.equalsIgnoreCase(Polygon)){
			dPolygon.setVertex(vertexList);
			polygonList.add(dPolygon);
		}
		
		else if(localName.equalsIgnoreCase(Fixture)){
			dFixture.setPolygons(polygonList);
			fixtureList.add(dFixture);
		}
		
		else if(localName.equalsIgnoreCase(Body)){
			dBody.setFixtures(fixtureList);
			bodyList.add(dBody);
		}
		
		builder.setLength(0);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase(Bodies)){
			bodyList = new ArrayList<ParseBody>();
		}
		
		else if(localName.equalsIgnoreCase(Body)){
			fixtureList = new ArrayList<Fixture>();
			dBody = new ParseBody();
			// A body element without a name attribute makes getValue return null, so trim throws
			// here.
			dBody.setName(attributes.getValue("name").trim());
		}
		
		else if(localName.equalsIgnoreCase(Fixture)){
			dFixture = new Fixture();
			polygonList = new ArrayList<Polygon>();
		}
		
		else if(localName.equalsIgnoreCase(Polygon)){
			dPolygon = new Polygon();
			vertexList = new ArrayList<Vertex>();
		}
		
		else if(localName.equalsIgnoreCase(Vertex)){
			dVertex = new Vertex();
			// x and y are read as given, in pixels; a missing or non-numeric value throws instead
			// of defaulting.
			dVertex.setX(Float.parseFloat(attributes.getValue("x").trim()));
			dVertex.setY(Float.parseFloat(attributes.getValue("y").trim()));
		}
	}

	public ArrayList<ParseBody> getBodyList() {
		return bodyList;
	}
}
