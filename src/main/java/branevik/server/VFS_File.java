package branevik.server;

import branevik.handlers.Common;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Lists local files the way "ls -l" would, including where symbolic links point.
 */
public class VFS_File
{
	VFS uVFS = null;
	VFS_URL url = null;

	public VFS_File(VFS uVFS, VFS_URL url)
	{
		this.uVFS = uVFS;
		this.url = url;
	}

	public void getOSXListing(String absPath, Properties out, boolean selfOnly)
	{
		File f = new File(absPath);
		File[] files = selfOnly ? new File[]{f} : f.listFiles();
		if(files == null)
			return;
		for(int x = 0; x < files.length; x++)
		{
			Properties p = new Properties();
			p.put("name", files[x].getName());
			p.put("type", files[x].isDirectory() ? "DIR" : "FILE");
			p.put("size", "" + files[x].length());
			p.put("modified", "" + files[x].lastModified());
			try
			{
				if(Files.isSymbolicLink(files[x].toPath()))
					p.put("linkedFile", Files.readSymbolicLink(files[x].toPath()).toString());
			}
			catch(Exception e)
			{
				Common.debug(2, e);
			}
			out.put(files[x].getName(), p);
		}
	}
}
