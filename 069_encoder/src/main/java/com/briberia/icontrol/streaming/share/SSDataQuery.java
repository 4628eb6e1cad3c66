package com.briberia.icontrol.streaming.share;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * One query of a streaming data provider: the request line "GET path[?query] HTTP/1.x" read from
 * a client, and the connection its answer goes back on. A query without parameters reads the data
 * item of the path; "value=V" sets it to V; "multi&k1=v1&k2=v2..." sets it to that map. Parameter
 * values are URL-encoded.
 */
public class SSDataQuery {

    public static final int TYPE_GET = 0;
    public static final int TYPE_SET = 1;
    public static final int TYPE_SET_MULTI = 2;

    private final Socket socket;
    private final OutputStream out;
    private final long startTime = System.currentTimeMillis();
    private String path = "";
    private int type = TYPE_GET;
    private String value;
    private HashMap values;
    private boolean sessionShouldEnd;

    public SSDataQuery(Socket socket) throws IOException {
        this.socket = socket;
        this.out = socket != null ? socket.getOutputStream() : null;
    }

    /**
     * Reads the request line. @return false when it is not a well formed GET request
     */
    public boolean parseRequestLine(String line) {
        if (line == null)
            return false;
        StringTokenizer st = new StringTokenizer(line, " ");
        if (st.countTokens() < 2 || !"GET".equals(st.nextToken()))
            return false;
        String target = st.nextToken();
        int q = target.indexOf('?');
        path = q < 0 ? target : target.substring(0, q);
        if (q < 0)
            return true;
        String query = target.substring(q + 1);
        try {
            if (query.startsWith("value=")) {
                type = TYPE_SET;
                value = URLDecoder.decode(query.substring(6), "UTF-8");
            } else if (query.equals("multi") || query.startsWith("multi&")) {
                type = TYPE_SET_MULTI;
                values = new HashMap();
                StringTokenizer pairs = new StringTokenizer(query.substring(5), "&");
                while (pairs.hasMoreTokens()) {
                    String pair = pairs.nextToken();
                    int eq = pair.indexOf('=');
                    if (eq <= 0)
                        return false;
                    values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                               URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } else {
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    /** @return the value a set query gives */
    public String getValue() {
        return value;
    }

    /** @return the values a multiple set query gives */
    public HashMap getValues() {
        return values;
    }

    public long getStartTime() {
        return startTime;
    }

    public void sendMessage(String message) throws IOException {
        out.write(message.getBytes("UTF-8"));
        out.flush();
    }

    public void setSessionShouldEnd() {
        sessionShouldEnd = true;
    }

    public boolean isSessionShouldEnd() {
        return sessionShouldEnd;
    }

    /** Ends the session: closes its connection. */
    public void close() {
        sessionShouldEnd = true;
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public String toString() {
        return "SSDataQuery[" + path + (type == TYPE_SET ? "=" + value : type == TYPE_SET_MULTI ? "=" + values : "") + "]";
    }
}
