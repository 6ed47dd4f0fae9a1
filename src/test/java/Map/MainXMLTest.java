/*
 * Tests MainXML. main must read EntityToMap.xml from a fixed path and print the single line
 * value=trade, and close must re-file the current document in the shared map under the path made
 * from its attributes. Documents are built by hand as project elements with one value attribute.
 */
package Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

public class MainXMLTest {

	@Test
	public void mainPrintsTheTradeProject() throws Exception {
		Path file = Paths.get("C:/EntityToMap.xml");
		Files.createDirectories(file.getParent());
		// The bundled resource is copied to the fixed path main reads, replacing any older copy,
		// so the printed value comes from the test's own data.
		try (InputStream in = MainXML.class.getResourceAsStream("/EntityToMap.xml")) {
			Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			MainXML.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertEquals("value=trade", out.toString().trim());
	}

	private XMLMapDocument document(String value) {
		XMLMapDocument document = new XMLMapDocument();
		document.setXmlName("project");
		document.addAttribute("value", value);
		return document;
	}

	@Test
	public void closeMovesTheDocumentToItsPath() {
		MainXML main = new MainXML();
		HashMap<String, XMLMapDocument> map = new HashMap<String, XMLMapDocument>();
		main.setHashmapdocument(map);
		map.put("value=trade", document("trade"));

		// When the new document has the same path, value=trade, close replaces the entry with the
		// new object under the same key.
		main.setKeys(map.get("value=trade"));
		XMLMapDocument same = document("trade");
		main.setKey(same);
		main.close();
		assertSame(same, map.get("value=trade"));

		// A document whose value changes to stock moves: close drops the value=trade entry and
		// stores the document under value=stock.
		XMLMapDocument moved = document("stock");
		main.setKey(moved);
		main.close();
		assertFalse(map.containsKey("value=trade"));
		assertSame(moved, map.get("value=stock"));
	}
}
