package branevik.server;

import com.sshtools.j2ssh.io.DynamicBuffer;
import com.sshtools.daemon.platform.NativeProcessProvider;

import branevik.handlers.Common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class SSHCrushProcess extends NativeProcessProvider {
	DynamicBuffer stdin = new DynamicBuffer();
	DynamicBuffer stderr = new DynamicBuffer();
	DynamicBuffer stdout = new DynamicBuffer();
	Process process = null;
	volatile boolean dead = false;
	OutputStream echo = null;
	String command = null;
	InputStream sock1InputStream = null;
	OutputStream sock1OutputStream = null;
	ServerSessionSSH ssh = new ServerSessionSSH();

	public SSHCrushProcess() {
	}

	public InputStream getInputStream() {
		return stdin.getInputStream();
	}

	public OutputStream getOutputStream() {
		return stdout.getOutputStream();
	}

	public InputStream getStderrInputStream() {
		return stderr.getInputStream();
	}

	public void kill() {
		try {
			stdin.getInputStream().close();
		} catch (Exception e) {
		}
		try {
			stdout.getOutputStream().close();
		} catch (Exception e) {
		}
		try {
			stderr.getInputStream().close();
		} catch (Exception e) {
		}
		try {
			process.destroy();
		} catch (Exception e) {
		}
	}

	public String getDefaultTerminalProvider() {
		return "UnsupportShell";
	}

	public boolean supportsPseudoTerminal(String term) {
		return true;
	}

	public boolean allocatePseudoTerminal(String term, int cols, int rows, int width, int height, String modes) {
		return true;
	}

	public boolean stillActive() {
		return !dead;
	}

	public int waitForExitCode() {
		while (!dead) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		return 0;
	}

	public void start() throws IOException {
		if (Common.V() == 4) {
			stdin.getOutputStream().write("Shell access not supported.\r\n".getBytes());
			dead = true;
			return;
		} else {
			Vector v = new Vector();
			if (command != null) {
				for (int x = 0; x < command.split(" ").length; x++)
					v.addElement(command.split(" ")[x]);
			}
			if (v.indexOf("scp") == 0) {
				sock1OutputStream = stdin.getOutputStream();
				sock1InputStream = stdout.getInputStream();
				try {
					doTransfer(v);
				} catch (Exception e) {
					Common.debug(1, e);
				}
				return;
			} else {
				stdin.getOutputStream().write("Shell access not supported.\r\n".getBytes());
				dead = true;
				return;
			}
		}
	}

	public boolean createProcess(String command, Map environment) throws IOException {
		this.command = command.trim();
		return true;
	}

	public void doTransfer(final Vector params2) {

		Thread t = new Thread(new Runnable() {
			public void run() {

				java.util.Vector params = params2;
				try {

					try {
						ssh.thisSession.stop_idle_timer();
					} catch (Exception e) {
						Common.debug(1, e);
					}
					byte b1[] = new byte[1];
					boolean processed = false;
					boolean firstLoop = true;
					boolean loop = false;
					if (params.indexOf("-d") >= 0)
						loop = true;

					if (params.indexOf("-t") > 0)
						sock1InputStream = new BufferedInputStream(sock1InputStream);
					while (params.indexOf("-t") > 0) {
						processed = true;
						try {
							sock1OutputStream.write(b1);
							sock1OutputStream.flush();
						} catch (Exception e) {
							if (!loop || firstLoop)
								throw e;
							else
								break;
						}
						byte b[] = new byte[65536];
						// read the SCP header line, then rewind to just after it
						sock1InputStream.mark(65550);
						int bytesRead = sock1InputStream.read(b);
						// the client has sent all its files
						if (bytesRead < 0)
							break;
						String s = new String(b, 0, bytesRead);
						if (s.indexOf("\n") >= 0) {
							sock1InputStream.reset();
							sock1InputStream.skip(s.indexOf("\n") + 1);
							s = s.substring(0, s.indexOf("\n"));
						}
						// a file's times (scp -p) come before its C line: acknowledged at the loop's top
						if (s.startsWith("T"))
							continue;
						long maxLen = Long.parseLong(s.split(" ")[1]);

						String spec = command.substring(command.indexOf("-t") + 2).trim();
						if (spec.startsWith("\"") && spec.endsWith("\""))
							spec = spec.substring(1, spec.length() - 1);
						spec = spec.replace('\\', '/');
						if (spec.equals("."))
							spec = "";
						spec = Common.dots(spec);
						String path = "/";	
						if (spec.equals("") || spec.endsWith("/") || loop)
							path = spec + (spec.endsWith("/") ? "" : "/") + Common.dots(s.substring(s.split(" ")[0].length() + 1 + s.split(" ")[1].length() + 1).trim().replace('\\', '/'));
						else
							path = spec;
						if (!path.startsWith("/"))
							path = "/" + path;
						path = ssh.fixPath(path);
						if (ssh.thisSession.check_access_privs(path, "STOR")) {
							OutputStream os = new BufferedOutputStream(ssh.getOutputStream(0L, path));
							try {
							b = new byte[8 * 1024 * 1024];
							if (firstLoop) {
								sock1OutputStream.write(b1);
								sock1OutputStream.flush();
							}
							while (maxLen > 0) {
								if (maxLen < b.length)
									b = new byte[(int) maxLen];
								bytesRead = sock1InputStream.read(b);
								if (bytesRead < 0)
									throw new IOException("Stream closed before transfer completed.");
								if (bytesRead > 0) {
									os.write(b, 0, bytesRead);
									maxLen = maxLen - bytesRead;
								}

							}
							} finally {
								os.close();
							}

						} else {
							throw new IOException("Access denied: " + path);
						}
						sock1InputStream.read();
						sock1OutputStream.write(b1);
						sock1OutputStream.flush();
						firstLoop = false;
						if (!loop)
							break;
					}

					if (params.indexOf("-f") >= 0) {
						processed = true;
						sock1InputStream.read();
						String spec = command.substring(command.indexOf("-f") + 2).trim();
						if (spec.startsWith("\"") && spec.endsWith("\""))
							spec = spec.substring(1, spec.length() - 1);
						spec = spec.replace('\\', '/');
						if (spec.equals("."))
							spec = "";
						spec = Common.dots(spec);
						String path;
						if (spec.equals("") || spec.endsWith("/"))
							path = Common.dots(command.substring(command.split(" ")[0].length() + 1 + command.split(" ")[1].length() + 1).trim().replace('\\', '/'));
						else
							path = spec;
						if (!path.startsWith("/"))
							path = "/" + path;
						path = ssh.fixPath(path);
						if (ssh.thisSession.check_access_privs(path, "RETR")) {
							Properties p = ssh.thisSession.uVFS.get_item(path);
							VFS_URL url = new VFS_URL(p, ssh.thisSession.uVFS);
							sock1OutputStream.write(("C0644 " + url.length() + " " + url.getName() + "\n").getBytes("UTF8"));
							sock1OutputStream.flush();
							sock1InputStream.read();
							InputStream in = ssh.getInputStream(0L, path);
							try {
							int bytesRead = 0;
							byte b[] = new byte[32 * 1024];
							while (bytesRead >= 0) {
								bytesRead = in.read(b);
								if (bytesRead > 0) {
									sock1OutputStream.write(b, 0, bytesRead);
									sock1OutputStream.flush();
								}
							}
							} finally {
								in.close();
							}
							sock1OutputStream.write(b1);
							sock1OutputStream.flush();
							sock1InputStream.read();

						}
					}

					if (!processed) {
						sock1OutputStream.write(("The command \"" + command + "\" was not understood.\r\n").getBytes());
						sock1OutputStream.flush();
						dead = true;
						return;
					}

					try {
						ssh.thisSession.start_idle_timer();
					} catch (Exception e) {
						Common.debug(1, e);
					}
					dead = true;
					Thread.sleep(1000);
					dead = true;
					kill();
				} catch (Exception e) {
					Common.debug(1, e);
					dead = true;
					kill();
				}
			}
		});
		t.start();

	}
}
