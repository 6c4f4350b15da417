/*
 * Carries out file operations against the local disk. get_item and getListing resolve paths
 * relative to the path of a base VRL given at construction. get_item describes one path as a
 * Properties entry in directory-listing form, and getListing runs it on each child of a directory,
 * appending the results to the caller's Vector. The stream, command and rename methods instead
 * take the file from the "url" of the item passed in. Failures mostly come back as return values:
 * an Exception object, a null, or a "550" string. Callers must therefore check what kind of Object
 * they received.
 */
package branevik;

import com.branevik.client.VRL;

import branevik.handlers.Common;
import branevik.server.VFS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

public class LocalFile {

    VFS uVFS;
    /**
     * Base location. Its path is joined to relative paths by plain concatenation, so the base path
     * needs a trailing "/": "/srv/files/" with "docs/a" gives "/srv/files/docs/a".
     */
    VRL url;
    Properties vItem;

    public LocalFile(VFS uVFS, String url, Properties vItem) {
        this.uVFS = null;
        this.url = null;
        this.vItem = null;
        this.uVFS = uVFS;
        this.url = new VRL(url);
        this.vItem = vItem;
    }

    /**
     * Strips one trailing slash, then returns null if the path does not exist, the Exception if
     * any step throws, or else the filled-in Properties entry.
     */
    public Object get_item(String path) {
        try {
            if (path.endsWith("/"))
                path = path.substring(0, path.length() - 1);
            File f = new File((new StringBuffer(String.valueOf(url.getPath()))).append(path).toString());
            if (!f.exists())
                return null;

            Properties dir_item = new Properties();
            // Directories get a trailing "/" on their url so that they can be told apart from
            // files by the url alone.
            dir_item.put("url", (new StringBuffer()).append(url).append(path).append(f.isDirectory() ? "/" : "").toString());
            dir_item.put("local", "false");
            dir_item.put("protocol", "file");
            // Anything that is not a regular file is reported as "DIR".
            dir_item.put("type", f.isFile() ? "FILE" : "DIR");

            // Permissions, owner, group and num_items are fixed values, not read from the file
            // system.
            dir_item.put("permissions", (new StringBuffer(String.valueOf(f.isFile() ? "-" : "d"))).append("rwxrwxrwx").toString());
            dir_item.put("num_items", "0");
            dir_item.put("owner", "owner");
            dir_item.put("group", "group");
            dir_item.put("size", (new StringBuffer(String.valueOf(f.length()))).toString());
            dir_item.put("month", "1");
            dir_item.put("day", "1");
            dir_item.put("time_or_year", "12:00");
            dir_item.put("name", f.getName());
            dir_item.put("local", "true");
            dir_item.put("root_dir", path);
            // Index 0 is filler so that the month number from "MM" indexes the array directly;
            // "03" parses to 3, which gives "Mar".
            String months[] = {
                "not zero based", "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
                "Oct", "Nov", "Dec"
            };
            new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat mmmSDF = new SimpleDateFormat("MM");
            SimpleDateFormat ddSDF = new SimpleDateFormat("dd");
            SimpleDateFormat yyyySDF = new SimpleDateFormat("yyyy");
            SimpleDateFormat hhmmSDF = new SimpleDateFormat("HH:mm");
            Date d = new Date(f.lastModified());
            dir_item.put("modified", (new StringBuffer(String.valueOf(d.getTime()))).toString());
            dir_item.put("month", months[Integer.parseInt(mmmSDF.format(d))]);
            dir_item.put("day", ddSDF.format(d));
            String time_or_year = hhmmSDF.format(d);
            // Uses the style of a directory listing: dates in the current year show the time as
            // HH:mm, while older ones show only the year. Both use the default time zone.
            if (!yyyySDF.format(d).equals(yyyySDF.format(new Date())))
                time_or_year = yyyySDF.format(d);
            dir_item.put("time_or_year", time_or_year);
            return dir_item;
        } catch (Exception e) {
            return e;
        }
    }

    /**
     * listFiles returns null when the path is not a directory or cannot be read, and then the list
     * is left unchanged. The method returns null in both cases, so results reach the caller only
     * through list.
     */
    public Object getListing(Vector list, String path) {
        if (path.startsWith("/"))
            path = path.substring(1);
        Common.debug(0, (new StringBuffer("ls ")).append(url).append(path).toString());
        File fs[] = (new File((new StringBuffer(String.valueOf(url.getPath()))).append(path).toString())).listFiles();
        if (fs != null) {
            for (int x = 0; x < fs.length; x++) {
                File f = fs[x];
                // For path "/docs", the leading slash was already stripped, so a child "a.txt" is
                // looked up as "docs/a.txt" beneath the base path.
                Properties p = (Properties) get_item((new StringBuffer(String.valueOf(path))).append("/").append(f.getName()).toString());
                list.addElement(p);
            }

            return null;
        }
        return null;
    }

