/*
 * Feeds hand-written XML strings to BodyHandler and LevelHandler through a SAX reader and checks
 * the lists the handlers build. The tests cover nesting, trimming of names and IDs, absent
 * optional fields, failures on missing required parts, and reuse of one handler for a second
 * parse.
 */
package com.game.grenadedude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.game.grenadedude.bodyparsing.BodyHandler;
import com.game.grenadedude.bodyparsing.ParseBody;
import com.game.grenadedude.levelparsing.CompleteShape;
import com.game.grenadedude.levelparsing.LevelHandler;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** The body and level files' rules, parsed as GrenadeDudeMain parses them. */
public class ParsingTest {

	/**
	 * A new namespace-aware reader per call, with the handler as its content handler; the caller
	 * may reuse the handler, so any state it keeps lasts between calls.
	 */
	private static void parse(DefaultHandler handler, String xml) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		XMLReader xr = spf.newSAXParser().getXMLReader();
		xr.setContentHandler(handler);
		xr.parse(new InputSource(new StringReader(xml)));
	}

	@Test
	public void bodiesNestFixturesPolygonsAndVerticesAndASecondParseStartsOver() throws Exception {
		BodyHandler handler = new BodyHandler();
		// The name is padded with spaces to show it is trimmed; body b has two fixtures, the
		// second holding an empty polygon.
		parse(handler, "<bodies><body name=' terrorist_head '><fixture>"
				+ "<polygon><vertex x='-8' y='-16'/><vertex x='8' y='-16'/><vertex x='0' y='16'/></polygon>"
				+ "<polygon><vertex x='1' y='2'/><vertex x='3' y='4'/><vertex x='5' y='0'/></polygon>"
				+ "</fixture></body><body name='b'><fixture><polygon><vertex x='0.5' y='7'/></polygon>"
				+ "</fixture><fixture><polygon/></fixture></body></bodies>");
		ArrayList<ParseBody> bodies = handler.getBodyList();
		assertEquals(2, bodies.size());
		assertEquals("terrorist_head", bodies.get(0).getName());
		assertEquals(1, bodies.get(0).getFixtures().size());
		assertEquals(2, bodies.get(0).getFixtures().get(0).getPolygons().size());
		// Third vertex of the first polygon: y of (0, 16).
		assertEquals(16f, bodies.get(0).getFixtures().get(0).getPolygons().get(0).getVertex().get(2).getY(), 0);
		// Third vertex of the second polygon: x of (5, 0).
		assertEquals(5f, bodies.get(0).getFixtures().get(0).getPolygons().get(1).getVertex().get(2).getX(), 0);
		assertEquals(2, bodies.get(1).getFixtures().size());
		// Attribute text such as '0.5' is read as a float.
		assertEquals(0.5f, bodies.get(1).getFixtures().get(0).getPolygons().get(0).getVertex().get(0).getX(), 0);

		// Reparsing with the same handler must drop the first file's two bodies.
		parse(handler, "<bodies><body name='c'/></bodies>");
		assertEquals(1, handler.getBodyList().size());
		assertEquals("c", handler.getBodyList().get(0).getName());
		// A body with no fixture element gets an empty list, not null.
		assertEquals(0, handler.getBodyList().get(0).getFixtures().size());
	}

	@Test
	public void aBodyWithoutNameOrAVertexWithoutYIsRefused() {
		// A body without a name attribute makes the parse throw NullPointerException.
		assertThrows(NullPointerException.class,
				() -> parse(new BodyHandler(), "<bodies><body><fixture/></body></bodies>"));
		// So does a vertex with x but no y.
		assertThrows(NullPointerException.class, () -> parse(new BodyHandler(),
				"<bodies><body name='a'><fixture><polygon><vertex x='1'/></polygon></fixture></body></bodies>"));
	}

	@Test
	public void levelShapesKeepTheirFieldsInOrderAndASecondParseStartsOver() throws Exception {
		LevelHandler handler = new LevelHandler();
		// Surrounding spaces in the ID text are trimmed.
		parse(handler, "<level><completeShape><ID> terrain-1 </ID><xprop>512</xprop><yprop>540</yprop>"
				+ "</completeShape><completeShape><ID>plank-1</ID><xprop>600</xprop><yprop>300</yprop>"
				+ "<angle>30</angle><height>2</height><flip>true</flip><bodytype>dynamic</bodytype>"
				+ "</completeShape></level>");
		ArrayList<CompleteShape> shapes = handler.getCompleteShapeArrayList();
		assertEquals(2, shapes.size());
		assertEquals("terrain-1", shapes.get(0).getID());
		// Values stay as the element text, not numbers.
		assertEquals("540", shapes.get(0).getYprop());
		// Elements left out of a shape stay null.
		assertNull(shapes.get(0).getAngle());
		assertNull(shapes.get(0).getBodyType());
		assertEquals("600", shapes.get(1).getXprop());
		assertEquals("30", shapes.get(1).getAngle());
		assertEquals("2", shapes.get(1).getHeight());
		assertEquals("true", shapes.get(1).getFlip());
		assertEquals("dynamic", shapes.get(1).getBodyType());

		// Again the second parse replaces the list rather than adding to it.
		parse(handler, "<level><completeShape><ID>soldier</ID></completeShape></level>");
		assertEquals(1, handler.getCompleteShapeArrayList().size());
		assertEquals("soldier", handler.getCompleteShapeArrayList().get(0).getID());
	}

	@Test
	public void aFieldOutsideAnyShapeIsRefused() {
		// An xprop with no enclosing completeShape throws NullPointerException.
		assertThrows(NullPointerException.class, () -> parse(new LevelHandler(), "<level><xprop>1</xprop></level>"));
	}
}
