package com.briberia.icontrol.streaming.share;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * A query to a streaming data provider (see SSDataQuery): sends "GET uri[?query]" and reads the
 * "uri=value" lines and the final "error:(N)" line of the answer.
 */
public abstract class AbstractDataRequest {

    private static String defaultHost = "localhost";
    private static int defaultPort = 1191;

    /** Connect and read timeout, in ms. */
    private static final int TIMEOUT = 10000;

    protected final String uri;
    private String host = defaultHost;
    private int port = defaultPort;

    protected AbstractDataRequest(String uri) {
        this.uri = uri;
    }

    public static synchronized void setDefaultServerAddress(String host, int port) {
        defaultHost = host;
        defaultPort = port;
    }

    public void setServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** @return the query part of the request ("" for none) */
    protected abstract String getQuery() throws UnsupportedEncodingException;

    protected static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    /**
     * Sends the request and reads the answer.
     * @param queryData when not null, its first element receives the HashMap of the values read,
     *        keyed by their uri
     * @return the error code of the answer: 0 when it succeeded
     * @throws IOException when the provider cannot be reached or the answer is not understood
     */
    public int runQuery(Object[] queryData) throws IOException {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), TIMEOUT);
            s.setSoTimeout(TIMEOUT);
            String q = getQuery();
            OutputStream out = s.getOutputStream();
            out.write(("GET " + uri + (q.length() > 0 ? "?" + q : "") + " HTTP/1.0\r\n\r\n").getBytes("UTF-8"));
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String status = in.readLine();
            if (status == null || !status.startsWith("HTTP/") || status.indexOf(" 200 ") < 0)
                throw new IOException("Request " + uri + " refused: " + status);
            for (String h = in.readLine(); h != null && h.length() > 0; h = in.readLine())
                ;
            HashMap values = new HashMap();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.startsWith("error:(") && line.endsWith(")")) {
                    if (queryData != null && queryData.length > 0)
                        queryData[0] = values;
                    try {
                        return Integer.parseInt(line.substring(7, line.length() - 1));
                    } catch (NumberFormatException e) {
                        throw new IOException("Bad answer to " + uri + ": " + line);
                    }
                }
                int eq = line.indexOf('=');
                if (eq > 0)
                    values.put(line.substring(0, eq), line.substring(eq + 1));
            }
            throw new IOException("Incomplete answer to " + uri);
        } finally {
            s.close();
        }
    }
}
