package standin.asi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/*
 * Stand-in for a granite ASI probe (a device): it answers, on this machine (127.0.0.1, port 8080 by
 * default, the port that the AWP client stand-in reads from "seagull.awp.port"), the XML documents
 * that the granite protocol posts to /granite/GranitePublisher, for a probe of two transport
 * stream inputs, IO1 and IO2, each carrying three services:
 *
 *   CONNECT                         -> CONNECTED connexion_id
 *   GET AWP_MONITOR_STATUS          -> the IOs (name, io_type, analysis_type, label, tsid)
 *   GET PHYSICAL_REPORT (io)        -> CARRIER, DATA and SYNC leds; asi_mode, transm_rate, packet_size
 *   GET SUMMARY_DATA_REPORT (io)    -> PR1, PR2, PR3 and OTHER leds (status, nb_error)
 *   GET MPEG_STRUCTURE_REPORT (io)  -> the PAT: one table per service, with its video and audio pids
 *   GET PROGRAMS_REPORT (io)        -> the services (id, sid, name, type, pmt_pid, nb_error)
 *   GET SERVICES_STAT_REPORT (io)   -> the bit rate of the input (sid -1) and of each service; the
 *                                      rates move with each request
 *   GET MPEG_TR_101_290_REPORT (io) -> three PRIORITY_LISTs of tests, ids "list.n" with the list
 *                                      counted from 0 (the service finds an id's list so); the
 *                                      tests of odd n have a setup
 *   GET/SET TR_101_290_CONFIG_ITEM (io, id) -> the test's CONFIG ITEM; a SET keeps its INTEGER
 *                                      value for that io and id; each is logged
 *   any other document              -> NO_DATA (the protocol logs and skips it)
 *
 * Argument: [port].
 */
public class GraniteProbeStandIn implements HttpHandler {

	private static final String[][] SERVICES = {
		{"1", "News"}, {"2", "Sports"}, {"3", "Movies"},
	};
	private static final int IO_COUNT = 2;
	private static final int TS_RATE = 38000000;
	private static final String[][] TESTS = {
		{"TS_sync_loss", "Sync_byte_error", "PAT_error", "Continuity_count_error", "PMT_error", "PID_error"},
		{"Transport_error", "CRC_error", "PCR_error", "PTS_error", "CAT_error"},
		{"NIT_error", "SI_repetition_error", "Unreferenced_PID", "SDT_error", "EIT_error"},
	};

	private final HttpServer server;
	private int requests;
	private final Map<String, String> values = new HashMap<String, String>();

