/*
 * Posts named requests onto a Vector stored in the system properties under "branevik.commands",
 * and for calls that return data, blocks until the consumer marks the request done. Each waiting
 * call builds a request Properties with an id, type "method_return" and complete "false", and
 * passes it to addCommand as the "data" of a wrapper. It then sleeps in 100 ms steps until
 * "complete" holds any value other than "false", and reads its result keys from that same object.
 * So whatever drains the queue must write results into the object it was handed. The queue must
 * already be in the system properties, or addCommand throws a NullPointerException.
 */
package branevik;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;

/**
 * Facade that posts requests onto the shared "branevik.commands" queue held in the system
 * properties and, for calls that return data, polls the request until another thread sets
 * "complete" away from "false".
 */
public class CrushController {

    public CrushController() {
    }

    /**
     * There is no timeout: the loop runs until another thread changes "complete". It returns the
     * "server_info" entry, or null if the consumer stored none.
     */
    public Properties getServerInfo() throws Exception {
        Properties p = new Properties();
        // The id is the current time in milliseconds, a colon and 11 random characters from
        // makeBoundary, in the form "<millis>:<11 chars>".
        p.put("id", new StringBuffer(String.valueOf(new Date().getTime())).append(":").append(makeBoundary()).toString());
        p.put("type", "method_return");
        p.put("complete", "false");
        addCommand("getServerInfoAndSettings", p);
        while (p.getProperty("complete", "false").equals("false")) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // Sets the interrupt flag again before rethrowing, so callers further up can still
                // see the interruption.
                Thread.currentThread().interrupt();
                throw e;
            }
        }
        return (Properties) p.get("server_info");
    }

    /**
     * Sends the same getServerInfoAndSettings request as getServerInfo, but reads the
     * "server_settings" entry from the reply.
     */
    public Properties getServerSettings() throws Exception {
        Properties p = new Properties();
        p.put("id", new StringBuffer(String.valueOf(new Date().getTime())).append(":").append(makeBoundary()).toString());
        p.put("type", "method_return");
        p.put("complete", "false");
        addCommand("getServerInfoAndSettings", p);
        while (p.getProperty("complete", "false").equals("false")) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw e;
            }
        }
        return (Properties) p.get("server_settings");
    }

    /**
     * Queues the command with no data and returns at once, without waiting for it to run.
     */
    public void savePrefs() throws Exception {
        addCommand("save_server_settings", null);
    }

    /**
     * The raw value travels under "password", and the reply is read from "encryptedPassword", with
     * "" if the consumer set none.
     */
    public String encodePass(String raw) {
        Properties p = new Properties();
        p.put("id", new StringBuffer(String.valueOf(new Date().getTime())).append(":").append(makeBoundary()).toString());
        p.put("type", "method_return");
        p.put("complete", "false");
        p.put("password", raw);
        addCommand("encodePass", p);
        while (p.getProperty("complete", "false").equals("false")) {
            try {
                Thread.sleep(100L);
            } catch (Exception e) {
            }
        }
        return p.getProperty("encryptedPassword", "");
    }

    public Properties createServer(String ip, int port, String protocol) throws Exception {
        return (Properties) doServerAction(ip, port, protocol, "create");
    }

    public Properties queryServer(String ip, int port, String protocol) throws Exception {
        return (Properties) doServerAction(ip, port, protocol, "query");
    }

    /**
     * delete, start and stop return the "thread" entry that the consumer put in the reply.
     */
    public Thread deleteServer(String ip, int port, String protocol) throws Exception {
        return (Thread) doServerAction(ip, port, protocol, "delete");
    }

    public Thread startServer(String ip, int port, String protocol) throws Exception {
        return (Thread) doServerAction(ip, port, protocol, "start");
    }

    public Thread stopServer(String ip, int port, String protocol) throws Exception {
        return (Thread) doServerAction(ip, port, protocol, "stop");
    }

    /**
     * The caller's task goes on the queue as is, with no id or completion flag, so nothing is
     * awaited.
     */
    public void runTask(Properties task) throws Exception {
        addCommand("runSchedule", task);
    }

    /**
     * Shared by the five server calls. It waits like the getters do, turns a non-empty "error"
     * entry into an Exception, and returns "server_item" for create and query and "thread" for any
     * other action.
     */
    private Object doServerAction(String ip, int port, String protocol, String action) throws Exception {
        Properties p = new Properties();
        p.put("id", new StringBuffer(String.valueOf(new Date().getTime())).append(":").append(makeBoundary()).toString());
        p.put("type", "method_return");
        p.put("complete", "false");
        // Properties rejects null values, so a null ip is left out instead of being stored. A null
        // protocol would still throw at the put below.
        if (ip != null)
            p.put("ip", ip);
        // The port is stored as decimal text, so 21 becomes "21".
        p.put("port", new StringBuffer(String.valueOf(port)).toString());
        p.put("protocol", protocol);
        p.put("action", action);
        addCommand("doServerAction", p);
        while (p.getProperty("complete", "false").equals("false")) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw e;
            }
        }
        // The message joins the action, " failed." and the error text with no space, for example
        // "start failed.<error>".
        if (!p.getProperty("error", "").equals(""))
            throw new Exception((new StringBuffer(String.valueOf(action))).append(" failed.").append(p.getProperty("error", "")).toString());
        if (!action.equals("create") && !action.equals("query"))
            return (Thread) p.get("thread");
        else
            return p.get("server_item");
    }

    /**
     * Wraps the command as type "method" with its name and optional data, then appends it to the
     * shared Vector. Vector methods are synchronized, so appends from concurrent callers do not
     * interleave.
     */
    private Properties addCommand(String command, Object o) {
        Vector commands = (Vector) System.getProperties().get("branevik.commands");
        Properties p = new Properties();
        p.put("type", "method");
        p.put("name", command);
        // Skipped for null because Properties cannot hold a null value.
        if (o != null)
            p.put("data", o);
        commands.addElement(p);
        return p;
    }

    /**
     * Builds 11 characters from a 62-symbol alphabet. Math.random() lies in [0,1), so the
     * truncated product is always an index from 0 to 61.
     */
    private String makeBoundary() {
        String chars = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String rand = "";
        for (int i = 0; i < 11; i++)
            rand = (new StringBuffer(String.valueOf(rand))).append(chars.charAt((int) (Math.random() * (double) chars.length()))).toString();

        return rand;
    }
}
