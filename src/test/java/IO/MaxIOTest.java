/*
 * Tests MaxIO's copy and append behaviour. main must copy a fixed download file byte for byte, and
 * writer must append lines. read must append a file's bytes after them and release its handles,
 * while reading a missing file must return null and leave the target untouched.
 */
package IO;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MaxIOTest {

	@TempDir
	Path dir;

	/**
	 * Seed 1 gives the same bytes on every run, so a failure repeats with identical input.
	 */
	private static byte[] bytes(int length) {
		byte[] data = new byte[length];
		new Random(1).nextBytes(data);
		return data;
	}

	/** Open descriptors of this JVM on the file (Linux /proc; 0 where it is missing). */
	private static long openHandles(Path file) throws Exception {
		// Each entry under /proc/self/fd is a symbolic link to what that descriptor has open, and
		// the method counts the links that resolve to the file.
		Path fds = Paths.get("/proc/self/fd");
		if (!Files.isDirectory(fds))
			return 0;
		// The real path is resolved first because the descriptor links hold canonical paths, so a
		// relative or linked path would never match.
		Path real = file.toRealPath();
		try (Stream<Path> list = Files.list(fds)) {
			return list.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(real);
				} catch (Exception e) {
					return false;
				}
			}).count();
		}
	}

	@Test
	public void mainCopiesTheDownload() throws Exception {
		Path in = Paths.get("D:/httpdownload.txt");
		Path out = Paths.get("C:/httpdownload.txt");
		Files.createDirectories(in.getParent());
		Files.createDirectories(out.getParent());
		Files.deleteIfExists(out);
		// Two full buffers plus 100 bytes makes main go through several reads, including a final
		// partial one.
		byte[] data = bytes(MaxIO.BUFFERSIZE * 2 + 100);
		Files.write(in, data);
		MaxIO.main(new String[0]);
		assertArrayEquals(data, Files.readAllBytes(out));
	}

	@Test
	public void readAndWriterAppend() throws Exception {
		Path in = dir.resolve("in.bin");
		Path out = dir.resolve("out.txt");
		// One byte over a buffer makes read handle a second, one-byte chunk.
		byte[] data = bytes(MaxIO.BUFFERSIZE + 1);
		Files.write(in, data);
		MaxIO.writer(out.toString(), "one");
		MaxIO.writer(out.toString(), "two");
		MaxIO.read(in.toString(), out.toString());
		byte[] all = Files.readAllBytes(out);
		// The first 8 bytes are "one\ntwo\n": each writer call adds its text plus a newline, and
		// read appends after them instead of overwriting.
		assertEquals("one\ntwo\n", new String(all, 0, 8, StandardCharsets.UTF_8));
		byte[] tail = new byte[all.length - 8];
		System.arraycopy(all, 8, tail, 0, tail.length);
		assertArrayEquals(data, tail);
		// Zero handles shows that both files were closed; where /proc is absent, this check passes
		// trivially.
		assertEquals(0, openHandles(in) + openHandles(out));
	}

	@Test
	public void readOfMissingFileAppendsNothing() throws Exception {
		Path out = dir.resolve("out.txt");
		Files.write(out, "kept".getBytes(StandardCharsets.UTF_8));
		assertNull(MaxIO.read(dir.resolve("missing").toString(), out.toString()));
		// The target must still hold exactly "kept", so a missing source may neither truncate nor
		// append to it.
		assertEquals("kept", new String(Files.readAllBytes(out), StandardCharsets.UTF_8));
	}
}
