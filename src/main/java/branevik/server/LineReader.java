package branevik.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream line by line as raw bytes, keeping each line's CR/LF.
 */
public class LineReader
{
	InputStream in = null;

	public LineReader(InputStream in)
	{
		this.in = new BufferedInputStream(in);
	}

	public byte[] readLineCRLF() throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b = 0;
		while((b = in.read()) >= 0)
		{
			line.write(b);
			if(b == '\n')
				break;
		}
		if(b < 0 && line.size() == 0)
			return null;
		return line.toByteArray();
	}

	public void close() throws IOException
	{
		in.close();
	}
}
