/*
 * Tests XMLMapDocument path queries against a tree that MainXML loads from a temporary file, and
 * checks that a hand-built tree is written as XML and can be queried. Query steps take the form
 * /name[attr=value], where and binds tighter than or, and a step with no match or no condition
 * yields null.
 */
package Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class XMLMapDocumentTest {

	@TempDir
	Path dir;

	private XMLMapDocument load() throws Exception {
		Path file = dir.resolve("map.xml");
		// Two a elements share x=1, so a query needs y to pick one of them; the third a has only
		// z.
		Files.write(file, ("<root>"
				+ "<a x=\"1\" y=\"2\"><b n=\"1\"/><b n=\"2\"/></a>"
				+ "<a x=\"1\" y=\"3\"/>"
				+ "<a z=\"3\"/>"
				+ "</root>").getBytes("UTF-8"));
		MainXML main = new MainXML();
		main.setDocuments(file.toString());
		return main.getDocument();
	}

	@Test
	public void queriesLoadedFile() throws Exception {
		XMLMapDocument root = load();
		// A matched node's path is its attributes written as name=value, here z=3.
		assertEquals("z=3", root.getXMLMapDocument("/a[z=3]").getXmlPath());
		assertEquals("3", root.getXMLMapDocument("/a[x=1 and y=3]").getAttribute("y"));
		// x=9 and y=9 fails on every a, so the match comes from the or branch, z=3, on the third
		// a.
		assertEquals("3", root.getXMLMapDocument("/a[x=9 and y=9 or z=3]").getAttribute("z"));
		// The first step picks the a with y=2, and the second step searches only that element's b
		// children, giving n=2.
		assertEquals("2", root.getXMLMapDocument("/a[x=1 and y=2 or z=9]/b[n=2]").getAttribute("n"));
	}

	@Test
	public void queryWithoutMatchGivesNull() throws Exception {
		XMLMapDocument root = load();
		assertNull(root.getXMLMapDocument("/a[x=5]"));
		assertNull(root.getXMLMapDocument("/c[x=1]"));
		// The parent step matches, but no child b has n=7, so the whole query gives null.
		assertNull(root.getXMLMapDocument("/a[x=1 and y=2]/b[n=7]"));
		// A step with no bracketed condition matches nothing.
		assertNull(root.getXMLMapDocument("/a"));
	}

	@Test
	public void builtTreeIsWrittenAsXML() throws Exception {
		XMLMapDocument root = new XMLMapDocument();
		root.setXmlName("root");
		XMLMapDocument item = new XMLMapDocument();
		item.setXmlName("item");
		item.addAttribute("id", "7");
		root.addDocument(item);
		// Each element prints its start tag with attributes and a newline, then its children, then
		// its end tag and a newline.
		assertEquals("<root>\n<item id=\"7\">\n</item>\n</root>\n", root.asXMLString().toString());
		assertTrue(root.getXMLMapDocument("/item[id=7]") == item);
	}
}
