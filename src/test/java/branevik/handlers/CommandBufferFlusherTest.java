package branevik.handlers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class CommandBufferFlusherTest
{
	@Test
	public void queuedChmodRunsAndLeavesTheBuffer() throws Exception
	{
		File f = File.createTempFile("flush", ".txt");
		Properties p = new Properties();
		p.put("app", "chmod");
		p.put("param", "");
		p.put("val", "640");
		p.put("path", f.getPath());
		Vector buffer = new Vector();
		buffer.addElement(p);
		CommandBufferFlusher.flushBuffer(buffer);
		assertEquals(0, buffer.size());
		assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath())));
		f.delete();
	}
}
