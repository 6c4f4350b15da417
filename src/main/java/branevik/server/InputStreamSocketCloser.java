/*
 * Wraps the data-socket input stream of an FTP download so that a failed read can reconnect and
 * continue, and so that closing it finishes the transfer on the control connection.
 * read(byte[],int,int) counts the delivered bytes in startLoc. When proxy_resume is true, a
 * failure makes it reopen the data socket through ftp at that offset. The current data socket is
 * listed in ftp.uVFS.waitingForFTP226 from construction, or from the latest reconnect, until
 * close. close then calls send_data(226) on the cached control socket, with optional recovery if
 * that step fails.
 */
package branevik.server;

import com.branevik.client.VRL;

import branevik.handlers.Common;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Properties;

class InputStreamSocketCloser extends InputStream {
    /**
     * Set by the first close, so later calls return at once.
     */
    boolean closed;
    Socket sock;
    InputStream in;
    /**
     * Bytes returned by the array read so far; passed to getRealInputSocket as the position to
     * reopen at.
     */
    long startLoc;
    final VFS_FTP ftp;
    /**
     * remoteSize is read from these properties to detect an early end of stream, and they are
     * passed on when reopening.
     */
    private final Properties item;
    private final VRL vrl;

    public InputStreamSocketCloser(VFS_FTP ftp, Socket sock, InputStream in, Properties properties, VRL vrl) {
        this.ftp = ftp;
        closed = false;
        startLoc = 0L;
        item = properties;
        this.vrl = vrl;
        this.sock = sock;
        this.in = in;
        ftp.uVFS.waitingForFTP226.addElement(sock);
    }

    /**
     * Straight pass-through: bytes read here are not added to startLoc and get no retry.
     */
    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // Each pass either returns a read result or tears down and reopens the data socket;
        // failures are absorbed only while loops is below 60, after which they are rethrown.
        int loops = 0; while (loops++ < 62) {
            try {
                // in is null only after a reconnect attempt failed; that pass skips reading and
                // tries to reconnect again.
                if (in != null) {
                    int bytesRead = in.read(b, off, len);

                    if (bytesRead > 0) {
                        startLoc += bytesRead;
                    } else {
                        // With remoteSize 1000 and startLoc 600, end of stream throws here, is
                        // caught below and leads to reopening at 600; a missing remoteSize
                        // defaults to 0 and never triggers this.
                        if (bytesRead < 0 && ftp.uVFS.user_info.getProperty("proxy_resume", "").equalsIgnoreCase("true") && startLoc < Long.parseLong(item.getProperty("remoteSize", "0"))) {
                            throw new Exception("Downloaded amount less than remote file size!");
                        }
                    }
                    return bytesRead;
                }
            } catch (Exception e) {
                // Any exception lands here, including a malformed remoteSize; without proxy_resume
                // it is rethrown as an IOException carrying only the message.
                if (ftp.uVFS.user_info.getProperty("proxy_resume", "").equalsIgnoreCase("true") && loops < 60) {
                Common.debug(0, new StringBuffer().append("FTP Download failed, trying to auto resume...:").append(e.getMessage()).toString());} else {
                    throw new IOException(e.getMessage());
                }
            }
            try {
                // One-second pause before reconnecting; an interrupt is swallowed.
                Thread.sleep(1000L);
            } catch (Exception e) {
            }
            if (in != null) {
                in.close();
            }
            sock.close();
            ftp.uVFS.waitingForFTP226.removeElement(sock);
            in = null;
            try {
                // The new socket replaces sock for later reads and for close, and is registered in
                // place of the old one.
                ftp.doReconnect(vrl);
                sock = ftp.getRealInputSocket(startLoc, item);
                ftp.uVFS.waitingForFTP226.addElement(sock);
                in = sock.getInputStream();
            } catch (Exception e) {
                if (ftp.uVFS.user_info.getProperty("proxy_resume", "").equalsIgnoreCase("true") && loops < 60)
                    Common.debug(0, new StringBuffer().append("Reconnect ").append(loops).append(" failed:").append(e.getMessage()).toString());
                else
                    throw new IOException(e.getMessage());
            }
        }
        // Reached when the final pass ends with a successful reconnect instead of a read.
        throw new IOException("Failed to resume download...");
    }

    public long skip(long n) throws IOException {
        return in.skip(n);
    }

    public int available() throws IOException {
        return in.available();
    }

    public synchronized void mark(int readlimit) {
        in.mark(readlimit);
    }

    public synchronized void reset() throws IOException {
        in.reset();
    }

    public boolean markSupported() {
        return in.markSupported();
    }

    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        if (in != null) {
            in.close();
        }
        sock.close();
        try {
            // The control socket is looked up under "vfs_ftp_" plus the pre-URL of ftp.url; its
            // read timeout is 60 seconds only around send_data, then 0 (none).
            Socket mySock = (Socket) ftp.uVFS.connectionCache.get(new StringBuffer().append("vfs_ftp_").append(ftp.uVFS.getPreUrl(ftp.url)).toString());
            mySock.setSoTimeout(60000);
            try {
                ftp.send_data(226, "");
            } catch (IOException ee) {
                // A failure whose message starts with 550 keeps the control socket open; any other
                // failure closes it before rethrowing.
                if (ee.getMessage() == null || !ee.getMessage().startsWith("550")) {
                    mySock.close();
                }
                throw ee;
            }
            mySock.setSoTimeout(0);
        } catch (IOException e) {
            // With proxy_ignore_timeout true, a non-550 failure is logged and absorbed: the old
            // control streams are released under the uVFS lock, checkStreams(false) runs, and a
            // CWD to the parent of the file's path is sent; errors there are only logged, so close
            // returns normally.
            if (ftp.uVFS.user_info.getProperty("proxy_ignore_timeout", "").equalsIgnoreCase("true") && (e.getMessage() == null || !e.getMessage().startsWith("550"))) {
                if (ftp.uVFS.thisSession != null) {
                    ftp.uVFS.thisSession.add_log(new StringBuffer().append(ftp.is).append(":Control connection is dead.  Reconnecting to continue...").toString(), "PROXY");
                }
                if (ftp.uVFS.thisSession != null) {
                    ftp.uVFS.thisSession.add_log(new StringBuffer().append(ftp.os).append(":Control connection is dead.  Reconnecting to continue...").toString(), "PROXY");
                }
                Common.debug(1, e);
                try {
                    synchronized(ftp.uVFS) {
                        ftp.uVFS.release_is_os(ftp.url, ftp.is, ftp.os, true);
                        ftp.is = null;
                        ftp.os = null;
                    }
                } catch (Exception ee) {
                    Common.debug(1, ee);
                }
                try {
                    ftp.checkStreams(false);
                    ftp.uVFS.outputstreamDirCache.remove(ftp.os.toString());
                    ftp.send_data(250, new StringBuffer().append("CWD ").append(Common.all_but_last(ftp.getPath(vrl))).toString());
                } catch (Exception ee) {
                    Common.debug(1, ee);
                }
            } else {
                throw e;
            }
        } finally {
            // Runs whether the 226 step succeeded or failed.
            ftp.releaseStreams();
            ftp.uVFS.waitingForFTP226.removeElement(sock);
        }
    }
}
