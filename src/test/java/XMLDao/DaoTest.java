/*
 * Tests Dao's XML file operations. getDao creates a file with the given root element, or only
 * reads an existing file when the root name is empty. addNode, updateNode, deleteNode, selectAll
 * and selectNodes then work on the file at the given URI through XPath.
 */
package XMLDao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.dom4j.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DaoTest {

	@TempDir
	Path dir;

	@Test
	public void createAddUpdateSelectDelete() throws Exception {
		String uri = dir.resolve("books.xml").toString();
		Dao dao = Dao.getDao(uri, "UTF-8", "books");
		// Attributes follow the element name as name, value pairs, here id=1 and title=Java.
		dao.addNode(uri, "/books", "book", "id", "1", "title", "Java");
		dao.addNode(uri, "/books", "book", "id", "2", "title", "XML");
		dao.updateNode(uri, "/books/book[@id='2']", "title", "dom4j");
		dao.deleteNode(uri, "/books/book[@id='1']");

		Dao.getDocument(uri);
		assertEquals(1, dao.selectAll(uri, "/books/book").size());
		// The result of selectNodes is cast to a single Element, so with one book left it must be
		// that book, id 2 with the updated title.
		Element book = (Element) dao.selectNodes(uri, "/books/book");
		assertEquals("2", book.attributeValue("id"));
		assertEquals("dom4j", book.attributeValue("title"));
	}

	@Test
	public void emptyRootNameReadsTheFile() throws Exception {
		Path file = dir.resolve("read.xml");
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<books><book id=\"1\"/><book id=\"2\"/></books>\n";
		Files.write(file, xml.getBytes(StandardCharsets.UTF_8));
		Dao dao = Dao.getDao(file.toString(), "UTF-8", "");
		assertEquals(2, dao.selectAll(file.toString(), "/books/book").size());
		// The file must come back byte for byte, so an empty root name only reads the file and
		// never rewrites it.
		assertEquals(xml, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
	}

	@Test
	public void cachedDaoWorksOnItsOwnFile() throws Exception {
		String a = dir.resolve("a.xml").toString();
		String b = dir.resolve("b.xml").toString();
		Dao.getDao(a, "UTF-8", "alpha");
		Dao.getDao(b, "UTF-8", "beta");
		// The Dao for a is fetched again with an empty root name, and the new x must land under
		// alpha in a.xml rather than in b.xml.
		Dao.getDao(a, "UTF-8", "").addNode(a, "/alpha", "x");
		assertEquals(1, Dao.getDocument(a).selectNodes("/alpha/x").size());
	}
}