    public Object getInputStream(Long seekPos, Properties item) {
        try {
            Common.debug(0, (new StringBuffer("get ")).append(item.getProperty("url")).toString());
            VRL u = new VRL(item.getProperty("url"));
            // A missing file yields an Exception as the return value rather than a thrown one.
            if (!(new File(u.getPath())).exists())
                return new Exception("Does not exist");
            InputStream inStream = new FileInputStream(u.getPath());
            inStream.skip(seekPos.longValue());
            return inStream;
        } catch (Exception e) {
            return e;
        }
    }

    /**
     * Cuts the file down to seekPos if it is longer, then opens it in append mode so that writing
     * resumes at that offset. For a 1000-byte file and seekPos 400, the file becomes 400 bytes
     * long and writes start at byte 400. A seekPos past the end does not extend the file. Mode
     * "rw" creates a missing file.
     */
    public Object getOutputStream(Long seekPos, Properties item) {
        try {
            Common.debug(0, (new StringBuffer("put ")).append(item.getProperty("url")).toString());
            VRL u = new VRL(item.getProperty("url"));
            RandomAccessFile raf = new RandomAccessFile(u.getPath(), "rw");
            if (raf.length() > seekPos.longValue())
                raf.setLength(seekPos.longValue());
            raf.close();
            OutputStream outStream = new FileOutputStream(u.getPath(), true);
            return outStream;
        } catch (Exception e) {
            return e;
        }
    }

    /**
     * Commands are matched by case-insensitive prefix, so "dele" and "DELETE x" both run DELE. An
     * exception inside the try becomes "550 " followed by its message, and unknown commands get
     * "200 Ignoring command.".
     */
    public Object doCommand(String command, Properties item) {
        Common.debug(0, (new StringBuffer(String.valueOf(command))).append(" ").append(item.getProperty("url")).toString());
        VRL u = new VRL(item.getProperty("url"));
        String result = "";
        try {
            if (command.toUpperCase().startsWith("DELE")) {
                if (!(new File(u.getPath())).delete())
                    throw new Exception("Delete failed.");
                result = "250 OK";
            } else
            if (command.toUpperCase().startsWith("RMD")) {
                // File.delete removes a directory only if it is empty, so a non-empty directory
                // gives "550 Delete failed.".
                if (!(new File(u.getPath())).delete())
                    throw new Exception("Delete failed.");
                result = "250 OK";
            } else
            if (command.toUpperCase().startsWith("MKD")) {
                // mkdirs returns false when the directory already exists, so the isDirectory check
                // counts that case as success.
                if (!(new File(u.getPath())).mkdirs() && !(new File(u.getPath())).isDirectory())
                    throw new Exception("Directory not created.");
                result = "257 OK";
            } else
            if (command.toUpperCase().startsWith("MDTM")) {
                // The reply is "213 " followed by the modification time as 14 digits in UTC.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                if ((new File(u.getPath())).exists())
                    result = (new StringBuffer("213 ")).append(sdf.format(new Date((new File(u.getPath())).lastModified()))).toString();
                else
                    throw new Exception("File does not exist.");
            } else
            if (command.toUpperCase().startsWith("SIZE")) {
                // A directory gets a 550 string, but a missing file returns an Exception object
                // rather than a string.
                if ((new File(u.getPath())).exists()) {
                    if ((new File(u.getPath())).isDirectory())
                        return "550 Not a plain file.";
                    result = (new StringBuffer("213 ")).append((new File(u.getPath())).length()).toString();
                } else {
                    return new Exception("File does not exist.");
                }
            } else {
                result = "200 Ignoring command.";
            }
            return result;
        } catch (Exception e) {
            Common.debug(1, e);
            result = (new StringBuffer("550 ")).append(e.getMessage()).toString();
        }
        return result;
    }

    public Object rename(Properties item1, Properties item2) {
        Common.debug(0, (new StringBuffer("rename ")).append(item1.getProperty("url")).append("   to   ").append(item2.getProperty("url")).toString());
        VRL u1 = new VRL(item1.getProperty("url"));
        VRL u2 = new VRL(item2.getProperty("url"));
        // A failed rename comes back as Boolean false; no exception is raised.
        return new Boolean((new File(u1.getPath())).renameTo(new File(u2.getPath())));
    }
}
