/*
 * Tests MainFram by running its main with standard output captured, then checking the three
 * printed lines and that no extra file starting with DataObject is left in the folder. It also
 * checks that a failed write yields an empty string and that reading a missing path yields null.
 */
package IO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MainFramTest {

	@TempDir
	Path dir;

	/**
	 * Counts the entries in the folder whose names start with DataObject.
	 */
	private static int leftFiles(File folder) {
		return folder.list((d, name) -> name.startsWith("DataObject")).length;
	}

	@Test
	public void mainReadsTheDateBackAndRemovesTheFile() {
		File folder = new File("C:/");
		folder.mkdirs();
		// Taking the count before main lets the final assertion allow files that were already
		// there, so only files main leaves behind fail the test.
		int before = leftFiles(folder);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Output is swapped before main and restored in finally, so a main that throws still
		// leaves System.out intact for later tests.
		System.setOut(new PrintStream(out, true));
		long start = new Date().getTime();
		try {
			MainFram.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String[] lines = out.toString().trim().split("\\R");
		assertEquals(3, lines.length, out.toString());
		Long.parseLong(lines[0]);
		// Both times are compared in whole seconds with a delta of 1, so a start of 1000999 ms and
		// a printed 1001500 ms give 1000 and 1001 and still pass.
		assertEquals(start / 1000, Date.parse(lines[1]) / 1000, 1);
		assertEquals(before, leftFiles(folder));
	}

	@Test
	public void failedWriteAndMissingFile() {
		MainFram mainFram = MainFram.getMainFram();
		// Passing a bare Object with a directory as the target path must fail, and writer reports
		// that with an empty string.
		assertEquals("", mainFram.writer(new Object(), dir.toString()));
		assertNull(mainFram.read(dir.resolve("missing.tmp").toString()));
	}
}