	public GraniteProbeStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 10);
		server.createContext("/granite/GranitePublisher", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void handle(HttpExchange x) throws IOException {
		String reply;
		try {
			InputStream in = x.getRequestBody();
			Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			reply = answer(request);
		} catch (Exception e) {
			reply = "<ERROR message=\"" + e + "\"/>";
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply).getBytes("UTF-8");
		x.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		x.sendResponseHeaders(200, body.length);
		OutputStream out = x.getResponseBody();
		out.write(body);
		out.close();
	}

	synchronized String answer(Element request) {
		requests++;
		if (request.getTagName().equals("CONNECT")) {
			return "<CONNECTED connexion_id=\"" + requests + "\"/>";
		}
		String doc = request.getAttribute("docname");
		String io = request.getAttribute("io");
		int ioNum = io.startsWith("IO") ? Integer.parseInt(io.substring(2)) : 0;
		StringBuffer sb = new StringBuffer();
		if (doc.equals("AWP_MONITOR_STATUS")) {
			sb.append("<AWP_MONITOR_STATUS>");
			for (int i = 1; i <= IO_COUNT; i++) {
				sb.append("<IO name=\"IO" + i + "\" io_type=\"ASI\" analysis_type=\"DVB\" label=\"Input " + i
						+ "\" tsid=\"" + (100 + i) + "\"/>");
			}
			return sb.append("</AWP_MONITOR_STATUS>").toString();
		}
		if (ioNum < 1 || ioNum > IO_COUNT) {
			return "<NO_DATA docname=\"" + doc + "\"/>";
		}
		if (doc.equals("PHYSICAL_REPORT")) {
			return "<PHYSICAL_REPORT><CONTROLS><LED name=\"CARRIER\" status=\"1\"/><LED name=\"DATA\" status=\"1\"/>"
					+ "<LED name=\"SYNC\" status=\"1\"/></CONTROLS><DATA asi_mode=\"BURST\" transm_rate=\"" + TS_RATE
					+ "\" packet_size=\"188\"/></PHYSICAL_REPORT>";
		}
		if (doc.equals("SUMMARY_DATA_REPORT")) {
			return "<SUMMARY_DATA_REPORT><LED name=\"PR1\" status=\"0\" nb_error=\"0\"/><LED name=\"PR2\" status=\"0\" nb_error=\"0\"/>"
					+ "<LED name=\"PR3\" status=\"0\" nb_error=\"0\"/><LED name=\"OTHER\" status=\"0\" nb_error=\"0\"/></SUMMARY_DATA_REPORT>";
		}
		if (doc.equals("MPEG_STRUCTURE_REPORT")) {
			sb.append("<MPEG_STRUCTURE_REPORT><TRANSPORT_STREAM id=\"" + (100 + ioNum) + "\"><TABLE type=\"PAT\">");
			for (int i = 0; i < SERVICES.length; i++) {
				int sid = Integer.parseInt(SERVICES[i][0]);
				sb.append("<TABLE type=\"PMT\" service_id=\"" + sid + "\" is_present=\"1\">"
						+ "<COMPONENT pid=\"" + (0x100 * sid + 1) + "\" type=\"VIDEO\"/>"
						+ "<COMPONENT pid=\"" + (0x100 * sid + 2) + "\" type=\"AUDIO\"/></TABLE>");
			}
			return sb.append("</TABLE></TRANSPORT_STREAM></MPEG_STRUCTURE_REPORT>").toString();
		}
		if (doc.equals("PROGRAMS_REPORT")) {
			sb.append("<PROGRAMS_REPORT>");
			for (int i = 0; i < SERVICES.length; i++) {
				sb.append("<SERVICE id=\"" + SERVICES[i][0] + "\" sid=\"" + SERVICES[i][0] + "\" name=\"" + SERVICES[i][1]
						+ "\" type=\"TELEVISION\" pmt_pid=\"" + (0x100 * Integer.parseInt(SERVICES[i][0]))
						+ "\" nb_error=\"0\"/>");
			}
			return sb.append("</PROGRAMS_REPORT>").toString();
		}
		if (doc.equals("SERVICES_STAT_REPORT")) {
			// each service takes a share of the input that moves a little with each request
			sb.append("<SERVICES_STAT_REPORT><SERVICE sid=\"-1\" name=\"" + io + "\">" + rate(TS_RATE) + "</SERVICE>");
			for (int i = 0; i < SERVICES.length; i++) {
				int share = TS_RATE / (SERVICES.length + 1) + ((requests + i) % 10) * 10000;
				sb.append("<SERVICE sid=\"" + SERVICES[i][0] + "\" name=\"" + SERVICES[i][1] + "\">" + rate(share) + "</SERVICE>");
			}
			return sb.append("</SERVICES_STAT_REPORT>").toString();
		}
		if (doc.equals("MPEG_TR_101_290_REPORT")) {
			sb.append("<MPEG_TR_101_290_REPORT>");
			for (int l = 0; l < TESTS.length; l++) {
				sb.append("<PRIORITY_LIST priority=\"" + (l + 1) + "\">");
				for (int n = 1; n <= TESTS[l].length; n++) {
					sb.append("<PRIORITY id=\"" + l + "." + n + "\" label=\"" + TESTS[l][n - 1]
							+ "\" state=\"2\" number_of_errors=\"0\" active=\"true\" log=\"true\" relay=\"false\""
							+ " data_storage=\"false\" setup=\"" + (n % 2 == 1) + "\"/>");
				}
				sb.append("</PRIORITY_LIST>");
			}
			return sb.append("</MPEG_TR_101_290_REPORT>").toString();
		}
		if (doc.equals("TR_101_290_CONFIG_ITEM")) {
			String id = request.getAttribute("id");
			NodeList integers = request.getElementsByTagName("INTEGER");
			for (int i = 0; i < integers.getLength(); i++) {
				Element integer = (Element) integers.item(i);
				if (integer.getAttribute("name").equals("value")) {
					values.put(io + ":" + id, integer.getAttribute("value"));
				}
			}
			String value = values.containsKey(io + ":" + id) ? values.get(io + ":" + id) : "100";
			System.out.println("[granite probe] " + request.getTagName() + " " + doc + " io=" + io + " id=" + id + " value=" + value);
			String[] test = id.split("\\.");
			return "<TR_101_290_CONFIG_ITEM id=\"" + id + "\"><CONFIG><ITEM label=\"Threshold\" title=\""
					+ TESTS[Integer.parseInt(test[0])][Integer.parseInt(test[1]) - 1] + "\" value=\"" + value
					+ "\" unit=\"ms\"/></CONFIG></TR_101_290_CONFIG_ITEM>";
		}
		return "<NO_DATA docname=\"" + doc + "\"/>";
	}

	private static String rate(int current) {
		return "<RATE max=\"" + TS_RATE + "\" min=\"0\" current=\"" + current + "\" percentage=\""
				+ (int) (100L * current / TS_RATE) + "\" max_threshold=\"" + TS_RATE + "\" min_threshold=\"0\"/>";
	}

	public static void main(String[] args) throws IOException {
		GraniteProbeStandIn probe = new GraniteProbeStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		probe.start();
		System.out.println("[granite probe] listening on 127.0.0.1:" + probe.getPort());
	}
}
