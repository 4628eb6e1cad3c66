package standin.streaming;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import com.briberia.icontrol.streaming.share.AbstractDataProvider;
import com.briberia.icontrol.streaming.share.AbstractInternalModuleHttp;
import com.briberia.icontrol.streaming.share.SSDataQuery;

/*
 * Stand-in for the streaming server (a host program that relays the encoders' RTP streams to RTSP
 * clients). It listens on this machine (127.0.0.1, port 554 by default) and keeps a table of
 * client sessions. A sender writes NAME.sdp into the movies folder and sends each track's RTP to
 * the port of its m= line on 127.0.0.1; the stand-in relays what arrives there to the clients that
 * play that track (RTP only: the senders' RTCP is not relayed). On one port, as the real server
 * does, it answers:
 *
 *   GET /modules/admin/server/qtssSvrClientSessions/... HTTP/1.1 (the admin query that
 *       RTSPSessionRemover sends) -> 200 and, for each session, the lines
 *       Container="/admin/server/qtssSvrClientSessions/N/", qtssCliSesRTSPSessionID="SID",
 *       qtssCliSesFullURL="URL"
 *   RTSP/1.0 requests: OPTIONS; DESCRIBE (the SDP file of that name in the movies folder, 404 if
 *       there is none); SETUP of URL/trackID=N with client_port=P-Q (opens a session, or reuses
 *       the one named by Session:, and answers server_port=M-M+1, M the track's port in the SDP;
 *       404 for a track that is not there); PLAY and PAUSE (start and stop relaying that session's
 *       tracks to the client's ports; 200 for a known session); TEARDOWN (stops relaying and closes
 *       the session; 454 for an unknown one).
 *
 * Its server-config manager answers the data requests of the encoder service (the project's own
 * data-request protocol, served by its AbstractDataProvider) on 127.0.0.1, port 555 by default:
 * GET /StreamingServer/config/KEY reads and GET /StreamingServer/config/KEY?value=SECONDS sets
 * the three reflector timeouts, in seconds, -1 (or 4294967295) for none:
 *   ssReflectorSourceTimeout (120 at start): a relay that receives nothing for that long is
 *       dropped, with the sessions that play it;
 *   ssReflectorRTSPTimeout (-1 at start): a session with no RTSP request for that long is closed;
 *   ssReflectorRTPTimeout (120 at start): kept and answered only (the stand-in takes no RTCP
 *       from its clients to time them by).
 *
 * Arguments: [port [moviesFolder [configPort]]] (the movies folder defaults to the temporary folder, where
 * MTRtpHelper writes its SDP files when /usr/local/movies is absent). Typed commands:
 * "setup URL" opens a session as a client would, "list" prints the sessions, "quit" ends (without
 * a console it serves until stopped).
 */
public class StreamingServerStandIn implements Runnable {

	private final ServerSocket server;
	private final File moviesFolder;
	/** session ID -> full URL, in the order the sessions were opened */
	private final Map sessions = new LinkedHashMap();
	/** session ID -> its tracks' [Relay, client address] pairs */
	private final Map tracks = new HashMap();
	/** port of a track in an SDP file -> the Relay that receives it */
	private final Map relays = new HashMap();
	private int nextSession = 1000;
	/** session ID -> time of its last RTSP request (ms) */
	private final Map lastRequest = new HashMap();
	/** the reflector timeouts, in seconds (none when not above 0 or 4294967295) */
	private volatile long rtpTimeout = 120, rtspTimeout = -1, sourceTimeout = 120;
	private final Timer timeouts = new Timer("StreamingServerStandIn-timeouts", true);
	private ConfigProvider config;

	public StreamingServerStandIn(int port, File moviesFolder) throws IOException {
		this(port, moviesFolder, -1);
	}

