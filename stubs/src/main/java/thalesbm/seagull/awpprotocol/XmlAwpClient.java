/*
 * Stand-in for the outside ASI probe's XML protocol library (AWP client), which no registry
 * serves: a plain stand-in that lets the project's code run. Requests are XML documents posted
 * over HTTP to the probe (host from the caller, port from the system property
 * "seagull.awp.port", default 8080); the reply body is the answer document.
 */
package thalesbm.seagull.awpprotocol;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import thomcast.common.xml.DocumentFactory;
import thomcast.common.xml.Serializer;

public class XmlAwpClient {

    private final String m_Server;
    private final String m_IO;
    private final String m_Path;
    private String m_CnxId = "";

    public XmlAwpClient(Object owner, String server, String io, String path) {
        m_Server = server;
        m_IO = io;
        m_Path = path;
    }

    private URL url() throws Exception {
        return new URL("http", m_Server, Integer.getInteger("seagull.awp.port", 8080).intValue(), m_Path);
    }

    /**
     * Opens a session: posts a CONNECT document and keeps the connexion_id of the reply.
     * @return 1 when the probe accepted the session, 0 otherwise
     */
    public int connect(int version, String user, String password)
        throws AwpProtocolException, UnknownHostException {
        InetAddress.getByName(m_Server);
        Document doc = DocumentFactory.newDocument();
        Element root = doc.createElement("CONNECT");
        doc.appendChild(root);
        root.setAttribute("version", Integer.toString(version));
        root.setAttribute("user", user);
        root.setAttribute("password", password);
        if (m_IO != null)
            root.setAttribute("io", m_IO);
        Document reply;
        try {
            reply = call(doc);
        } catch (Exception e) {
            throw new AwpProtocolException("connect to " + m_Server + " failed: " + e);
        }
        String id = reply.getDocumentElement().getAttribute("connexion_id");
        if (id == null || id.length() == 0)
            return 0;
        m_CnxId = id;
        return 1;
    }

    public void disconnect() {
        m_CnxId = "";
    }

    public String getCnxId() {
        return m_CnxId;
    }

    /** Posts the request document and returns the reply document. */
    public Document call(Document request) throws Exception {
        HttpURLConnection cnx = (HttpURLConnection) url().openConnection();
        cnx.setConnectTimeout(5000);
        cnx.setReadTimeout(10000);
        cnx.setDoOutput(true);
        cnx.setRequestMethod("POST");
        cnx.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        Writer w = new OutputStreamWriter(cnx.getOutputStream(), "UTF-8");
        Serializer.serialize(request, w);
        w.close();
        if (cnx.getResponseCode() != 200)
            throw new AwpProtocolException("HTTP " + cnx.getResponseCode() + " from " + m_Server);
        InputStream in = cnx.getInputStream();
        try {
            return DocumentFactory.parse(in);
        } finally {
            in.close();
        }
    }
}
