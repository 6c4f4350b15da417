/*
 * Wraps the data-socket output stream of an FTP upload so that a failed write can reconnect and
 * continue, and so that closing it finishes the transfer on the control connection.
 * write(byte[],int,int) keeps copies of the last five written chunks with their offsets. After a
 * failure with proxy_resume on, it reopens the data socket and resends the part of those chunks at
 * or beyond item's remoteSize. It then retries the chunk that failed. The current data socket
 * stays listed in ftp.uVFS.waitingForFTP226 until close, which calls send_data(226) on the cached
 * control socket.
 */
package branevik.server;

import com.branevik.client.VRL;

import branevik.handlers.Common;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.SSLSocket;

class OutputStreamSocketCloser extends OutputStream {
    boolean closed;
    Socket sock;
    OutputStream out;
    long startLoc;
    /**
     * Last five successfully written chunks, oldest first, each a Properties with its offset as a
     * string under startLoc and a copy of the bytes under b.
     */
    Vector previousBytes;
    /**
     * True after any write with data; close uses it to decide whether to force an SSL handshake.
     */
    boolean sent;
    final VFS_FTP ftp;
    private final VRL vrl;
    private final Properties item;
    private final boolean binaryMode;

    public OutputStreamSocketCloser(VFS_FTP ftp, Socket sock, OutputStream out, VRL vrl, Properties properties, boolean binaryMode) {
        this.ftp = ftp;
        this.vrl = vrl;
        item = properties;
        this.binaryMode = binaryMode;
        closed = false;
        startLoc = 0L;
        previousBytes = new Vector();
        sent = false;
        this.sock = sock;
        this.out = out;
        ftp.uVFS.waitingForFTP226.addElement(sock);
    }

    /**
     * Single bytes are not buffered, not counted in startLoc and get no retry.
     */
    public void write(int b) throws IOException {
        sent = true;
        out.write(b);
    }

    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        if (len > 0) {
            sent = true;
        }
        // As in reading, failures are absorbed only while loops is below 60; each absorbed one
        // sleeps, reconnects and replays before retrying.
        int loops = 0; while (loops++ < 62) {
            try {
                if (out != null) {
                    out.write(b, off, len);
                    // Flushed before buffering, so a chunk whose write throws is never added to
                    // previousBytes and is written again on the next pass, after the replay.
                    out.flush();
                    // Copied because the caller may reuse b after this call returns.
                    byte[] b2 = new byte[len];
                    System.arraycopy(b, off, b2, 0, len);
                    Properties byteChunk = new Properties();
                    byteChunk.put("startLoc", new StringBuffer().append(startLoc).toString());
                    byteChunk.put("b", b2);
                    previousBytes.addElement(byteChunk);
                    startLoc += len;
                    while (previousBytes.size() > 5) {
                        previousBytes.removeElementAt(0);
                    }
                    return;
                }
            } catch (IOException e) {
                if (ftp.uVFS.user_info.getProperty("proxy_resume", "").equalsIgnoreCase("true") && loops < 60)
                Common.debug(0, new StringBuffer().append("FTP Upload failed, trying to auto resume...:").append(e.getMessage()).toString());
                else throw e;
            }
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
            }
            if (out != null) {
                out.close();
            }
            ftp.uVFS.waitingForFTP226.removeElement(sock);
            sock.close();
            out = null;
            try {
                ftp.doReconnect(vrl);
                // -1L is passed instead of startLoc; where to continue is decided below from
                // remoteSize.
                sock = ftp.getRealOutputSocket(-1L, item, binaryMode);
                ftp.uVFS.waitingForFTP226.addElement(sock);
                out = sock.getOutputStream();
                // If remoteSize is absent, parseLong throws and this counts as a failed reconnect.
                long remoteSize = Long.parseLong(item.getProperty("remoteSize"));
                // resend the buffered chunks the server has not received yet
                for (int x = 0; x < previousBytes.size(); x++) {
                    Properties byteChunk = (Properties) previousBytes.elementAt(x);
                    long startLoc2 = Long.parseLong(byteChunk.getProperty("startLoc"));
                    byte[] b2 = (byte[]) byteChunk.get("b");
                    // Chunks at 100 and 200, each 100 long, with remoteSize 150: the first writes
                    // its last 50 bytes (off2 50) and remoteSize becomes 200, so the second then
                    // matches exactly and is sent whole.
                    if (startLoc2 < remoteSize && remoteSize - startLoc2 < b2.length) {
                        int off2 = (int) (remoteSize - startLoc2);
                        int len2 = b2.length - off2;
                        out.write(b2, off2, len2);
                        remoteSize += len2;
                    } else if (startLoc2 == remoteSize) {
                        out.write(b2, 0, b2.length);
                        remoteSize += b2.length;
                    }
                }
            } catch (Exception e) {
                if (ftp.uVFS.user_info.getProperty("proxy_resume", "").equalsIgnoreCase("true") && loops < 60)
                    Common.debug(0, new StringBuffer().append("Reconnect ").append(loops).append(" failed:").append(e.getMessage()).toString());
                else
                    throw new IOException(e.getMessage());
            }
        }
    }

    public void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        try {
            // An SSLSocket handshakes on first I/O, so with nothing written it is started here
            // before the socket is closed.
            if (!sent && sock instanceof SSLSocket) {
                Common.debug(1, new StringBuffer().append(sock).append(":").append("Forcing SSL handshake to start...").toString());
                ((SSLSocket) sock).startHandshake();
                Common.debug(1, new StringBuffer().append(sock).append(":").append("Forced SSL handshake complete.").toString());
            }
            flush();
        } catch (IOException e) {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ee) {
            }
            try {
                sock.close();
            } catch (IOException ee) {
            }
            ftp.uVFS.waitingForFTP226.removeElement(sock);
            throw e;
        }
        if (out != null) {
            out.close();
        }
        sock.close();
        try {
            // The control socket has a 60-second timeout only around send_data(226); a non-550
            // failure closes it before rethrowing.
            Socket mySock = (Socket) ftp.uVFS.connectionCache.get(new StringBuffer().append("vfs_ftp_").append(ftp.uVFS.getPreUrl(ftp.url)).toString());
            mySock.setSoTimeout(60000);
            try {
                ftp.send_data(226, "");
            } catch (IOException ee) {
                if (ee.getMessage() == null || !ee.getMessage().startsWith("550")) {
                    mySock.close();
                }
                throw ee;
            }
            mySock.setSoTimeout(0);
        } catch (IOException e) {
            // With proxy_ignore_timeout true, recovery is a plain doReconnect; a failure there
            // leaves close after the finally block runs.
            if (ftp.uVFS.user_info.getProperty("proxy_ignore_timeout", "").equalsIgnoreCase("true") && (e.getMessage() == null || !e.getMessage().startsWith("550"))) {
                if (ftp.uVFS.thisSession != null) {
                    ftp.uVFS.thisSession.add_log(new StringBuffer().append(ftp.is).append(":Control connection is dead.  Reconnecting to continue...").toString(), "PROXY");
                }
                if (ftp.uVFS.thisSession != null) {
                    ftp.uVFS.thisSession.add_log(new StringBuffer().append(ftp.os).append(":Control connection is dead.  Reconnecting to continue...").toString(), "PROXY");
                }
                Common.debug(1, e);
                ftp.doReconnect(vrl);
            } else throw e;
        } finally {
            // Runs whether the 226 step succeeded or failed.
            ftp.releaseStreams();
            ftp.uVFS.waitingForFTP226.removeElement(sock);
        }
    }
}
