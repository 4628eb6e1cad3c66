/*
 * Wraps the AWP XML client on the /granite/GranitePublisher path and reports link changes to at
 * most one listener. connected fires only when connect returns 1. disconnected fires after every
 * disconnect, even when the underlying disconnect throws.
 */
package com.briberia.icontrol.asi.protocol.granite;

import java.net.UnknownHostException;

import thalesbm.seagull.awpprotocol.AwpProtocolException;
import thalesbm.seagull.awpprotocol.XmlAwpClient;

public class AwpClient extends XmlAwpClient {
	private EventHandler m_EvtHdlr;

	public interface EventHandler {
		void connected(AwpClient aClient);

		void disconnected(AwpClient aClient);
	}

	public AwpClient(String server, String io) {
		super(null, server, io, "/granite/GranitePublisher");
	}

	public void setEventHandler(EventHandler evtHdlr) {
		m_EvtHdlr = evtHdlr;
	}

	public int connect() throws AwpProtocolException, UnknownHostException {
		int ret = super.connect(2, "WebMonitor", "");
		if (ret == 1 && m_EvtHdlr != null) {
			m_EvtHdlr.connected(this);
		}
		return ret;
	}

	public void disconnect() {
		try {
			super.disconnect();
		} catch (Exception e) {
		}
		if (m_EvtHdlr != null) {
			m_EvtHdlr.disconnected(this);
		}
	}
}
