package branevik.handlers;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

import branevik.gui.user.GuiInterface;
import branevik.server.ServerStatus;
import branevik.server.VFS_URL;
import com.branevik.client.VRL;

/**
 * Shared helpers: logging, object trees, strings and paths, the XML object files, files and
 * streams, passwords, settings defaults, the command queue, system properties, host calls,
 * sockets and plugins.
 */
public class Common
{
	static final String BOUNDARY_CHARS = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	static final SecureRandom random = new SecureRandom();
	static final byte[] PASS_KEY = "BraneVik".getBytes(StandardCharsets.UTF_8);
	static final String BUILTIN_KEYSTORE = "/builtin.jks";
	static final Hashtable plugins = new Hashtable();

	// ---------------------------------------------------------------- logging and version

	public static void debug(int level, Object msg)
	{
		try
		{
			int current = 0;
			try
			{
				current = Integer.parseInt(System.getProperty("branevik.debug", "0").trim());
			}
			catch (Exception e)
			{
			}
			if (level > current) return;
			if (msg instanceof Throwable)
			{
				System.out.print(new Date() + "|");
				((Throwable) msg).printStackTrace(System.out);
			}
			else System.out.println(new Date() + "|" + msg);
		}
		catch (Throwable t)
		{
		}
	}

	public static void log(String tag, int level, Object msg)
	{
		debug(level, tag + ": " + msg);
		if (msg instanceof Throwable) debug(level, msg);
	}

	/** The major version: the system property branevik.version, else the first number in ServerStatus.version_info_str. */
	public static int V()
	{
		try
		{
			String v = System.getProperty("branevik.version");
			if (v == null || v.trim().equals("")) v = ServerStatus.version_info_str;
			Matcher m = Pattern.compile("(\\d+)").matcher(v);
			if (m.find()) return Integer.parseInt(m.group(1));
		}
		catch (Throwable t)
		{
		}
		return 5;
	}