	/** @param configPort the server-config manager's port, none when below 0 */
	public StreamingServerStandIn(int port, File moviesFolder, int configPort) throws IOException {
		this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		this.moviesFolder = moviesFolder;
		if (configPort >= 0) {
			config = new ConfigProvider();
			config.setDataProviderServerPort(configPort);
			ConfigModule module = new ConfigModule();
			module.register(config);
			module.initialize(null);
			try {
				config.start();
			} catch (IOException e) {
				server.close();
				timeouts.cancel();
				throw e;
			}
		}
		timeouts.schedule(new TimerTask() {
			public void run() {
				expire();
			}
		}, 1000, 1000);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Opens a session on URL and returns its ID. */
	public synchronized String openSession(String url) {
		String sid = String.valueOf(nextSession++);
		sessions.put(sid, url);
		lastRequest.put(sid, Long.valueOf(System.currentTimeMillis()));
		log("session " + sid + " opened for " + url);
		return sid;
	}

	/** The open sessions' URLs. */
	public synchronized List getSessionUrls() {
		return new ArrayList(sessions.values());
	}

	public synchronized void close() throws IOException {
		timeouts.cancel();
		if (config != null) {
			config.stop();
		}
		server.close();
		for (Object r : relays.values()) {
			((Relay) r).socket.close();
		}
	}

	public void run() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				new Thread(new Runnable() {
					public void run() {
						serve(s);
					}
				}, "StreamingServerStandIn-client").start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serve(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
			OutputStream out = s.getOutputStream();
			String line;
			while ((line = in.readLine()) != null) {
				if (line.length() == 0) {
					continue;
				}
				Map headers = new LinkedHashMap();
				String h;
				while ((h = in.readLine()) != null && h.length() > 0) {
					int colon = h.indexOf(':');
					if (colon > 0) {
						headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
					}
				}
				String[] req = line.split(" ");
				if (req.length < 3) {
					write(out, "RTSP/1.0 400 Bad Request\r\n\r\n");
					continue;
				}
				if (req[2].startsWith("HTTP/")) {
					write(out, admin(req[0], req[1]));
					break;
				}
				write(out, rtsp(req[0], req[1], headers, s.getInetAddress()));
			}
		} catch (IOException e) {
			log("connection ended: " + e);
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private synchronized String admin(String method, String path) {
		if (!method.equals("GET") || !path.startsWith("/modules/admin/server/qtssSvrClientSessions")) {
			return "HTTP/1.1 404 Not Found\r\n\r\n";
		}
		StringBuffer body = new StringBuffer();
		int n = 1;
		for (Object o : sessions.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			body.append("Container=\"/admin/server/qtssSvrClientSessions/" + (n++) + "/\"\r\n");
			body.append("qtssCliSesRTSPSessionID=\"" + e.getKey() + "\"\r\n");
			body.append("qtssCliSesFullURL=\"" + e.getValue() + "\"\r\n");
		}
		return "HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\n\r\n" + body;
	}

	private synchronized String rtsp(String verb, String url, Map headers, InetAddress client) throws IOException {
		String cseq = "CSeq: " + (headers.containsKey("cseq") ? headers.get("cseq") : "0") + "\r\n";
		String sid = (String) headers.get("session");
		log(verb + " " + url + (sid != null ? " (session " + sid + ")" : ""));
		if (sid != null && sessions.containsKey(sid)) {
			lastRequest.put(sid, Long.valueOf(System.currentTimeMillis()));
		}
		if (verb.equals("OPTIONS")) {
			return "RTSP/1.0 200 OK\r\n" + cseq + "Public: DESCRIBE, SETUP, PLAY, PAUSE, TEARDOWN\r\n\r\n";
		}
		if (verb.equals("DESCRIBE")) {
			File sdp = sdpFile(url);
			if (!sdp.isFile()) {
				return "RTSP/1.0 404 Not Found\r\n" + cseq + "\r\n";
			}
			String content = read(sdp);
			return "RTSP/1.0 200 OK\r\n" + cseq + "Content-Type: application/sdp\r\ncontent-length: "
					+ content.length() + "\r\n\r\n" + content;
		}
		if (verb.equals("SETUP")) {
			// the stream's URL, and the control ID of the track (the digits the URL ends with)
			String stream = url.replaceFirst("/trackID=[^/]*$", "");
			int port = trackPort(sdpFile(stream), url.replaceFirst(".*?(\\d+)$", "$1"));
			String transport = (String) headers.get("transport");
			if (port < 0 || transport == null || !transport.matches(".*client_port=\\d+.*")) {
				return "RTSP/1.0 404 Not Found\r\n" + cseq + "\r\n";
			}
			if (sid == null || !sessions.containsKey(sid)) {
				sid = openSession(stream);
				tracks.put(sid, new ArrayList());
			}
			Relay relay = (Relay) relays.get(Integer.valueOf(port));
			if (relay == null) {
				relay = new Relay(port);
				relays.put(Integer.valueOf(port), relay);
			}
			int clientPort = Integer.parseInt(transport.replaceFirst(".*client_port=(\\d+).*", "$1"));
			((List) tracks.get(sid)).add(new Object[] { relay, new InetSocketAddress(client, clientPort) });
			return "RTSP/1.0 200 OK\r\n" + cseq + "Session: " + sid + "\r\nTransport: " + transport
					+ ";server_port=" + port + "-" + (port + 1) + "\r\n\r\n";
		}
		if (verb.equals("PLAY") || verb.equals("PAUSE") || verb.equals("TEARDOWN")) {
			if (sid == null || !sessions.containsKey(sid)) {
				return "RTSP/1.0 454 Session Not Found\r\n" + cseq + "\r\n";
			}
			List relayed = tracks.containsKey(sid) ? (List) tracks.get(sid) : new ArrayList();
			for (Object o : relayed) {
				Object[] track = (Object[]) o;
				List clients = ((Relay) track[0]).clients;
				clients.remove(track[1]);
				if (verb.equals("PLAY")) {
					clients.add(track[1]);
				}
			}
			if (verb.equals("TEARDOWN")) {
				closeSession(sid);
			}
			return "RTSP/1.0 200 OK\r\n" + cseq + "Session: " + sid + "\r\n\r\n";
		}
		return "RTSP/1.0 501 Not Implemented\r\n" + cseq + "\r\n";
	}

	private void closeSession(String sid) {
		sessions.remove(sid);
		lastRequest.remove(sid);
		List relayed = (List) tracks.remove(sid);
		for (int i = 0; relayed != null && i < relayed.size(); i++) {
			Object[] track = (Object[]) relayed.get(i);
			((Relay) track[0]).clients.remove(track[1]);
		}
		log("session " + sid + " closed");
	}

	private static boolean isTimeout(long seconds) {
		return seconds > 0 && seconds != 4294967295L;
	}

	/** Drops the relays and closes the sessions whose timeout has passed. */
	private synchronized void expire() {
		long now = System.currentTimeMillis();
		if (isTimeout(sourceTimeout)) {
			for (Object o : new ArrayList(relays.values())) {
				Relay relay = (Relay) o;
				if (now - relay.lastReceived > sourceTimeout * 1000) {
					log("no data on 127.0.0.1:" + relay.port + " for " + sourceTimeout + " s: relay dropped");
					relay.socket.close();
					relays.remove(Integer.valueOf(relay.port));
					for (Object sid : new ArrayList(tracks.keySet())) {
						for (Object track : (List) tracks.get(sid)) {
							if (((Object[]) track)[0] == relay && sessions.containsKey(sid)) {
								closeSession((String) sid);
							}
						}
					}
				}
			}
		}
		if (isTimeout(rtspTimeout)) {
			for (Object o : new ArrayList(lastRequest.entrySet())) {
				Map.Entry e = (Map.Entry) o;
				if (now - ((Long) e.getValue()).longValue() > rtspTimeout * 1000) {
					log("no RTSP request in session " + e.getKey() + " for " + rtspTimeout + " s");
					closeSession((String) e.getKey());
				}
			}
		}
	}

	/** The server-config manager's data port. */
	private static class ConfigProvider extends AbstractDataProvider {
		public void signalEvent(int evt) {
		}

		protected void respondAsBadRequest(SSDataQuery query) throws IOException {
			query.sendMessage("HTTP/1.0 400 Bad Request\r\nConnection: Close\r\n\r\n");
		}

		protected void respondAsUnauthorized(SSDataQuery query) throws IOException {
			respondAsBadRequest(query);
		}
	}

	/** The reflector timeouts, as data items of /StreamingServer/config/. */
	public class ConfigModule extends AbstractInternalModuleHttp {
		ConfigModule() {
			super("/StreamingServer/config/");
		}

		protected void initDataKeySet() {
			dataKeys = new String[] { "ssReflectorRTPTimeout", "ssReflectorRTSPTimeout", "ssReflectorSourceTimeout" };
		}

		protected void doProcessQuery(SSDataQuery query) throws IOException {
			query.sendMessage("HTTP/1.0 200 OK\r\nConnection: Close\r\nContent-Type: text/plain\r\n\r\n");
			query.sendMessage("error:(" + navigateToDataItem(query, this, queryPrefix) + ")\r\n\r\n");
		}

		private long seconds(String key, String value) {
			long s = Long.parseLong(value.trim());
			log(key + " set to " + s + " s");
			return s;
		}

		public long get_exported_ssReflectorRTPTimeout() {
			return rtpTimeout;
		}

		public void set_exported_ssReflectorRTPTimeout(String value) {
			rtpTimeout = seconds("ssReflectorRTPTimeout", value);
		}

		public long get_exported_ssReflectorRTSPTimeout() {
			return rtspTimeout;
		}

		public void set_exported_ssReflectorRTSPTimeout(String value) {
			rtspTimeout = seconds("ssReflectorRTSPTimeout", value);
		}

		public long get_exported_ssReflectorSourceTimeout() {
			return sourceTimeout;
		}

		public void set_exported_ssReflectorSourceTimeout(String value) {
			sourceTimeout = seconds("ssReflectorSourceTimeout", value);
		}
	}

	/** The SDP file in the movies folder of the stream at url (rtsp://host[:port]/NAME[.sdp]). */
	private File sdpFile(String url) {
		File sdp = new File(moviesFolder, new File(url.replaceFirst("^rtsp://[^/]*/?", "")).getName());
		return sdp.getName().endsWith(".sdp") ? sdp : new File(sdp.getPath() + ".sdp");
	}

	/** The port of the m= line whose a=control: ends with the digits trackId; -1 if none. */
	private static int trackPort(File sdp, String trackId) throws IOException {
		int port = -1;
		if (sdp.isFile()) {
			for (String line : read(sdp).split("\r?\n")) {
				if (line.startsWith("m=")) {
					port = Integer.parseInt(line.split(" ")[1]);
				} else if (line.startsWith("a=control:") && line.replaceFirst(".*?(\\d+)$", "$1").equals(trackId)) {
					return port;
				}
			}
		}
		return -1;
	}

	/** Receives what a sender sends to a port of 127.0.0.1 and sends each packet on to the clients. */
	private static class Relay implements Runnable {
		final DatagramSocket socket;
		final int port;
		final List clients = new CopyOnWriteArrayList();
		volatile long lastReceived = System.currentTimeMillis();

		Relay(int port) throws IOException {
			this.port = port;
			socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
			Thread t = new Thread(this, "StreamingServerStandIn-relay-" + port);
			t.setDaemon(true);
			t.start();
			log("relaying what arrives on 127.0.0.1:" + port);
		}

		public void run() {
			byte[] buf = new byte[65536];
			while (!socket.isClosed()) {
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					socket.receive(p);
					lastReceived = System.currentTimeMillis();
					for (Object c : clients) {
						socket.send(new DatagramPacket(buf, p.getLength(), (SocketAddress) c));
					}
				} catch (IOException e) {
					// closed, or a client gone
				}
			}
		}
	}

	private static String read(File f) throws IOException {
		InputStream in = new FileInputStream(f);
		try {
			StringBuffer sb = new StringBuffer();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				sb.append(new String(buf, 0, n, "ISO-8859-1"));
			}
			return sb.toString();
		} finally {
			in.close();
		}
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes("ISO-8859-1"));
		out.flush();
	}

	private static void log(String msg) {
		System.out.println("[streaming server] " + msg);
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 554;
		File movies = new File(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir"));
		int configPort = args.length > 2 ? Integer.parseInt(args[2]) : 555;
		StreamingServerStandIn standIn = new StreamingServerStandIn(port, movies, configPort);
		Thread serverThread = new Thread(standIn, "StreamingServerStandIn");
		serverThread.start();
		log("listening on 127.0.0.1:" + standIn.getPort() + ", movies folder " + movies
				+ ", server config on 127.0.0.1:" + configPort);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null) {
			line = line.trim();
			if (line.startsWith("setup ")) {
				standIn.openSession(line.substring(6).trim());
			} else if (line.equals("list")) {
				log("sessions: " + standIn.getSessionUrls());
			} else if (line.equals("quit")) {
				standIn.close();
				System.exit(0);
			} else if (line.length() > 0) {
				log("commands: setup URL | list | quit");
			}
		}
		// no console (end of input): serve on until stopped
		serverThread.join();
	}
}
