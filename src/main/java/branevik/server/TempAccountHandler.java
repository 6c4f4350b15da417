package branevik.server;

import branevik.handlers.Common;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

/**
 * The remote_*TempAccount* commands of the Temp Accounts window. An account is the folder
 * {temp_accounts_path}accounts/u=..,,p=..,,m=..,,t=TempAccount,,ex=MMddyyyyHHmm/ holding INFO.XML,
 * its permissions (VFS.XML) and one VFS item per file; copied files live in its storage folder.
 */
public class TempAccountHandler
{
	public static boolean handles(String name)
	{
		return name.startsWith("remote_") && name.indexOf("Temp") >= 0;
	}

	public static void run(String name, Properties p) throws Exception
	{
		String folder = p.getProperty("path", "") + "accounts/" + p.getProperty("folderName", "") + "/";
		if (name.equals("remote_buildTempAccountList"))
			p.put("items", list(p.getProperty("path", "")));
		else if (name.equals("remote_addTempAccount"))
		{
			Properties info = (Properties)p.get("tempUser");
			info.put("userStorage", p.getProperty("userStorage"));
			new File(p.getProperty("userStorage")).mkdirs();
			new File(p.getProperty("userHome") + "VFS").mkdirs();
			Vector perms = new Vector();
			perms.addElement(p.get("permissions"));
			Common.writeXMLObject(p.getProperty("userHome") + "VFS.XML", perms, "VFS");
			Common.writeXMLObject(p.getProperty("userHome") + "INFO.XML", info, "tempAccount");
		}
		else if (name.equals("remote_removeTempAccount"))
		{
			Common.recurseDelete(info(folder).getProperty("userStorage", ""), false);
			Common.recurseDelete(folder, false);
		}
		else if (name.equals("remote_refreshTempAccountFiles"))
		{
			Vector containedFiles = new Vector(), refFiles = new Vector();
			File[] items = new File(folder + "VFS").listFiles();
			for (int x = 0; items != null && x < items.length; x++)
			{
				Properties def = new VFS(folder + "VFS").readDef(items[x]);
				if (def != null)
					(def.getProperty("ref", "").equals("true") ? refFiles : containedFiles).addElement(items[x].getName());
			}
			p.put("containedFiles", containedFiles);
			p.put("refFiles", refFiles);
		}
		else if (name.equals("remote_addTempFileItem"))
		{
			File f = new File(p.getProperty("filePath", ""));
			if (!f.exists())
			{
				p.put("errorMsg", "File not found:" + f.getPath());
				return;
			}
			boolean ref = p.getProperty("ref", "").equals("true");
			if (!ref)
			{
				File copy = new File(info(folder).getProperty("userStorage"), f.getName());
				Common.recurseCopy(f.getPath(), copy.getPath(), true);
				f = copy;
			}
			Properties more = new Properties();
			more.put("ref", "" + ref);
			new VFS(folder + "VFS").addItem("/", f.getName(), VFS.fileUrl(f, f.isDirectory()), f.isDirectory() ? "DIR" : "FILE", more, false, null);
		}
		else if (name.equals("remote_removeTempAccountFile"))
		{
			File item = new File(folder + "VFS", p.getProperty("fileName", ""));
			Properties def = new VFS(folder + "VFS").readDef(item);
			if (def != null && !def.getProperty("ref", "").equals("true"))
				Common.recurseDelete(new File(info(folder).getProperty("userStorage", ""), item.getName()).getPath(), false);
			item.delete();
		}
		else if (name.equals("remote_updateTempAccount"))
		{
			Properties info = info(folder);
			info.putAll((Properties)p.get("newInfo"));
			String newFolder = p.getProperty("path", "") + "accounts/" + p.getProperty("newFolderName", "") + "/";
			if (!newFolder.equals(folder) && !new File(folder).renameTo(new File(newFolder)))
				throw new Exception("Rename failed:" + newFolder);
			Common.writeXMLObject(newFolder + "INFO.XML", info, "tempAccount");
			uploads(newFolder, info);
		}
		else
			Common.debug(1, "Unhandled command:" + name);
	}

	/** "Allow Uploads": the contained folder "uploads" in the storage folder, writable while allowUploads is true. */
	static void uploads(String folder, Properties info) throws Exception
	{
		VFS vfs = new VFS(folder + "VFS");
		boolean allow = info.getProperty("allowUploads", "").equals("true");
		if (allow && vfs.get_item("/uploads") == null)
		{
			File dir = new File(info.getProperty("userStorage"), "uploads");
			dir.mkdirs();
			vfs.addItem("/", "uploads", VFS.fileUrl(dir, true), "DIR");
		}
		if (vfs.get_item("/uploads") != null)
			vfs.addPriv("/uploads/", allow ? vfs.getPriv("/") + "(write)" : "", 0);
	}

	/** The folder name's u, p, m, t and ex values (as U, P, M, T, EX) over the stored INFO.XML. */
	static Properties info(String folder)
	{
		Object o = Common.readXMLObject(folder + "INFO.XML");
		Properties info = o instanceof Properties ? (Properties)o : new Properties();
		String[] parts = new File(folder).getName().split(",,");
		for (int x = 0; x < parts.length; x++)
			if (parts[x].indexOf("=") > 0)
				info.put(parts[x].substring(0, parts[x].indexOf("=")).toUpperCase(), parts[x].substring(parts[x].indexOf("=") + 1));
		return info;
	}

	static Vector list(String path)
	{
		Vector items = new Vector();
		File[] dirs = new File(path + "accounts/").listFiles();
		for (int x = 0; dirs != null && x < dirs.length; x++)
		{
			if (!dirs[x].isDirectory() || dirs[x].getName().indexOf(",,t=TempAccount") < 0)
				continue;
			Properties item = new Properties();
			item.put("info", info(dirs[x].getPath() + "/"));
			item.put("file", dirs[x].getPath());
			items.addElement(item);
		}
		return items;
	}

	/** The temp account with this username as a user for the login, or null. */
	public static Properties findUser(String username)
	{
		Vector items = list(ServerStatus.server_settings == null ? "" : ServerStatus.SG("temp_accounts_path"));
		for (int x = 0; x < items.size(); x++)
		{
			Properties info = (Properties)((Properties)items.elementAt(x)).get("info");
			if (!info.getProperty("U", "").equalsIgnoreCase(username))
				continue;
			Properties user = new Properties();
			user.put("username", info.getProperty("U"));
			user.put("password", Common.encode_pass(info.getProperty("P", ""), "DES"));
			user.put("account_expire", info.getProperty("EX", ""));
			user.put("temp_vfs", ((Properties)items.elementAt(x)).getProperty("file") + "/VFS/");
			return user;
		}
		return null;
	}
}