	public static void setBusy(final boolean busy)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				Frame[] frames = Frame.getFrames();
				for (int x = 0; x < frames.length; x++)
					frames[x].setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
			}
		});
	}

	// ---------------------------------------------------------------- object trees

	public static Object CLONE(Object o)
	{
		if (o instanceof Properties)
		{
			Properties p = new Properties();
			deepClone(p, o);
			return p;
		}
		if (o instanceof Vector)
		{
			Vector v = new Vector();
			deepClone(v, o);
			return v;
		}
		return o;
	}

	public static void deepClone(Object dest, Object src)
	{
		if (dest instanceof Properties && src instanceof Properties)
		{
			Enumeration keys = ((Properties) src).keys();
			while (keys.hasMoreElements())
			{
				Object key = keys.nextElement();
				((Properties) dest).put(key, CLONE(((Properties) src).get(key)));
			}
		}
		else if (dest instanceof Vector && src instanceof Vector)
		{
			Vector s = (Vector) src;
			for (int x = 0; x < s.size(); x++)
				((Vector) dest).addElement(CLONE(s.elementAt(x)));
		}
	}

	/** True when something in a is missing from b or differs (one direction only). */
	public static boolean deepNotEquals(Object a, Object b)
	{
		if (a == null || b == null) return a != b;
		if (a instanceof Properties)
		{
			if (!(b instanceof Properties)) return true;
			Enumeration keys = ((Properties) a).keys();
			while (keys.hasMoreElements())
			{
				Object key = keys.nextElement();
				Object bv = ((Properties) b).get(key);
				if (bv == null || deepNotEquals(((Properties) a).get(key), bv)) return true;
			}
			return false;
		}
		if (a instanceof Vector)
		{
			if (!(b instanceof Vector)) return true;
			Vector va = (Vector) a, vb = (Vector) b;
			if (va.size() > vb.size()) return true;
			for (int x = 0; x < va.size(); x++)
				if (deepNotEquals(va.elementAt(x), vb.elementAt(x))) return true;
			return false;
		}
		if (b instanceof Properties || b instanceof Vector) return true;
		return !a.toString().equals(b.toString());
	}

	/**
	 * Appends readable change lines to log. reverse=false reports added and changed entries of
	 * newO against oldO, reverse=true only the entries of newO missing from oldO (deleted ones when
	 * called with the arguments swapped).
	 */
	public static void diffObjects(Object newO, Object oldO, Vector log, String path, boolean reverse)
	{
		if (path == null) path = "";
		if (newO instanceof Properties && oldO instanceof Properties)
		{
			Vector keys = new Vector(((Properties) newO).keySet());
			Collections.sort(keys, (a, b) -> a.toString().compareTo(b.toString()));
			for (int x = 0; x < keys.size(); x++)
			{
				Object key = keys.elementAt(x);
				diffItem(((Properties) newO).get(key), ((Properties) oldO).get(key), log, path, key.toString(), reverse);
			}
		}
		else if (newO instanceof Vector && oldO instanceof Vector)
		{
			Vector n = (Vector) newO, o = (Vector) oldO;
			for (int x = 0; x < n.size(); x++)
				diffItem(n.elementAt(x), x < o.size() ? o.elementAt(x) : null, log, path, "" + x, reverse);
		}
		else if (!reverse && deepNotEquals(newO, oldO)) log.addElement("Changed: " + path + " = " + maskValue(path, newO));
	}

	static void diffItem(Object n, Object o, Vector log, String path, String name, boolean reverse)
	{
		if (n == null) return;
		if (o == null)
		{
			if (reverse) log.addElement("Deleted: " + path + name);
			else log.addElement("Added: " + path + name + " = " + maskValue(name, n));
		}
		else if ((n instanceof Properties && o instanceof Properties) || (n instanceof Vector && o instanceof Vector)) diffObjects(n, o, log, path + name + "/", reverse);
		else if (!reverse && deepNotEquals(n, o)) log.addElement("Changed: " + path + name + " = " + maskValue(name, n) + " (was " + maskValue(name, o) + ")");
	}

	static String maskValue(String name, Object o)
	{
		if (name.toLowerCase().indexOf("pass") >= 0) return "********";
		if (o instanceof Properties || o instanceof Vector) return "(" + (o instanceof Vector ? ((Vector) o).size() + " items" : ((Properties) o).size() + " settings") + ")";
		return String.valueOf(o);
	}

	/** Makes dest match src in place, keeping dest's nested containers; never removes keys of a Properties. */
	public static void updateObject(Object src, Object dest)
	{
		if (src == dest) return;
		if (src instanceof Properties && dest instanceof Properties)
		{
			Properties s = (Properties) src, d = (Properties) dest;
			Enumeration keys = s.keys();
			while (keys.hasMoreElements())
			{
				Object key = keys.nextElement();
				Object sv = s.get(key), dv = d.get(key);
				if ((sv instanceof Properties && dv instanceof Properties) || (sv instanceof Vector && dv instanceof Vector)) updateObject(sv, dv);
				else d.put(key, sv);
			}
		}
		else if (src instanceof Vector && dest instanceof Vector)
		{
			Vector d = (Vector) dest;
			d.removeAllElements();
			d.addAll((Vector) src);
		}
	}

	public static Object loadVal(Vector chain, String key, GuiInterface gui)
	{
		return loadVal(chain, key, null, gui, true);
	}

	public static Object loadVal(Vector chain, String key, String defaultValue, GuiInterface gui)
	{
		return loadVal(chain, key, defaultValue, gui, true);
	}

	/**
	 * The value of key from the last element of the inheritance chain that has it (defaults first,
	 * the user last), or defaultValue. With trackSource the panel's override checkbox is selected
	 * when the user supplies the value, and its action command names the supplier.
	 */
	public static Object loadVal(Vector chain, String key, String defaultValue, GuiInterface gui, boolean trackSource)
	{
		Object val = null;
		int found = -1;
		for (int x = chain.size() - 1; x >= 0 && found < 0; x--)
		{
			if (chain.elementAt(x) instanceof Properties && ((Properties) chain.elementAt(x)).get(key) != null)
			{
				val = ((Properties) chain.elementAt(x)).get(key);
				found = x;
			}
		}
		if (trackSource && gui != null)
		{
			String source = "DEFAULT";
			if (found > 0) source = ((Properties) chain.elementAt(found)).getProperty("username", "").toUpperCase();
			try
			{
				JCheckBox cb = (JCheckBox) ((JPanel) gui).getParent().getComponent(0);
				cb.setSelected(found >= 0 && found == chain.size() - 1);
				cb.setActionCommand(source);
			}
			catch (Exception e)
			{
			}
			gui.setInherited(source);
		}
		return val == null ? defaultValue : val;
	}

	/** Sorts a listing in place by key (so "DIR" comes before "FILE"), then by name ignoring case. */
	public static void do_sort(Vector list, final String key)
	{
		Collections.sort(list, (a, b) -> {
			Properties pa = (Properties) a, pb = (Properties) b;
			int i = pa.getProperty(key, "").compareTo(pb.getProperty(key, ""));
			if (i != 0) return i;
			return pa.getProperty("name", "").compareToIgnoreCase(pb.getProperty("name", ""));
		});
	}

	/** Wildcard match (* and ?) of the whole text, starting at pattern offset depth. */
	public static boolean do_search(String pattern, String text, boolean caseSensitive, int depth)
	{
		if (pattern == null || text == null) return false;
		StringBuffer regex = new StringBuffer();
		for (int x = depth; x < pattern.length(); x++)
		{
			char c = pattern.charAt(x);
			if (c == '*') regex.append(".*");
			else if (c == '?') regex.append(".");
			else regex.append(Pattern.quote("" + c));
		}
		return Pattern.compile(regex.toString(), (caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE) | Pattern.DOTALL).matcher(text).matches();
	}

	/** Upper-cases every key in place (values are kept; lists of colliding keys are merged). */
	public static void makeInheritanceUpperCase(Properties inheritance)
	{
		if (inheritance == null) return;
		Vector keys = new Vector(inheritance.keySet());
		for (int x = 0; x < keys.size(); x++)
		{
			String key = keys.elementAt(x).toString();
			if (key.equals(key.toUpperCase())) continue;
			Object val = inheritance.remove(key);
			Object existing = inheritance.get(key.toUpperCase());
			if (existing instanceof Vector && val instanceof Vector)
			{
				Vector v = (Vector) val;
				for (int xx = 0; xx < v.size(); xx++)
					if (!((Vector) existing).contains(v.elementAt(xx))) ((Vector) existing).addElement(v.elementAt(xx));
			}
			else inheritance.put(key.toUpperCase(), val);
		}
	}

	// ---------------------------------------------------------------- command queue

	public static Properties addCommand(String name)
	{
		return addCommand(name, null);
	}

	public static Properties addCommand(String name, Object data)
	{
		Properties p = new Properties();
		p.put("type", "method");
		p.put("name", name);
		if (data != null) p.put("data", data);
		((Vector) System.getProperties().get("branevik.commands")).addElement(p);
		return p;
	}

	/**
	 * On a background thread, so the window stays usable, checks every 100 ms until a queued
	 * command's p is marked complete, then shows its "results" (empty if absent) over parent.
	 */
	public static void showResultsWhenComplete(final Component parent, final Properties p)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					while (p.getProperty("complete", "false").equals("false"))
						Thread.sleep(100);
					final String results = p.getProperty("results", "");
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							JOptionPane.showMessageDialog(parent, results, branevik.gui.LOC.G("Alert"), JOptionPane.ERROR_MESSAGE);
						}
					});
				}
				catch (Exception e)
				{
					debug(1, e);
				}
			}
		}).start();
	}

	public static String makeBoundary()
	{
		return makeBoundary(11);
	}

	public static String makeBoundary(int len)
	{
		StringBuffer sb = new StringBuffer();
		for (int x = 0; x < len; x++)
			sb.append(BOUNDARY_CHARS.charAt(random.nextInt(BOUNDARY_CHARS.length())));
		return sb.toString();
	}

	/** Saves the settings the way the GUI does: a setSettings command. */
	public static void write_settings(Properties server_settings)
	{
		Properties p = new Properties();
		p.put("id", new Date().getTime() + ":" + makeBoundary());
		p.put("complete", "false");
		p.put("data", server_settings);
		addCommand("setSettings", p);
	}

	// ---------------------------------------------------------------- strings and paths

	public static String replace_str(String s, String find, String replace)
	{
		if (s == null || find == null || find.equals("")) return s;
		if (replace == null) replace = "";
		StringBuffer sb = new StringBuffer();
		int start = 0, loc;
		while ((loc = s.indexOf(find, start)) >= 0)
		{
			sb.append(s, start, loc).append(replace);
			start = loc + find.length();
		}
		return sb.append(s.substring(start)).toString();
	}

	public static String last(String s)
	{
		return s.substring(s.lastIndexOf("/", s.length() - 2) + 1);
	}

	public static String all_but_last(String s)
	{
		return s.substring(0, s.lastIndexOf("/", s.length() - 2) + 1);
	}

	/** Resolves "." and ".." segments, never going above the start; keeps leading and trailing slashes. */
	public static String dots(String path)
	{
		if (path == null) return null;
		String[] parts = path.replace('\\', '/').split("/");
		Vector v = new Vector();
		for (int x = 0; x < parts.length; x++)
		{
			if (parts[x].equals("") || parts[x].equals(".")) continue;
			if (parts[x].equals(".."))
			{
				if (v.size() > 0) v.removeElementAt(v.size() - 1);
			}
			else v.addElement(parts[x]);
		}
		StringBuffer sb = new StringBuffer(path.startsWith("/") || path.startsWith("\\") ? "/" : "");
		for (int x = 0; x < v.size(); x++)
			sb.append(v.elementAt(x)).append(x < v.size() - 1 ? "/" : "");
		if (v.size() > 0 && (path.endsWith("/") || path.endsWith("\\") || path.endsWith("/.") || path.endsWith("/.."))) sb.append("/");
		return sb.toString();
	}

	public static String url_encode(String s)
	{
		try
		{
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		}
		catch (Exception e)
		{
			return s;
		}
	}

	public static String url_encode_all(String s)
	{
		StringBuffer sb = new StringBuffer();
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		for (int x = 0; x < b.length; x++)
			sb.append('%').append(String.format("%02X", b[x] & 0xff));
		return sb.toString();
	}

	/** Decodes %XX sequences as UTF-8; a stray % is kept as it is. */
	public static String url_decode(String s)
	{
		if (s == null || s.indexOf('%') < 0) return s;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		for (int x = 0; x < b.length; x++)
		{
			if (b[x] == '%' && x + 2 < b.length && Character.digit(b[x + 1], 16) >= 0 && Character.digit(b[x + 2], 16) >= 0)
			{
				out.write(Character.digit(b[x + 1], 16) * 16 + Character.digit(b[x + 2], 16));
				x += 2;
			}
			else out.write(b[x]);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public static String encode64(String s)
	{
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	public static String format_bytes_short(long bytes)
	{
		String[] units = { "B", "KB", "MB", "GB", "TB", "PB" };
		double d = bytes;
		int u = 0;
		while (Math.abs(d) >= 1024 && u < units.length - 1)
		{
			d /= 1024;
			u++;
		}
		if (u == 0) return bytes + " B";
		return String.format("%.1f %s", d, units[u]);
	}

	public static String format_time(long seconds)
	{
		return (seconds / 3600) + ":" + String.format("%02d:%02d", (seconds / 60) % 60, seconds % 60);
	}

	/** A field of the "(syncID;revs;rev_path;flags)" token: part is id, revs, rev_path or flags. */
	public static String parseSyncPart(String privs, String part)
	{
		if (privs == null || privs.indexOf("(sync") < 0) return null;
		int start = privs.indexOf("(sync") + 5;
		int end = privs.indexOf(")", start);
		String[] fields = (end < 0 ? privs.substring(start) : privs.substring(start, end)).split(";", -1);
		int i = part.equals("id") ? 0 : part.equals("revs") ? 1 : part.equals("rev_path") ? 2 : 3;
		return i < fields.length ? fields[i] : null;
	}

	// ---------------------------------------------------------------- XML object files

	public static Object readXMLObject(String path)
	{
		if (path == null || !new File(path).isFile()) return null;
		try (InputStream in = new FileInputStream(path))
		{
			return readXMLObject(in);
		}
		catch (Exception e)
		{
			debug(2, e);
			return null;
		}
	}

	public static Object readXMLObject(URL url)
	{
		if (url == null) return null;
		try (InputStream in = url.openStream())
		{
			return readXMLObject(in);
		}
		catch (Exception e)
		{
			debug(2, e);
			return null;
		}
	}

	/** The Properties/Vector/String tree of an XML object file, or null when it is not one. */
	public static Object readXMLObject(InputStream in)
	{
		try
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			f.setExpandEntityReferences(false);
			DocumentBuilder b = f.newDocumentBuilder();
			b.setErrorHandler(new ErrorHandler()
			{
				public void warning(SAXParseException e)
				{
				}

				public void error(SAXParseException e) throws SAXParseException
				{
					throw e;
				}

				public void fatalError(SAXParseException e) throws SAXParseException
				{
					throw e;
				}
			});
			return xmlValue(b.parse(in).getDocumentElement());
		}
		catch (Throwable e)
		{
			debug(2, e);
			return null;
		}
	}

	static Object xmlValue(Element e)
	{
		String type = e.getAttribute("type");
		if (type.equals("string")) return e.getTextContent();
		if (type.equals("base64")) return new String(Base64.getDecoder().decode(e.getTextContent().trim()), StandardCharsets.UTF_8);
		if (!type.equals("properties") && !type.equals("vector")) return null;
		Object o = type.equals("properties") ? (Object) new Properties() : new Vector();
		NodeList nodes = e.getChildNodes();
		for (int x = 0; x < nodes.getLength(); x++)
		{
			if (nodes.item(x).getNodeType() != Node.ELEMENT_NODE) continue;
			Element child = (Element) nodes.item(x);
			Object val = xmlValue(child);
			if (o instanceof Vector)
			{
				if (val != null || child.getAttribute("type").equals("null")) ((Vector) o).addElement(val);
			}
			else if (val != null)
			{
				String key = child.hasAttribute("key64") ? new String(Base64.getDecoder().decode(child.getAttribute("key64")), StandardCharsets.UTF_8) : child.getAttribute("key");
				((Properties) o).put(key, val);
			}
		}
		return o;
	}

	/** Writes obj as an XML object file (through a temp file, then renamed into place). */
	public static void writeXMLObject(String path, Object obj, String rootName) throws Exception
	{
		if (rootName == null || !rootName.matches("[A-Za-z_][A-Za-z0-9_.-]*")) rootName = "object";
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
		xmlNode(sb, rootName, null, obj, "");
		File f = new File(path);
		if (f.getAbsoluteFile().getParentFile() != null) f.getAbsoluteFile().getParentFile().mkdirs();
		File tmp = new File(f.getAbsolutePath() + "." + makeBoundary(5) + ".tmp");
		try (OutputStream out = new FileOutputStream(tmp))
		{
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		try
		{
			Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		}
		catch (Exception e)
		{
			Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	static void xmlNode(StringBuffer sb, String tag, String key, Object o, String indent)
	{
		String type;
		if (o == null) type = "null";
		else if (o instanceof Properties) type = "properties";
		else if (o instanceof Vector) type = "vector";
		else if (o instanceof String || o instanceof Number || o instanceof Boolean) type = xmlLegal(o.toString()) ? "string" : "base64";
		else return;
		if (o == null && key != null) return;
		sb.append(indent).append('<').append(tag);
		if (key != null)
		{
			if (xmlLegal(key)) sb.append(" key=\"").append(xmlEscape(key, true)).append('"');
			else sb.append(" key64=\"").append(encode64(key)).append('"');
		}
		sb.append(" type=\"").append(type).append('"');
		if (type.equals("string")) sb.append('>').append(xmlEscape(o.toString(), false));
		else if (type.equals("base64")) sb.append('>').append(encode64(o.toString()));
		else if (o instanceof Properties && ((Properties) o).size() > 0)
		{
			sb.append(">\r\n");
			Vector keys = new Vector(((Properties) o).keySet());
			Collections.sort(keys, (a, b) -> a.toString().compareTo(b.toString()));
			for (int x = 0; x < keys.size(); x++)
				xmlNode(sb, "entry", keys.elementAt(x).toString(), ((Properties) o).get(keys.elementAt(x)), indent + "  ");
			sb.append(indent);
		}
		else if (o instanceof Vector && ((Vector) o).size() > 0)
		{
			sb.append(">\r\n");
			for (int x = 0; x < ((Vector) o).size(); x++)
				xmlNode(sb, "item", null, ((Vector) o).elementAt(x), indent + "  ");
			sb.append(indent);
		}
		else
		{
			sb.append("/>\r\n");
			return;
		}
		sb.append("</").append(tag).append(">\r\n");
	}

	static boolean xmlLegal(String s)
	{
		for (int x = 0; x < s.length(); x++)
		{
			char c = s.charAt(x);
			if (Character.isHighSurrogate(c) && x + 1 < s.length() && Character.isLowSurrogate(s.charAt(x + 1))) x++;
			else if (!(c == 9 || c == 10 || c == 13 || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD))) return false;
		}
		return true;
	}

	public static String xmlEscape(String s, boolean attribute)
	{
		StringBuffer sb = new StringBuffer();
		for (int x = 0; x < s.length(); x++)
		{
			char c = s.charAt(x);
			if (c == '&') sb.append("&amp;");
			else if (c == '<') sb.append("&lt;");
			else if (c == '>') sb.append("&gt;");
			else if (c == '"') sb.append("&quot;");
			else if (c == '\r') sb.append("&#13;");
			else if (attribute && c == '\n') sb.append("&#10;");
			else if (attribute && c == '\t') sb.append("&#9;");
			else sb.append(c);
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- files and streams

	public static void copyStreams(InputStream in, OutputStream out, boolean closeIn, boolean closeOut) throws Exception
	{
		try
		{
			byte[] b = new byte[32768];
			int bytesRead;
			while ((bytesRead = in.read(b)) >= 0)
				out.write(b, 0, bytesRead);
			out.flush();
		}
		finally
		{
			if (closeIn) in.close();
			if (closeOut) out.close();
		}
	}

	public static void streamCopier(InputStream in, OutputStream out) throws Exception
	{
		streamCopier(in, out, true);
	}

	/** Pumps in to out until one side ends, then closes both; async runs it in a new thread. */
	public static void streamCopier(final InputStream in, final OutputStream out, boolean async) throws Exception
	{
		Runnable r = new Runnable()
		{
			public void run()
			{
				try
				{
					byte[] b = new byte[32768];
					int bytesRead;
					while ((bytesRead = in.read(b)) >= 0)
					{
						out.write(b, 0, bytesRead);
						out.flush();
					}
				}
				catch (Exception e)
				{
					debug(3, e);
				}
				try
				{
					in.close();
				}
				catch (Exception e)
				{
				}
				try
				{
					out.close();
				}
				catch (Exception e)
				{
				}
			}
		};
		if (async)
		{
			Thread t = new Thread(r);
			t.setName("Common:streamCopier");
			t.start();
		}
		else r.run();
	}

	public static void copy(String src, String dst, boolean overwrite) throws Exception
	{
		File d = new File(dst);
		if (d.exists() && !overwrite) return;
		if (d.getAbsoluteFile().getParentFile() != null) d.getAbsoluteFile().getParentFile().mkdirs();
		Files.copy(new File(src).toPath(), d.toPath(), StandardCopyOption.REPLACE_EXISTING);
		d.setLastModified(new File(src).lastModified());
	}

	/** Copies the contents of folder src into folder dst (a single file is copied as a file). */
	public static void recurseCopy(String src, String dst, boolean overwrite) throws Exception
	{
		File s = new File(src);
		if (!s.isDirectory())
		{
			if (s.exists()) copy(src, dst, overwrite);
			return;
		}
		new File(dst).mkdirs();
		File[] items = s.listFiles();
		if (items == null) return;
		for (int x = 0; x < items.length; x++)
		{
			String d = new File(dst, items[x].getName()).getPath();
			if (items[x].isDirectory() && !Files.isSymbolicLink(items[x].toPath())) recurseCopy(items[x].getPath(), d, overwrite);
			else copy(items[x].getPath(), d, overwrite);
		}
	}

	/** Deletes path and everything below it; symbolic links are removed, never followed. */
	public static void recurseDelete(String path, boolean keepRoot)
	{
		if (path == null || path.equals("")) return;
		File f = new File(path);
		if (f.isDirectory() && !Files.isSymbolicLink(f.toPath()))
		{
			File[] items = f.listFiles();
			if (items != null)
			{
				for (int x = 0; x < items.length; x++)
					recurseDelete(items[x].getPath(), false);
			}
		}
		if (!keepRoot) f.delete();
	}

	/** Adds the File of every file and folder below path, at most depth levels deep (includeRoot adds path itself). */
	public static void getAllFileListing(Vector list, String path, int depth, boolean includeRoot) throws Exception
	{
		File f = new File(path);
		if (includeRoot) list.addElement(f);
		if (depth <= 0 || !f.isDirectory()) return;
		File[] items = f.listFiles();
		if (items == null) return;
		for (int x = 0; x < items.length; x++)
		{
			if (Files.isSymbolicLink(items[x].toPath())) continue;
			list.addElement(items[x]);
			if (items[x].isDirectory()) getAllFileListing(list, items[x].getPath(), depth - 1, false);
		}
	}

	public static boolean isSymbolicLink(String path)
	{
		try
		{
			return Files.isSymbolicLink(Paths.get(path));
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** The plain size written into an encrypted file's header, or -1 when the file is not encrypted. */
	public static long getDecryptedSize(String path) throws Exception
	{
		int noteLen = VFS_URL.encryptedNote.length();
		byte[] b = new byte[noteLen + VFS_URL.encryptedDefaultSize.length()];
		try (InputStream in = new FileInputStream(path))
		{
			int total = 0, bytesRead;
			while (total < b.length && (bytesRead = in.read(b, total, b.length - total)) > 0)
				total += bytesRead;
			if (total < b.length) return -1;
			String note = new String(b, 0, noteLen, StandardCharsets.UTF_8);
			if (!note.equals(VFS_URL.encryptedNote) && !note.equals(VFS_URL.encryptedNoteChunked)) return -1;
			return Long.parseLong(new String(b, noteLen, b.length - noteLen, StandardCharsets.UTF_8).trim());
		}
		catch (Exception e)
		{
			debug(2, e);
			return -1;
		}
	}

	/**
	 * Writes a new serialized AES key to path + "BraneVik.key" (never over an existing one). An
	 * empty path means the key held in the system property branevik.encryptionKey.
	 */
	public static void buildPrivateKeyFile(String path) throws Exception
	{
		if (path.equals(""))
		{
			if (System.getProperties().get("branevik.encryptionKey") != null) return;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try (ObjectOutputStream oos = new ObjectOutputStream(baos))
			{
				oos.writeObject(newAESKey());
			}
			System.getProperties().put("branevik.encryptionKey", baos.toByteArray());
			return;
		}
		File f = new File(path + "BraneVik.key");
		if (f.exists()) throw new Exception("A key file already exists at " + f.getPath() + ", it will not be overwritten.");
		new File(path).mkdirs();
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f)))
		{
			oos.writeObject(newAESKey());
		}
	}

	static SecretKey newAESKey() throws Exception
	{
		KeyGenerator kg = KeyGenerator.getInstance("AES");
		kg.init(128);
		return kg.generateKey();
	}

	/** Runs a command and waits for it, logging its output. */
	public static void exec(String[] cmd) throws Exception
	{
		run(cmd);
	}

	static int run(String[] cmd) throws Exception
	{
		debug(2, "exec:" + String.join(" ", cmd));
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.redirectErrorStream(true);
		Process proc = pb.start();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream())))
		{
			String line;
			while ((line = br.readLine()) != null)
				debug(1, line);
		}
		return proc.waitFor();
	}

	/** False when the install folder cannot be written (a locked disk). */
	public static boolean haveWriteAccess()
	{
		String folder = System.getProperty("branevik.prefs", System.getProperty("branevik.home", "./"));
		try
		{
			File f = File.createTempFile("write_test", ".tmp", new File(folder));
			return f.delete();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	// ---------------------------------------------------------------- passwords, dates, settings

	/**
	 * DES: reversible with the project's key (Base64). SHA/MD5: one-way, "SHA:"/"MD5:" + Base64.
	 * An already hashed password and an empty one are returned unchanged.
	 */
	public static String encode_pass(String pass, String method)
	{
		if (pass == null) return "";
		if (pass.equals("") || pass.startsWith("SHA:") || pass.startsWith("MD5:") || method == null) return pass;
		try
		{
			if (method.equalsIgnoreCase("DES"))
			{
				Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
				c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PASS_KEY, "DES"));
				return Base64.getEncoder().encodeToString(c.doFinal(pass.getBytes(StandardCharsets.UTF_8)));
			}
			if (method.equalsIgnoreCase("SHA") || method.equalsIgnoreCase("MD5"))
			{
				MessageDigest md = MessageDigest.getInstance(method.equalsIgnoreCase("SHA") ? "SHA-1" : "MD5");
				return method.toUpperCase() + ":" + Base64.getEncoder().encodeToString(md.digest(pass.getBytes(StandardCharsets.UTF_8)));
			}
		}
		catch (Throwable e)
		{
			debug(1, e);
		}
		return pass;
	}

	/** Reverses the DES encoding; anything that is not such a value comes back unchanged. */
	public static String decode_pass(String s)
	{
		if (s == null) return "";
		if (s.equals("") || s.startsWith("SHA:") || s.startsWith("MD5:")) return s;
		try
		{
			byte[] b = Base64.getDecoder().decode(s);
			if (b.length == 0 || b.length % 8 != 0) return s;
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PASS_KEY, "DES"));
			String plain = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(c.doFinal(b))).toString();
			for (int x = 0; x < plain.length(); x++)
				if (plain.charAt(x) < 0x20) return s;
			return plain;
		}
		catch (Throwable e)
		{
			return s;
		}
	}

	/** "" when pass meets the server's password rules, otherwise the reasons. */
	public static String checkPasswordRequirements(String pass, String history)
	{
		Properties s = ServerStatus.server_settings;
		if (s == null) s = new Properties();
		if (pass == null) pass = "";
		String msg = "";
		if (pass.equals("") && s.getProperty("blank_passwords", "false").equals("false")) msg += "Blank passwords are not allowed.\r\n";
		int lowers = 0, uppers = 0, numbers = 0, specials = 0;
		for (int x = 0; x < pass.length(); x++)
		{
			char c = pass.charAt(x);
			if (Character.isLowerCase(c)) lowers++;
			else if (Character.isUpperCase(c)) uppers++;
			else if (Character.isDigit(c)) numbers++;
			else specials++;
		}
		if (pass.length() < settingInt(s, "min_password_length")) msg += "Password must be at least " + settingInt(s, "min_password_length") + " characters long.\r\n";
		if (numbers < settingInt(s, "min_password_numbers")) msg += "Password must contain at least " + settingInt(s, "min_password_numbers") + " number characters.\r\n";
		if (lowers < settingInt(s, "min_password_lowers")) msg += "Password must contain at least " + settingInt(s, "min_password_lowers") + " lowercase characters.\r\n";
		if (uppers < settingInt(s, "min_password_uppers")) msg += "Password must contain at least " + settingInt(s, "min_password_uppers") + " uppercase characters.\r\n";
		if (specials < settingInt(s, "min_password_specials")) msg += "Password must contain at least " + settingInt(s, "min_password_specials") + " special characters.\r\n";
		if (history != null && !history.equals("") && settingInt(s, "password_history_count") > 0)
		{
			String[] old = history.split(",");
			for (int x = Math.max(0, old.length - settingInt(s, "password_history_count")); x < old.length; x++)
				if (old[x].equals(pass) || decode_pass(old[x]).equals(pass) || old[x].equals(encode_pass(pass, "SHA")) || old[x].equals(encode_pass(pass, "MD5")))
				{
					msg += "Password was used recently, it cannot be used again.\r\n";
					break;
				}
		}
		return msg.trim();
	}

	static int settingInt(Properties s, String key)
	{
		try
		{
			return Integer.parseInt(s.getProperty(key, "0").trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** True when a non-empty expiry date (optionally followed by "@user") is in the past. */
	public static boolean check_date_expired_roll(String date)
	{
		if (date == null) return false;
		if (date.indexOf("@") >= 0) date = date.substring(0, date.indexOf("@"));
		date = date.trim();
		if (date.equals("")) return false;
		String[] formats = { "MM/dd/yyyy hh:mm aa", "MM/dd/yy hh:mm aa", "MMddyyyyHHmm", "MM/dd/yyyy" };
		for (int x = 0; x < formats.length; x++)
		{
			try
			{
				SimpleDateFormat sdf = new SimpleDateFormat(formats[x], java.util.Locale.US);
				sdf.setLenient(false);
				return sdf.parse(date).getTime() < System.currentTimeMillis();
			}
			catch (Exception e)
			{
			}
		}
		return false;
	}

	/** Fills settings with the default of every server setting (unregistered: no registration, 5 users). */
	public static void set_defaults(Properties settings)
	{
		String logItems = "(ERROR)(DENIAL)(START)(STOP)(RUN_SERVER)(QUIT_SERVER)(KICK)(BAN)(DATE_TIME)(ACCEPT)(DICONNECT)(USER)(RETR)(STOR)(DELE)(RNFR)(RNTO)(MKD)(RMD)";
		String[] d = {
			"allow_directory_caching", "false", "allow_filetree", "true", "allow_gzip", "true", "allow_zipstream", "true",
			"auto_ip_discovery", "true", "ban_timeout", "0", "bandwidth_immune_ips", "", "beep_connect", "false",
			"binary_mode", "false", "binary_mode_stor", "false", "blank_passwords", "false", "block_access", "",
			"bonjour_enabled", "false", "cban_timeout", "5", "cert_path", "builtin", "chammer_attempts", "0",
			"chammer_banning", "10", "create_home_folder", "false", "crushuploader_resume_default", "true",
			"crushuploader_zip_default", "false", "day_of_week_allow", "1234567", "default_flash", "false",
			"default_logo", "logo.gif", "default_system_group", "", "default_system_owner", "", "default_title", "BraneVik",
			"delete_partial_uploads", "false", "deny_fxp", "false", "deny_localhost_admin", "false",
			"deny_reserved_ports", "true", "dirListingInterval", "100", "disable_dir_filter", "false",
			"disable_mdtm_modifications", "false", "disable_referer_cookie", "false", "disabled_ciphers", "",
			"discover_ip_refresh", "60", "discovered_ip", "0.0.0.0", "display_alt_logo", "false",
			"emailReminderBodyText", "Your password will expire on %user_password_expire%.", "emailReminderSubjectText", "Password expiration reminder",
			"epsveprt", "true", "event_asynch", "false", "event_reuse", "false", "events6", "false", "extended_logging", "false",
			"externalSqlUsers", "false", "fileEncryption", "false", "fileEncryptionKey", "", "filename_filters_str", "",
			"filter1", encode_pass("branevik", "DES"), "filter2", encode_pass("branevik", "DES"), "filter_log_text", "", "ftp_aware_router", "false",
			"ftp_welcome_message", "Welcome to BraneVik!", "hack_usernames", "",
			"hammer_attempts", "15", "hammer_banning", "10", "hban_timeout", "30", "hide_email_password", "false",
			"hide_html_flash", "false", "hide_splash", "false", "instant_chmod_chown_chgrp", "false",
			"invalid_usernames_seconds", "0", "live_user_log", "true", "localization", "English", "log_allow_str", logItems,
			"log_buffer", "500", "log_date_format", "MM/dd/yyyy hh:mm:ss aa", "log_location", "./BraneVik.log",
			"lowercase_usernames", "false", "lsla", "false", "macbinary", "false", "max_max_users", "5",
			"max_server_download_speed", "0", "max_server_upload_speed", "0", "max_users", "5",
			"min_password_length", "0", "min_password_lowers", "0", "min_password_numbers", "0", "min_password_specials", "0",
			"min_password_uppers", "0", "miniURLHost", "", "monitor_only", "false", "needClientAuth", "false",
			"never_ban", "127.0.0.1", "newversion", "true", "password_encryption", "DES", "password_history_count", "0",
			"pasv_ports", "1025-65535", "pban_timeout", "0", "phammer_attempts", "0", "phammer_banning", "10",
			"preview_command_line", "", "preview_conversion_threads", "1", "preview_debug", "false", "preview_enabled", "false", "preview_environment", "", "preview_exif", "false",
			"preview_file_extensions", ".jpg, .jpeg, .gif, .png, .bmp, .ai, .pdf, .psd, .tif, .tiff, .cr2, .dng, .crw, .dcr, .mrw, .nef, .orf, .pef, .srf, .eps", "preview_reverseSubdirectories", "false",
			"preview_scan_interval", "10", "preview_subdirectories", "false", "preview_working_dir", "",
			"proxyDownloadRepository", "./proxy/downloads/", "proxyKeepDownloads", "false", "proxyKeepUploads", "false",
			"proxyUploadRepository", "./proxy/uploads/", "random_password_length", "9", "recycle", "false", "recycle_path", "",
			"registration_code", "", "registration_email", "", "registration_name", "", "remote_admin_interval", "1",
			"rendezvous_name", "BraneVik", "rfc_proxy", "false", "roll_daily_logs", "false", "roll_log", "false",
			"roll_log_count", "10", "roll_log_size", "10", "server_download_queue_size", "0", "server_download_queue_size_max", "0",
			"server_download_queueing", "false", "server_start_message", "", "server_upload_queue_size", "0",
			"server_upload_queue_size_max", "0", "server_upload_queueing", "false", "sftp_auto_fix_path", "true",
			"sftp_recurse_delete", "false", "slow_directory_scanners", "false", "smtp_from", "", "smtp_html", "false",
			"smtp_pass", "", "smtp_server", "", "smtp_ssl", "false", "smtp_user", "", "ssh_allowed_ciphers", "",
			"ssh_allowed_macs", "", "ssh_debug_logging", "", "ssh_encoding", "UTF-8", "stats_dates_count", "30",
			"stats_download_count", "10", "stats_ips_count", "10", "stats_min", "60", "stats_session_days", "30",
			"stats_transfer_days", "30", "stats_upload_count", "10", "temp_accounts_length", "4", "temp_accounts_path", "./TempAccounts/",
			"update_remote_admin_plugins", "false", "update_url", "", "update_download_url", "", "update_ftp_server", "", "user_backup_count", "100", "user_default_folder_privs", "(read)(view)(resume)",
			"user_log_buffer", "500", "web404Text", "The file you requested was not found.", "webFooterText", "",
			"web_wait_timeout", "0", "webdav_timezone", "0", "window_log_allow_str", logItems,
			"write_to_log", "true", "xmlUsers", "true", "zipCompressionLevel", "Best" };
		for (int x = 0; x < d.length; x += 2)
			settings.put(d[x], d[x + 1]);
		String[] lists = { "manage_servers", "plugins", "tunnels", "alerts", "proxyRules", "miniURLs", "monitored_folders", "login_page_list", "CustomForms", "reportSchedules", "server_groups", "preview_sizes", "preview_folder_list" };
		for (int x = 0; x < lists.length; x++)
			settings.put(lists[x], new Vector());
		settings.put("sqlItems", new Properties());
		// the Banning tab's list starts with one entry that allows everyone (an empty list denies everyone)
		Properties all = new Properties();
		all.put("type", "A");
		all.put("start_ip", "0.0.0.0");
		all.put("stop_ip", "255.255.255.255");
		Vector ips = new Vector();
		ips.addElement(all);
		settings.put("ip_restrictions", ips);
		Vector server_list = new Vector();
		Properties server_item = new Properties();
		String[] item = { "serverType", "FTP", "ip", "lookup", "port", "21", "require_encryption", "false", "https_redirect", "false", "explicit_ssl", "false", "explicit_tls", "false", "require_secure", "true", "http", "false", "server_ip", "auto", "pasv_ports", "1025-65535", "ftp_aware_router", "false", "linkedServer", "" };
		for (int x = 0; x < item.length; x += 2)
			server_item.put(item[x], item[x + 1]);
		server_list.addElement(server_item);
		settings.put("server_list", server_list);
	}

	/** The one-line label of a server item, e.g. "FTP://lookup:21/". */
	public static String setServerStatus(Properties server_item, String ip)
	{
		String s = server_item.getProperty("serverType", "FTP") + "://" + ip + ":" + server_item.getProperty("port", "") + "/";
		if (!server_item.getProperty("linkedServer", "").equals("")) s += " (" + server_item.getProperty("linkedServer") + ")";
		if (!server_item.getProperty("server_item_name", "").equals("")) s = server_item.getProperty("server_item_name") + " : " + s;
		return s;
	}

	/** Lets the user choose one of the servers whose type is in the comma list; null on cancel or none. */
	public static Properties pickAServer(Vector server_list, String message, String protocols, boolean v5, Component parent)
	{
		if (server_list == null) return null;
		Vector items = new Vector();
		Vector labels = new Vector();
		Vector groups = new Vector();
		for (int x = 0; x < server_list.size(); x++)
		{
			Properties server_item = (Properties) server_list.elementAt(x);
			if (("," + protocols.toUpperCase()).indexOf("," + server_item.getProperty("serverType", "FTP").toUpperCase() + ",") < 0) continue;
			String group = server_item.getProperty("linkedServer", "").equals("") ? server_item.getProperty("ip") + "_" + server_item.getProperty("port") : server_item.getProperty("linkedServer");
			if (v5 && groups.indexOf(group) >= 0) continue;
			groups.addElement(group);
			items.addElement(server_item);
			labels.addElement(setServerStatus(server_item, server_item.getProperty("ip", "lookup")));
		}
		if (items.size() == 0) return null;
		Object choice = JOptionPane.showInputDialog(parent, message, "", JOptionPane.QUESTION_MESSAGE, null, labels.toArray(), labels.elementAt(0));
		if (choice == null) return null;
		return (Properties) items.elementAt(labels.indexOf(choice));
	}

	// ---------------------------------------------------------------- licence (stays in force)

	public static boolean register(String name, String email, String code)
	{
		return false;
	}

	public static String getRegistrationAccess(String type, String code)
	{
		return "0";
	}

	// ---------------------------------------------------------------- system properties

	public static void initSystemProperties(boolean force)
	{
		String home = System.getProperty("branevik.home");
		if (home == null)
		{
			try
			{
				home = new File("").getCanonicalPath().replace('\\', '/');
			}
			catch (Exception e)
			{
				home = new File("").getAbsolutePath().replace('\\', '/');
			}
			if (!home.endsWith("/")) home += "/";
			System.setProperty("branevik.home", home);
		}
		String[][] props = { { "branevik.users", home + "users/" }, { "branevik.prefs", home }, { "branevik.backup", home }, { "branevik.plugins", home }, { "branevik.web", home } };
		for (int x = 0; x < props.length; x++)
			if (force || System.getProperty(props[x][0]) == null) System.setProperty(props[x][0], props[x][1]);
		new File(System.getProperty("branevik.users")).mkdirs();
		new File(System.getProperty("branevik.backup") + "backup/").mkdirs();
		new File(System.getProperty("branevik.plugins") + "plugins/").mkdirs();
		if (System.getProperties().get("branevik.commands") == null) System.getProperties().put("branevik.commands", new Vector());
		if (System.getProperty("branevik.debug") == null) System.setProperty("branevik.debug", "0");
	}

	public static void killSystemProperties()
	{
		String[] props = { "home", "users", "prefs", "backup", "plugins", "web", "temp" };
		for (int x = 0; x < props.length; x++)
			System.getProperties().remove("branevik." + props[x]);
	}

	// ---------------------------------------------------------------- OS checks and host calls

	public static boolean machine_is_x()
	{
		return System.getProperty("os.name", "").toUpperCase().startsWith("MAC OS X");
	}

	public static boolean machine_is_mac()
	{
		return System.getProperty("os.name", "").toUpperCase().startsWith("MAC") && !machine_is_x();
	}

	public static boolean machine_is_windows()
	{
		return System.getProperty("os.name", "").toUpperCase().startsWith("WINDOWS");
	}

	public static boolean machine_is_linux()
	{
		return System.getProperty("os.name", "").toUpperCase().startsWith("LINUX");
	}

	public static boolean machine_is_unix()
	{
		return File.separatorChar == '/' && !machine_is_x() && !machine_is_mac() && !machine_is_linux();
	}

	public static boolean machine_is_x_10_5_plus()
	{
		if (!machine_is_x()) return false;
		String[] v = System.getProperty("os.version", "0").split("\\.");
		try
		{
			int major = Integer.parseInt(v[0]);
			int minor = v.length > 1 ? Integer.parseInt(v[1]) : 0;
			return major > 10 || (major == 10 && minor >= 5);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** True when running inside a Mac .app bundle. */
	public static boolean OSXApp()
	{
		try
		{
			return machine_is_x() && new File("").getCanonicalPath().replace('\\', '/').indexOf(".app/Contents/") >= 0;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** Mac only: with the administrator's consent, lets the app's launcher bind ports below 1024. */
	public static void OSXPermissionsGrant()
	{
		if (!machine_is_x()) return;
		try
		{
			String launcher = new File(System.getProperty("branevik.home", "./") + "../../MacOS/BraneVik").getCanonicalPath();
			run(new String[] { "osascript", "-e", "do shell script \"chown root:admin '" + launcher + "'; chmod u+s '" + launcher + "'\" with administrator privileges" });
		}
		catch (Exception e)
		{
			debug(1, e);
		}
	}

	public static void updateOSXInfo(String path)
	{
		updateOSXInfo(path, "");
	}

	/** Mac only: gives path the owner/group of the settings default_system_owner/default_system_group. */
	public static void updateOSXInfo(String path, String flags)
	{
		if (!machine_is_x() || path == null) return;
		try
		{
			Properties s = ServerStatus.server_settings;
			if (s == null) return;
			String owner = s.getProperty("default_system_owner", "").trim();
			String group = s.getProperty("default_system_group", "").trim();
			if (owner.equals("") && group.equals("")) return;
			Vector cmd = new Vector();
			cmd.addElement("chown");
			if (flags != null && !flags.equals("")) cmd.addElement(flags);
			cmd.addElement(owner + (group.equals("") ? "" : ":" + group));
			cmd.addElement(path);
			run((String[]) cmd.toArray(new String[0]));
		}
		catch (Throwable e)
		{
			debug(2, e);
		}
	}

	/** Turns off the automatic remote-admin connect at GUI start: removes the launch file it is read from. */
	public static void removeAutoStartupOption() throws Exception
	{
		File f = new File(new File("").getCanonicalPath(), "remote_admin.XML");
		if (f.exists() && !f.delete()) throw new Exception("Could not delete " + f.getPath());
	}

	static String javaCommand()
	{
		return System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
	}

	static String jarPath()
	{
		return System.getProperty("branevik.home", "./") + "BraneVik.jar";
	}

	/** Windows only: installs and starts the "BraneVik Server" service (daemon mode, -d), the name the updater stops and starts. */
	public static void install_windows_service()
	{
		if (!machine_is_windows()) return;
		try
		{
			run(new String[] { "sc", "create", "BraneVik Server", "binPath=", "\"" + javaCommand() + ".exe\" -jar \"" + new File(jarPath()).getCanonicalPath() + "\" -d", "start=", "auto" });
			run(new String[] { "sc", "start", "BraneVik Server" });
		}
		catch (Exception e)
		{
			debug(0, e);
		}
	}

	public static void remove_windows_service()
	{
		if (!machine_is_windows()) return;
		try
		{
			run(new String[] { "sc", "stop", "BraneVik Server" });
			run(new String[] { "sc", "delete", "BraneVik Server" });
		}
		catch (Exception e)
		{
			debug(0, e);
		}
	}

	static final String OSX_PLIST = "/Library/LaunchDaemons/com.branevik.BraneVik.plist";

	/** Mac only: installs and loads a launch daemon; "" on success, else the error text. */
	public static String install_osx_service()
	{
		if (!machine_is_x()) return "Not supported on this operating system.";
		try
		{
			String home = new File(System.getProperty("branevik.home", "./")).getCanonicalPath() + "/";
			String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n<key>Label</key><string>com.branevik.BraneVik</string>\n<key>WorkingDirectory</key><string>" + xmlEscape(home, false) + "</string>\n<key>ProgramArguments</key><array><string>" + xmlEscape(javaCommand(), false) + "</string><string>-jar</string><string>" + xmlEscape(home + "BraneVik.jar", false) + "</string><string>-d</string></array>\n<key>RunAtLoad</key><true/>\n<key>KeepAlive</key><true/>\n</dict>\n</plist>\n";
			File tmp = File.createTempFile("branevik", ".plist");
			Files.write(tmp.toPath(), plist.getBytes(StandardCharsets.UTF_8));
			int code = run(new String[] { "osascript", "-e", "do shell script \"cp '" + tmp.getCanonicalPath() + "' " + OSX_PLIST + "; chown root:wheel " + OSX_PLIST + "; launchctl load -w " + OSX_PLIST + "\" with administrator privileges" });
			tmp.delete();
			return code == 0 ? "" : "Installing the service failed (" + code + ").";
		}
		catch (Exception e)
		{
			debug(0, e);
			return e.toString();
		}
	}

	public static void remove_osx_service()
	{
		if (!machine_is_x()) return;
		try
		{
			run(new String[] { "osascript", "-e", "do shell script \"launchctl unload -w " + OSX_PLIST + "; rm -f " + OSX_PLIST + "\" with administrator privileges" });
		}
		catch (Exception e)
		{
			debug(0, e);
		}
	}

	/** Signs the jar with the first key of the keystore using jarsigner; on Windows only logs the command. */
	public static void doSign(String keystorePath, String keystorePass, String jarPath) throws Exception
	{
		KeyStore ks = loadKeyStore(keystorePath, keystorePass);
		String alias = null;
		for (Enumeration e = ks.aliases(); e.hasMoreElements() && alias == null;)
		{
			String a = e.nextElement().toString();
			if (ks.isKeyEntry(a)) alias = a;
		}
		if (alias == null) throw new Exception("No private key found in " + keystorePath);
		String[] cmd = { "jarsigner", "-keystore", keystorePath, "-storepass", keystorePass, jarPath, alias };
		if (machine_is_windows())
		{
			debug(0, "Run this command from a DOS prompt: " + String.join(" ", cmd));
			return;
		}
		String jdkSigner = System.getProperty("java.home") + "/bin/jarsigner";
		if (new File(jdkSigner).exists()) cmd[0] = jdkSigner;
		int code = run(cmd);
		if (code != 0) throw new Exception("jarsigner failed (" + code + "), see the log.");
	}

	// ---------------------------------------------------------------- network and TLS

	static TrustManager[] trustAll()
	{
		return new TrustManager[] { new X509TrustManager()
		{
			public void checkClientTrusted(X509Certificate[] chain, String authType)
			{
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType)
			{
			}

			public X509Certificate[] getAcceptedIssuers()
			{
				return new X509Certificate[0];
			}
		} };
	}

	/** A connected socket to the URL's host (TLS with any certificate accepted for https). */
	public static Socket getSock(VRL url) throws Exception
	{
		boolean ssl = url.getProtocol().equalsIgnoreCase("HTTPS");
		int port = url.getPort();
		if (port < 0) port = ssl ? 443 : 80;
		if (!ssl) return new Socket(url.getHost(), port);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, trustAll(), new SecureRandom());
		SSLSocket sock = (SSLSocket) ctx.getSocketFactory().createSocket(url.getHost(), port);
		sock.startHandshake();
		return sock;
	}

	static KeyStore loadKeyStore(String path, String pass) throws Exception
	{
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = path.equals("builtin") ? Common.class.getResourceAsStream(BUILTIN_KEYSTORE) : new FileInputStream(path))
		{
			if (in == null) throw new Exception("Missing keystore " + path);
			ks.load(in, pass.toCharArray());
		}
		return ks;
	}

	/** TLS context from a keystore path or "builtin" (the bundled one); trustAll accepts any peer. */
	public static SSLContext getSSLContext(String keystore, String trustStore, String keystorePass, String keyPass, String protocol, boolean needClientAuth, boolean trustAll) throws Exception
	{
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(loadKeyStore(keystore, keystorePass), keyPass.toCharArray());
		TrustManager[] tms = null;
		if (trustAll) tms = trustAll();
		else if (needClientAuth)
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trustStore == null || trustStore.equals("") ? loadKeyStore(keystore, keystorePass) : loadKeyStore(trustStore, keystorePass));
			tms = tmf.getTrustManagers();
		}
		SSLContext ctx = SSLContext.getInstance(protocol);
		ctx.init(kmf.getKeyManagers(), tms, new SecureRandom());
		return ctx;
	}

	/**
	 * A TLS server socket (backlog 1000). The passwords arrive encoded; both orders are tried since
	 * callers pass store and key passwords in either order.
	 */
	public static ServerSocket getServerSocket(int port, String ip, String keystore, String pass1, String pass2, String disabledCiphers, boolean needClientAuth) throws Exception
	{
		String p1 = decode_pass(pass1), p2 = decode_pass(pass2);
		String[][] tries = { { p1, p2 }, { p2, p1 }, { p1, p1 }, { p2, p2 } };
		SSLContext ctx = null;
		Exception error = null;
		for (int x = 0; x < tries.length && ctx == null; x++)
		{
			try
			{
				ctx = getSSLContext(keystore, keystore, tries[x][0], tries[x][1], "TLS", needClientAuth, false);
			}
			catch (Exception e)
			{
				if (error == null) error = e;
			}
		}
		if (ctx == null) throw error;
		SSLServerSocket ss = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(port, 1000, ip == null ? null : InetAddress.getByName(ip));
		if (disabledCiphers != null && !disabledCiphers.equals(""))
		{
			ArrayList enabled = new ArrayList();
			String[] suites = ss.getEnabledCipherSuites();
			for (int x = 0; x < suites.length; x++)
				if (disabledCiphers.indexOf("(" + suites[x] + ")") < 0) enabled.add(suites[x]);
			ss.setEnabledCipherSuites((String[]) enabled.toArray(new String[0]));
		}
		ss.setNeedClientAuth(needClientAuth);
		return ss;
	}

	/**
	 * Reads the newest version from the update page (the setting update_url, else the vendor's
	 * page for this major version): "version" is its first line, "html" the rest. On failure
	 * "version" is the running version and "html" empty.
	 */
	public static void checkForUpdate(Properties p)
	{
		String current = "";
		try
		{
			current = ServerStatus.version_info_str == null ? "" : ServerStatus.version_info_str;
			if (ServerStatus.server_info != null) current = ServerStatus.server_info.getProperty("version_info_str", current);
			int v = V();
			if (v == 6) v = 5;
			String u = ServerStatus.server_settings == null ? "" : ServerStatus.server_settings.getProperty("update_url", "");
			if (u.equals("")) u = "https://www.vendor.example/version" + v + ".html";
			// names under the reserved .example domain never resolve, so no lookup is made for them
			if (new URL(u).getHost().endsWith(".example")) throw new java.net.UnknownHostException(new URL(u).getHost());
			URLConnection conn = new URL(u).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			copyStreams(conn.getInputStream(), baos, true, true);
			String page = new String(baos.toByteArray(), StandardCharsets.UTF_8).trim();
			int eol = page.indexOf("\n");
			String version = (eol < 0 ? page : page.substring(0, eol)).trim();
			if (version.equals("")) throw new Exception("Empty update page " + u);
			p.put("version", isNewer(version, current) ? version : current);
			p.put("html", eol < 0 ? "" : page.substring(eol + 1).trim());
		}
		catch (Throwable e)
		{
			debug(1, e);
			p.put("version", current);
			p.put("html", "");
		}
	}

	/** True when the numbers in version a (e.g. "Version 5.1_3") are higher than those in b. */
	static boolean isNewer(String a, String b)
	{
		Matcher ma = Pattern.compile("(\\d+)").matcher(a), mb = Pattern.compile("(\\d+)").matcher(b);
		while (ma.find())
		{
			long vb = mb.find() ? Long.parseLong(mb.group(1)) : -1;
			long va = Long.parseLong(ma.group(1));
			if (va != vb) return va > vb;
		}
		return false;
	}

	// ---------------------------------------------------------------- plugins

	/**
	 * Loads plugin jar pluginName.jar from the plugins folder URL (class pluginName.Start, or the
	 * jar's Main-Class) and caches it under (pluginName, subItem); with a null URL returns the cached one.
	 */
	public static Object getPlugin(String pluginName, String pluginsFolderUrl, String subItem) throws Exception
	{
		String key = pluginName + ":" + (subItem == null ? "" : subItem);
		if (pluginsFolderUrl == null) return plugins.get(key);
		URL jar = new URL(new URL(pluginsFolderUrl.endsWith("/") ? pluginsFolderUrl : pluginsFolderUrl + "/"), pluginName + ".jar");
		String className = pluginName + ".Start";
		try (JarFile jf = new JarFile(new File(jar.toURI())))
		{
			if (jf.getManifest() != null && jf.getManifest().getMainAttributes().getValue("Main-Class") != null) className = jf.getManifest().getMainAttributes().getValue("Main-Class");
		}
		URLClassLoader loader = new URLClassLoader(new URL[] { jar }, Common.class.getClassLoader());
		Object plugin = loader.loadClass(className).getDeclaredConstructor().newInstance();
		plugins.put(key, plugin);
		return plugin;
	}

	static Object callPlugin(Object plugin, String method, Object arg) throws Exception
	{
		if (plugin == null) return null;
		Method m = arg == null ? plugin.getClass().getMethod(method) : plugin.getClass().getMethod(method, Properties.class);
		return arg == null ? m.invoke(plugin) : m.invoke(plugin, arg);
	}

	/** Loads every plugin jar and builds server_info's "plugins": one Vector of instances per plugin. */
	public static void loadPlugins(Properties server_settings, Properties server_info)
	{
		Vector result = new Vector();
		try
		{
			File folder = new File(System.getProperty("branevik.plugins", "./") + "plugins/");
			File[] jars = folder.listFiles();
			Vector stored = server_settings == null ? null : (Vector) server_settings.get("plugins");
			for (int x = 0; jars != null && x < jars.length; x++)
			{
				if (!jars[x].getName().toLowerCase().endsWith(".jar")) continue;
				String pluginName = jars[x].getName().substring(0, jars[x].getName().length() - 4);
				Vector prefs = new Vector();
				for (int xx = 0; stored != null && xx < stored.size(); xx++)
				{
					Object o = stored.elementAt(xx);
					Vector v = o instanceof Vector ? (Vector) o : new Vector(Collections.singletonList(o));
					if (v.size() > 0 && v.elementAt(0) instanceof Properties && pluginName.equals(((Properties) v.elementAt(0)).getProperty("pluginName"))) prefs = v;
				}
				if (prefs.size() == 0)
				{
					Properties p = new Properties();
					p.put("pluginName", pluginName);
					p.put("subItem", "");
					prefs.addElement(p);
				}
				Vector instances = new Vector();
				for (int xx = 0; xx < prefs.size(); xx++)
				{
					try
					{
						Properties pref = (Properties) prefs.elementAt(xx);
						String subItem = pref.getProperty("subItem", "");
						Object plugin = getPlugin(pluginName, folder.toURI().toURL().toExternalForm(), subItem);
						Properties settings = getPluginPrefs(pluginName, pref);
						setPluginSettings(plugin, settings);
						Properties pp = (Properties) settings.clone();
						pp.put("plugin", plugin);
						pp.put("pluginName", pluginName);
						pp.put("subItem", subItem);
						instances.addElement(pp);
					}
					catch (Throwable e)
					{
						debug(1, e);
					}
				}
				if (instances.size() > 0) result.addElement(instances);
			}
		}
		catch (Throwable e)
		{
			debug(1, e);
		}
		server_info.put("plugins", result);
	}

	public static JPanel getPluginPrefsPanel(Object plugin) throws Exception
	{
		return (JPanel) callPlugin(plugin, "getPrefsPanel", null);
	}

	public static Properties getPluginDefaultPrefs(String pluginName, String subItem) throws Exception
	{
		Properties p = new Properties();
		Object defaults = callPlugin(getPlugin(pluginName, null, subItem), "getDefaults", null);
		if (defaults instanceof Properties) p.putAll((Properties) CLONE(defaults));
		return p;
	}

	public static Properties getPluginPrefs(String pluginName, Properties pluginPref) throws Exception
	{
		Properties p = getPluginDefaultPrefs(pluginName, pluginPref.getProperty("subItem", ""));
		p.putAll(pluginPref);
		p.remove("plugin");
		return p;
	}

	public static Properties getPluginSettings(Object plugin) throws Exception
	{
		Object settings = callPlugin(plugin, "getSettings", null);
		return settings instanceof Properties ? (Properties) CLONE(settings) : new Properties();
	}

	public static void setPluginSettings(Object plugin, Properties settings) throws Exception
	{
		if (plugin != null) callPlugin(plugin, "setSettings", settings);
	}

	// ---------------------------------------------------------------- user, group and VFS store

	// users live in {branevik.users}<server group>/<user>/ with
	// user.XML, VFS.XML (privileges) and VFS/ (virtual items); names match case-insensitively.

	static Properties userCache = new Properties();

	static String find_user_folder(String folder, String username, boolean topLevel)
	{
		java.io.File[] files = new java.io.File(folder).listFiles();
		if(files == null)
			return null;
		java.util.Arrays.sort(files);
		for(int x = 0; x < files.length; x++)
		{
			if(files[x].isDirectory() && files[x].getName().equalsIgnoreCase(username) && (topLevel || new java.io.File(files[x], "user.XML").exists()))
				return folder + files[x].getName() + "/";
		}
		for(int x = 0; x < files.length; x++)
		{
			if(files[x].isDirectory() && new java.io.File(files[x], "user.XML").exists())
			{
				String found = find_user_folder(folder + files[x].getName() + "/", username, false);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * The user's folder with a trailing "/", also inside a group user's folder; for an unknown user
	 * the folder it would get.
	 */
	public static String get_real_path_to_user(String serverGroup, String username)
	{
		String base = System.getProperty("branevik.users") + serverGroup + "/";
		String found = find_user_folder(base, username, true);
		return found != null ? found : base + username + "/";
	}

	public static String get_user_path(String serverGroup, String username)
	{
		String base = System.getProperty("branevik.users") + serverGroup + "/";
		return all_but_last(get_real_path_to_user(serverGroup, username).substring(base.length()));
	}

	public static String get_group(String serverGroup, String username)
	{
		String path = get_user_path(serverGroup, username);
		if(path.equals(""))
			return "";
		return last(path).substring(0, last(path).length() - 1);
	}

	public Properties read_user(String serverGroup, String username)
	{
		String path = get_real_path_to_user(serverGroup, username) + "user.XML";
		java.io.File f = new java.io.File(path);
		String stamp = f.lastModified() + ":" + f.length();
		Properties cached = (Properties)userCache.get(path);
		if(cached != null && f.exists() && cached.getProperty("stamp").equals(stamp))
			return (Properties)CLONE(cached.get("user"));
		Properties user = read_user_no_cache(serverGroup, username);
		if(user != null)
		{
			Properties entry = new Properties();
			entry.put("stamp", stamp);
			entry.put("user", CLONE(user));
			userCache.put(path, entry);
		}
		return user;
	}

	public Properties read_user_no_cache(String serverGroup, String username)
	{
		String path = get_real_path_to_user(serverGroup, username) + "user.XML";
		// a blank name would be the group's own folder: there is no such user
		if(username.trim().equals("") || !new java.io.File(path).exists())
			return null;
		Object o = readXMLObject(path);
		return o instanceof Properties ? (Properties)o : null;
	}

	public void write_user(String serverGroup, String username, Properties user) throws Exception
	{
		if(username.trim().equals(""))
			throw new Exception("A user needs a name.");
		String path = get_real_path_to_user(serverGroup, username);
		new java.io.File(path + "VFS/").mkdirs();
		writeXMLObject(path + "user.XML", user, "userfile");
	}

	public static void delete_user(String serverGroup, String username)
	{
		String path = get_real_path_to_user(serverGroup, username);
		if(!username.trim().equals("") && new java.io.File(path).exists())
			recurseDelete(path, false);
	}

	/**
	 * Moves the user's folder into the folder of user newParent, or back to the top level for "".
	 */
	public static void rename_user(String serverGroup, String username, String newParent)
	{
		java.io.File from = new java.io.File(get_real_path_to_user(serverGroup, username));
		String dest = newParent.equals("") ? System.getProperty("branevik.users") + serverGroup + "/" : get_real_path_to_user(serverGroup, newParent);
		if(!from.renameTo(new java.io.File(dest + from.getName())))
			debug(1, "Could not move user " + username + " to " + dest);
	}

	public static void change_name(String serverGroup, String oldName, String newName)
	{
		java.io.File from = new java.io.File(get_real_path_to_user(serverGroup, oldName));
		java.io.File to = new java.io.File(from.getParentFile(), newName);
		if(!from.renameTo(to))
		{
			debug(1, "Could not rename user " + oldName + " to " + newName);
			return;
		}
		Object user = readXMLObject(to.getPath() + "/user.XML");
		if(user instanceof Properties)
		{
			((Properties)user).put("username", newName);
			try
			{
				writeXMLObject(to.getPath() + "/user.XML", user, "userfile");
			}
			catch(Exception e)
			{
				debug(1, e);
			}
		}
	}

	/**
	 * Appends the names of the user folders (those holding a user.XML) below path.
	 */
	public void get_user_group_list(Vector list, String path)
	{
		Vector props = new Vector();
		get_user_group_list_props(props, path);
		for(int x = 0; x < props.size(); x++)
			list.addElement(((Properties)props.elementAt(x)).getProperty("name"));
	}

	/**
	 * Appends {name, path} for every user folder below path, by name; nested users follow the
	 * folder that holds them.
	 */
	public void get_user_group_list_props(Vector list, String path)
	{
		java.io.File[] files = new java.io.File(path).listFiles();
		if(files == null)
			return;
		java.util.Arrays.sort(files, new java.util.Comparator()
		{
			public int compare(Object a, Object b)
			{
				return ((java.io.File)a).getName().compareToIgnoreCase(((java.io.File)b).getName());
			}
		});
		for(int x = 0; x < files.length; x++)
		{
			if(files[x].isDirectory() && new java.io.File(files[x], "user.XML").exists())
			{
				Properties p = new Properties();
				p.put("name", files[x].getName());
				p.put("path", path + files[x].getName() + "/");
				list.addElement(p);
				get_user_group_list_props(list, path + files[x].getName() + "/");
			}
		}
	}

	/**
	 * The stored user, or with flatten the default user overlaid by each parent of its inheritance
	 * chain and then by the user. A missing "default" is built from /assets/default_user.xml.
	 */
	public static Properties loadUser(String serverGroup, String username, boolean flatten)
	{
		Common c = new Common();
		Properties user = c.read_user(serverGroup, username);
		if(user == null && username.equalsIgnoreCase("default"))
		{
			Object o = readXMLObject(Common.class.getResource("/assets/default_user.xml"));
			user = o instanceof Properties ? (Properties)o : new Properties();
			user.put("username", "default");
		}
		if(user == null || !flatten)
			return user;
		Properties flat = new Properties();
		if(!username.equalsIgnoreCase("default"))
			flat.putAll(loadUser(serverGroup, "default", false));
		Object inheritance = readXMLObject(System.getProperty("branevik.users") + serverGroup + "/inheritance.XML");
		if(inheritance instanceof Properties)
		{
			makeInheritanceUpperCase((Properties)inheritance);
			Vector chain = (Vector)((Properties)inheritance).get(username.toUpperCase());
			for(int x = 0; chain != null && x < chain.size(); x++)
			{
				Properties parent = c.read_user(serverGroup, chain.elementAt(x).toString());
				if(parent != null)
					flat.putAll(parent);
			}
		}
		flat.putAll(user);
		return flat;
	}

	/**
	 * Rewrites every VFS item url of the group's users that starts with from to start with to.
	 */
	public String migrateUsersVFS(String serverGroup, String from, String to)
	{
		Vector users = new Vector();
		get_user_group_list_props(users, System.getProperty("branevik.users") + serverGroup + "/");
		int items = 0;
		int changedUsers = 0;
		for(int x = 0; x < users.size(); x++)
		{
			Vector files = new Vector();
			Vector folders = new Vector();
			folders.addElement(new java.io.File(((Properties)users.elementAt(x)).getProperty("path") + "VFS/"));
			while(folders.size() > 0)
			{
				java.io.File[] children = ((java.io.File)folders.remove(0)).listFiles();
				for(int xx = 0; children != null && xx < children.length; xx++)
					(children[xx].isDirectory() ? folders : files).addElement(children[xx]);
			}
			int before = items;
			for(int xx = 0; xx < files.size(); xx++)
			{
				String path = ((java.io.File)files.elementAt(xx)).getPath();
				Object o = readXMLObject(path);
				Vector defs = o instanceof Vector ? (Vector)o : new Vector();
				if(o instanceof Properties)
					defs.addElement(o);
				boolean changed = false;
				for(int d = 0; d < defs.size(); d++)
				{
					Properties def = (Properties)defs.elementAt(d);
					if(def.getProperty("url", "").startsWith(from))
					{
						def.put("url", to + def.getProperty("url").substring(from.length()));
						changed = true;
					}
				}
				try
				{
					if(changed)
					{
						writeXMLObject(path, o, "VFS");
						items++;
					}
				}
				catch(Exception e)
				{
					debug(1, e);
				}
			}
			if(items > before)
				changedUsers++;
		}
		return branevik.gui.LOC.G("Updated $0 items in $1 users.", "" + items, "" + changedUsers);
	}

	/**
	 * Writes a user with full remote admin rights; with localhostOnly it may only log in from
	 * 127.0.0.1.
	 */
	public void writeAdminUser(String username, String password, String serverGroup, boolean localhostOnly)
	{
		try
		{
			Properties user = read_user(serverGroup, username);
			if(user == null)
				user = new Properties();
			user.put("username", username);
			user.put("password", encode_pass(password, "DES"));
			if(user.getProperty("site", "").indexOf("(CONNECT)") < 0)
				user.put("site", user.getProperty("site", "") + "(CONNECT)");
			user.put("root_dir", "/");
			if(localhostOnly)
			{
				Properties ip = new Properties();
				ip.put("type", "A");
				ip.put("start_ip", "127.0.0.1");
				ip.put("stop_ip", "127.0.0.1");
				Vector ips = new Vector();
				ips.addElement(ip);
				user.put("ip_restrictions", ips);
			}
			write_user(serverGroup, username, user);
		}
		catch(Exception e)
		{
			debug(0, e);
		}
	}

	/**
	 * Puts the admin user's local url for this server into manage_servers, replacing an older
	 * entry for the same user, host and port.
	 */
	public boolean setup_admin_user(String username, String serverGroup, Properties server_item, Vector manage_servers)
	{
		Properties user = read_user(serverGroup, username);
		if(user == null || manage_servers == null)
			return false;
		String where = username + ":";
		String hostPort = "@127.0.0.1:" + server_item.getProperty("port") + "/";
		String url = server_item.getProperty("serverType", "FTP").toLowerCase() + "://" + where + decode_pass(user.getProperty("password", "")) + hostPort;
		for(int x = manage_servers.size() - 1; x >= 0; x--)
		{
			String old = decode_pass(((Properties)manage_servers.elementAt(x)).getProperty("url", ""));
			if(old.indexOf("://" + where) >= 0 && old.endsWith(hostPort))
				manage_servers.removeElementAt(x);
		}
		Properties p = new Properties();
		p.put("url", encode_pass(url, "DES"));
		manage_servers.addElement(p);
		return true;
	}

	// ---------------------------------------------------------------- user import from other servers

	/** Undoes the callers' Windows path rewrite: "/C:\/x/y.ini" becomes "C:/x/y.ini". */
	static String importPath(String path)
	{
		if (path.length() > 4 && path.charAt(0) == '/' && path.charAt(2) == ':' && path.startsWith("\\/", 3)) return path.substring(1, 3) + path.substring(4);
		return path;
	}

	/** A real folder as the importers keep it: forward slashes, a leading and a trailing "/" ("" stays ""). */
	static String importDir(String dir)
	{
		dir = importPath(dir.trim()).replace('\\', '/');
		if (dir.equals("")) return "";
		if (!dir.startsWith("/")) dir = "/" + dir;
		return dir.endsWith("/") ? dir : dir + "/";
	}

	/** The server group folder name: userPath without its trailing "/". */
	static String importGroup(String userPath)
	{
		return userPath.endsWith("/") ? userPath.substring(0, userPath.length() - 1) : userPath;
	}

	static String importEncryption()
	{
		return ServerStatus.server_settings.getProperty("password_encryption", "DES");
	}

	static Vector importLines(String path) throws Exception
	{
		Vector lines = new Vector();
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(importPath(path)), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = br.readLine()) != null)
				lines.addElement(line);
		}
		return lines;
	}

	/** The lines a command prints; none when it cannot run. */
	static Vector importExec(String[] cmd)
	{
		Vector lines = new Vector();
		try
		{
			Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			try (BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream(), StandardCharsets.UTF_8)))
			{
				String line;
				while ((line = br.readLine()) != null)
					lines.addElement(line);
			}
			proc.waitFor();
		}
		catch (Exception e)
		{
			debug(1, e);
		}
		return lines;
	}

	/** An .ini file as a Vector of sections: Properties of UPPER-CASED keys, the name under "[section]". */
	static Vector importIni(String path) throws Exception
	{
		Vector sections = new Vector();
		Properties section = null;
		Vector lines = importLines(path);
		for (int x = 0; x < lines.size(); x++)
		{
			String line = lines.elementAt(x).toString().trim();
			if (line.startsWith("[") && line.endsWith("]"))
			{
				section = new Properties();
				section.put("[section]", line.substring(1, line.length() - 1));
				sections.addElement(section);
			}
			else if (section != null && line.indexOf("=") > 0 && !line.startsWith(";")) section.put(line.substring(0, line.indexOf("=")).trim().toUpperCase(), line.substring(line.indexOf("=") + 1).trim());
		}
		return sections;
	}

	/**
	 * The stored form of an imported password: clear text is encoded with the server's setting. A
	 * hash or an empty one cannot be carried over: the user gets a password nobody knows and
	 * auto_set_pass, so the next login sets a new one.
	 */
	static String importPass(String pass, Properties more)
	{
		if (pass.equals("") || pass.startsWith("$") || pass.matches("[a-zA-Z]{0,2}[0-9A-Fa-f]{32,}"))
		{
			more.put("auto_set_pass", "true");
			return encode_pass(makeBoundary(32), importEncryption());
		}
		return encode_pass(pass, importEncryption());
	}

	/**
	 * Writes a new user (username, the stored password, root_dir "/", more) and adds its home
	 * folder to the VFS. An existing user, or a name that cannot be a user folder, is skipped.
	 */
	boolean importUser(String serverGroup, String username, String password, String home, String privs, Properties more)
	{
		username = username.trim();
		if (username.equals("") || username.equals(".") || username.equals("..") || username.indexOf("/") >= 0 || username.indexOf("\\") >= 0 || read_user(serverGroup, username) != null)
		{
			debug(0, "Import: user \"" + username + "\" skipped (no usable name, or the user exists).");
			return false;
		}
		Properties user = new Properties();
		user.put("username", username);
		user.put("password", password);
		user.put("root_dir", "/");
		if (V() >= 5) user.put("userVersion", "5");
		if (more != null) user.putAll(more);
		try
		{
			write_user(serverGroup, username, user);
			if (!home.equals("")) importFolder(serverGroup, username, home, privs);
			return true;
		}
		catch (Exception e)
		{
			debug(0, e);
			return false;
		}
	}

	/** The VFS item name of a real folder: its last part, "localhost" for "/", the letter for a drive. */
	static String importName(String dir)
	{
		String name = last(dir);
		name = name.substring(0, name.length() - 1);
		if (name.equals("")) return "localhost";
		return name.length() == 2 && name.charAt(1) == ':' ? name.substring(0, 1) : name;
	}

	/** Adds a real folder to the root of the user's VFS with privs ("" none, null the server's default folder privileges). */
	void importFolder(String serverGroup, String username, String dir, String privs) throws Exception
	{
		dir = importDir(dir);
		String name = importName(dir);
		if (privs == null) privs = ServerStatus.server_settings.getProperty("user_default_folder_privs", "(read)(view)(resume)");
		String url = "FILE:/" + replace_str(replace_str(replace_str(replace_str(dir, "%", "%25"), " ", "%20"), "#", "%23"), "?", "%3F");
		branevik.server.VFS vfs = new branevik.server.VFS(get_real_path_to_user(serverGroup, username) + "VFS/");
		vfs.addItem("/", name, url, "dir");
		importPriv(vfs, "/" + name + "/", privs);
	}

	static void importPriv(branevik.server.VFS vfs, String path, String privs)
	{
		String result = vfs.addPriv(path, privs, 0);
		if (!result.equals("")) debug(0, "Import: " + result);
	}

	/**
	 * Makes username a member of group: groups.XML lists it upper-cased and it inherits from the
	 * user named after the group, who is made (with a password nobody knows) when missing. A null
	 * username only makes the group.
	 */
	void importMembership(String serverGroup, String group, String username) throws Exception
	{
		group = group.trim();
		if (group.equals("") || group.equalsIgnoreCase(username == null ? "" : username.trim())) return;
		String base = System.getProperty("branevik.users") + serverGroup + "/";
		if (read_user(serverGroup, group) == null) importUser(serverGroup, group, encode_pass(makeBoundary(32), importEncryption()), "", null, null);
		Object o = readXMLObject(base + "groups.XML");
		Properties groups = o instanceof Properties ? (Properties) o : new Properties();
		if (!(groups.get(group) instanceof Vector)) groups.put(group, new Vector());
		o = readXMLObject(base + "inheritance.XML");
		Properties inheritance = o instanceof Properties ? (Properties) o : new Properties();
		if (!inheritance.containsKey("default") && !inheritance.containsKey("DEFAULT")) inheritance.put("default", new Vector());
		if (username != null)
		{
			username = username.trim().toUpperCase();
			Vector members = (Vector) groups.get(group);
			if (members.indexOf(username) < 0) members.addElement(username);
			if (!(inheritance.get(username) instanceof Vector)) inheritance.put(username, new Vector());
			Vector chain = (Vector) inheritance.get(username);
			if (chain.indexOf(group.toUpperCase()) < 0) chain.addElement(group.toUpperCase());
		}
		writeXMLObject(base + "groups.XML", groups, "groups");
		writeXMLObject(base + "inheritance.XML", inheritance, "inheritance");
	}

	/**
	 * Imports the users of an old BraneVik 3 installation folder: every folder holding a user.XML
	 * (below its users/ folder when there is one) becomes a user with its VFS; a user inside another
	 * user's folder inherits from that user. Passwords are stored again with passEncryption.
	 */
	public void ConvertBraneVik3Users(String dir, String userPath, String passEncryption, String extra)
	{
		File root = new File(importPath(dir), "users");
		if (!root.isDirectory()) root = new File(importPath(dir));
		importOldUsers(root, null, importGroup(userPath), passEncryption);
	}

	void importOldUsers(File folder, String parent, String serverGroup, String passEncryption)
	{
		File[] items = folder.listFiles();
		if (items == null) return;
		java.util.Arrays.sort(items);
		for (int x = 0; x < items.length; x++)
		{
			if (!items[x].isDirectory()) continue;
			if (!new File(items[x], "user.XML").exists())
			{
				if (parent == null) importOldUsers(items[x], null, serverGroup, passEncryption);
				continue;
			}
			Object o = readXMLObject(new File(items[x], "user.XML").getPath());
			if (!(o instanceof Properties)) continue;
			Properties user = (Properties) o;
			String username = user.getProperty("username", items[x].getName());
			try
			{
				if (read_user(serverGroup, username) != null)
					debug(0, "Import: user \"" + username + "\" skipped (the user exists).");
				else
				{
					user.put("username", username);
					String password = decode_pass(user.getProperty("password", ""));
					user.put("password", password.equals("") ? importPass("", user) : encode_pass(password, passEncryption));
					write_user(serverGroup, username, user);
					String path = get_real_path_to_user(serverGroup, username);
					recurseCopy(new File(items[x], "VFS").getPath(), path + "VFS", false);
					if (new File(items[x], "VFS.XML").exists()) copy(new File(items[x], "VFS.XML").getPath(), path + "VFS.XML", false);
					if (parent != null) importMembership(serverGroup, parent, username);
				}
			}
			catch (Exception e)
			{
				debug(0, e);
			}
			importOldUsers(items[x], username, serverGroup, passEncryption);
		}
	}

	/** One user per sub-folder of dir, named after it, with that folder as home; the password is set at the next login. */
	public void ConvertFolderUsers(String dir, String userPath)
	{
		File[] items = new File(importPath(dir)).listFiles();
		if (items == null) return;
		java.util.Arrays.sort(items);
		for (int x = 0; x < items.length; x++)
		{
			if (!items[x].isDirectory() || items[x].getName().startsWith(".")) continue;
			Properties more = new Properties();
			importUser(importGroup(userPath), items[x].getName(), importPass("", more), items[x].getAbsolutePath(), null, more);
		}
	}

	/**
	 * The local accounts of a Mac OS X host (uid 500 and up) with their home folders; the
	 * password is set at the next login. Elsewhere there are none.
	 */
	public void ConvertOSXUsers(String userPath)
	{
		if (!machine_is_x())
		{
			importReport("Import: this host is not Mac OS X, so no Mac OS X accounts were found.");
			return;
		}
		Vector homes = importExec(new String[]{"dscl", ".", "-list", "/Users", "NFSHomeDirectory"});
		Properties homeOf = new Properties();
		for (int x = 0; x < homes.size(); x++)
		{
			String[] f = homes.elementAt(x).toString().trim().split("\\s+", 2);
			if (f.length == 2) homeOf.put(f[0], f[1].trim());
		}
		Vector ids = importExec(new String[]{"dscl", ".", "-list", "/Users", "UniqueID"});
		int count = 0;
		for (int x = 0; x < ids.size(); x++)
		{
			String[] f = ids.elementAt(x).toString().trim().split("\\s+");
			if (f.length != 2 || !f[1].matches("\\d+") || Integer.parseInt(f[1]) < 500 || f[0].startsWith("_")) continue;
			Properties more = new Properties();
			if (importUser(importGroup(userPath), f[0], importPass("", more), homeOf.getProperty(f[0], "/Users/" + f[0] + "/"), null, more)) count++;
		}
		importReport("Import: " + count + " Mac OS X accounts imported.");
	}

	/** A line for the console and the server log the main window shows. */
	static void importReport(String msg)
	{
		debug(0, msg);
		if (ServerStatus.thisObj != null) ServerStatus.thisObj.append_log(ServerStatus.thisObj.logDateFormat.format(new Date()) + "|" + msg, "RUN_SERVER", null);
	}

	/**
	 * Serv-U privileges from access flags: R read, W write, A append, M delete and rename, L list,
	 * C make folders, D remove folders.
	 */
	static String importServUPrivs(String flags)
	{
		String[] map = {"R(read)(resume)", "W(write)", "A(resume)", "M(delete)(rename)", "L(view)", "C(makedir)", "D(deletedir)"};
		String privs = "";
		for (int x = 0; x < map.length; x++)
			if (flags.toUpperCase().indexOf(map[x].charAt(0)) >= 0 && privs.indexOf(map[x].substring(1)) < 0) privs += map[x].substring(1);
		return privs;
	}

	/**
	 * Users of a Serv-U style daemon .ini: sections [USER=name|domain] with Password, HomeDir and
	 * Access1..n = folder|flags. The home gets the rule on it or on its nearest parent; rules
	 * below the home become privileges inside it, others extra folders.
	 */
	public void ConvertServUUsers(String iniPath, String userPath)
	{
		String serverGroup = importGroup(userPath);
		try
		{
			Vector sections = importIni(iniPath);
			for (int x = 0; x < sections.size(); x++)
			{
				Properties s = (Properties) sections.elementAt(x);
				String section = s.getProperty("[section]");
				if (!section.toUpperCase().startsWith("USER=")) continue;
				String username = section.substring(5);
				if (username.indexOf("|") >= 0) username = username.substring(0, username.indexOf("|"));
				String home = importDir(s.getProperty("HOMEDIR", ""));
				Vector rules = new Vector();
				String homeRule = "";
				String homePrivs = null;
				for (int xx = 1; s.containsKey("ACCESS" + xx); xx++)
				{
					String rule = s.getProperty("ACCESS" + xx);
					String dir = importDir(rule.indexOf("|") >= 0 ? rule.substring(0, rule.indexOf("|")) : rule);
					String privs = importServUPrivs(rule.indexOf("|") >= 0 ? rule.substring(rule.indexOf("|") + 1) : "");
					if (!home.equals("") && home.toUpperCase().startsWith(dir.toUpperCase()))
					{
						if (dir.length() > homeRule.length())
						{
							homeRule = dir;
							homePrivs = privs;
						}
					}
					else rules.addElement(new String[]{dir, privs});
				}
				Properties more = new Properties();
				if (!importUser(serverGroup, username, importPass(s.getProperty("PASSWORD", ""), more), home, homePrivs, more)) continue;
				branevik.server.VFS vfs = new branevik.server.VFS(get_real_path_to_user(serverGroup, username) + "VFS/");
				for (int xx = 0; xx < rules.size(); xx++)
				{
					String[] rule = (String[]) rules.elementAt(xx);
					if (!home.equals("") && rule[0].toUpperCase().startsWith(home.toUpperCase())) importPriv(vfs, "/" + importName(home) + "/" + rule[0].substring(home.length()), rule[1]);
					else importFolder(serverGroup, username, rule[0], rule[1]);
				}
			}
		}
		catch (Exception e)
		{
			debug(0, e);
		}
	}

	/** BulletProof FTP server users: the caller treats its .ini like Serv-U's, and so is it read. */
	public void ConvertBPFTPsers(String iniPath, String userPath)
	{
		ConvertServUUsers(iniPath, userPath);
	}

	/**
	 * One user per line: user, pass, /home/folder/, permissions (privileges like
	 * "(read)(view)", else the server's default), email, firstname, lastname, groupname, tab
	 * separated; trailing fields may be left out.
	 */
	public void convertTabDelimited(String file, String userPath)
	{
		String serverGroup = importGroup(userPath);
		try
		{
			Vector lines = importLines(file);
			for (int x = 0; x < lines.size(); x++)
			{
				if (lines.elementAt(x).toString().trim().equals("")) continue;
				String[] f = (lines.elementAt(x).toString() + "\t\t\t\t\t\t\t\t").split("\t", -1);
				Properties more = new Properties();
				String[] keys = {"", "", "", "", "email", "first_name", "last_name"};
				for (int xx = 4; xx < keys.length; xx++)
					if (!f[xx].trim().equals("")) more.put(keys[xx], V() >= 5 || xx == 4 ? f[xx].trim() : url_encode(f[xx].trim()));
				String password = importPass(f[1], more);
				if (importUser(serverGroup, f[0], password, f[2], f[3].indexOf("(") >= 0 ? f[3].trim() : null, more)) importMembership(serverGroup, f[7], f[0]);
			}
		}
		catch (Exception e)
		{
			debug(0, e);
		}
	}

	/**
	 * A ProFTPD AuthUserFile (name:hash:uid:gid:gecos:home:shell): one user per line with its home.
	 * The crypt hash cannot be carried over, so the password is set at the next login; a locked
	 * entry ("*" or "!") stays disabled.
	 */
	public void ConvertProFTPDUsers(String file, String userPath)
	{
		try
		{
			Vector lines = importLines(file);
			for (int x = 0; x < lines.size(); x++)
			{
				String[] f = lines.elementAt(x).toString().split(":", -1);
				if (f.length < 7 || f[0].startsWith("#")) continue;
				Properties more = new Properties();
				String password = importPass("", more);
				if (f[1].startsWith("*") || f[1].startsWith("!"))
				{
					more.remove("auto_set_pass");
					more.put("max_logins", "-1");
				}
				importUser(importGroup(userPath), f[0], password, f[5], null, more);
			}
		}
		catch (Exception e)
		{
			debug(0, e);
		}
	}

	/** A ProFTPD AuthGroupFile (group:pw:gid:member,member): each group with its members, who inherit from it. */
	public void ConvertProFTPDGroups(String file, String userPath)
	{
		try
		{
			Vector lines = importLines(file);
			for (int x = 0; x < lines.size(); x++)
			{
				String[] f = lines.elementAt(x).toString().split(":", -1);
				if (f.length < 3 || f[0].trim().equals("") || f[0].startsWith("#")) continue;
				importMembership(importGroup(userPath), f[0], null);
				String[] members = f.length > 3 ? f[3].split(",") : new String[0];
				for (int xx = 0; xx < members.length; xx++)
					if (!members[xx].trim().equals("")) importMembership(importGroup(userPath), f[0], members[xx]);
			}
		}
		catch (Exception e)
		{
			debug(0, e);
		}
	}

	/**
	 * The Rumpus users file: one user per line, tab separated: name, password, home folder (POSIX
	 * or "Volume:folder:" style) and a Y/N flag per right: download, upload, delete files, create
	 * folders, delete folders, see folder contents. Without flags the server's default applies.
	 */
	public void ConvertRumpusUsers(String file, String userPath)
	{
		String[] rights = {"(read)(resume)", "(write)", "(delete)(rename)", "(makedir)", "(deletedir)", "(view)"};
		try
		{
			Vector lines = importLines(file);
			for (int x = 0; x < lines.size(); x++)
			{
				if (lines.elementAt(x).toString().trim().equals("")) continue;
				String[] f = (lines.elementAt(x).toString() + "\t\t\t").split("\t", -1);
				String home = f[2].trim();
				if (home.indexOf("/") < 0 && home.indexOf(":") > 0) home = "/" + home.substring(home.indexOf(":") + 1).replace(':', '/');
				String privs = "";
				for (int xx = 0; xx < rights.length && xx < f[3].trim().length(); xx++)
					if (Character.toUpperCase(f[3].trim().charAt(xx)) == 'Y') privs += rights[xx];
				Properties more = new Properties();
				importUser(importGroup(userPath), f[0], importPass(f[1], more), home, f[3].trim().equals("") ? null : privs, more);
			}
		}
		catch (Exception e)
		{
			debug(0, e);
		}
	}
}
