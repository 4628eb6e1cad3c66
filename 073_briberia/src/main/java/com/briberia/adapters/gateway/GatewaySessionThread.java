/*
 * Serves one client connection. It reads the UTF-8 stream as frames separated by STX, ETX, CR or
 * LF, normalizes and escapes each frame, parses it into a Command and runs it against the gateway
 * facade and this session. Replies go through a companion AcknowledgerThread that writes to the
 * same socket, so reading does not wait on writing. When input ends or fails, the session stops
 * the acknowledger, notifies the server and closes the socket. It also holds the per-session
 * opened flag and user context that commands read and set.
 */
package com.briberia.adapters.gateway;

import com.briberia.adapter.vroom.server.mbeans.RoomsManagerMBean;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.security.ActionEnum;
import com.briberia.adapters.security.SecurityProviderFactory;
import com.briberia.adapters.security.SecurityProviderMBean;
import com.briberia.adapters.security.UserRoomContext;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.user.UserContextBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GatewaySessionThread extends Thread implements GatewaySession {
	private static final Log log = LogFactory.getLog(GatewaySessionThread.class);
	/**
	 * A run of these characters counts as one delimiter, so back-to-back separators such as CR LF
	 * produce no empty frames.
	 */
	private static final Pattern SCANNER_PATTERN = Pattern.compile("[\\x02\\x03\\n\\r]+");
	private Socket socket;
	private AcknowledgerThread mAcknowledgerThread = null;
	private final Parser parser;
	private final Notify notify;
	private boolean opened;
	private UserRoomContext context;
	private final VroomConnector vroomConnector;
	private String audioOutUri;

	public GatewaySessionThread(final Socket socket, final Notify notify) {
		super("GatewaySessionThread for " + socket.getRemoteSocketAddress().toString());
		this.socket = socket;
		this.notify = notify;
		this.parser = new Parser();
		this.vroomConnector = GatewayService.getInstance().getVroomConnector();
	}

	public void run() {
		String inputLine = null;
		String element = null;
		String response = null;
		Command cmd;
		Scanner scanner = null;
		if (null == mAcknowledgerThread) {
			try {
				// If the reply writer cannot be created, the session returns before reading any
				// input.
				mAcknowledgerThread = new AcknowledgerThread(socket);
			} catch (UnsupportedEncodingException e) {
				return;
			} catch (IOException e) {
				return;
			}
			mAcknowledgerThread.start();
		}
		try {
			InputStreamReader inReader = new InputStreamReader(socket.getInputStream(), "UTF-8");
			scanner = new Scanner(inReader).useDelimiter(SCANNER_PATTERN);
			// next() blocks until a whole frame arrives. At end of input it throws
			// NoSuchElementException, which ends the loop.
			while ((inputLine = scanner.next()) != null) {
				if (log.isDebugEnabled()) {
					log.debug("received command: [" + inputLine + "]");
				}
				// A null result means the frame could not be normalized: the client gets a NACK
				// and no command runs.
				element = parser.normalizeElement(inputLine);
				if (element == null) {
					if (log.isWarnEnabled()) {
						log.warn("received invalid command. Cannot normalize: [" + inputLine + "]");
					}
					mAcknowledgerThread.sendResponse(Gateway.NACK);
					continue;
				} else {
					if (log.isDebugEnabled()) {
						log.debug("escaping xml char in text: [" + element + "]");
					}
					element = parser.escapeXmlText(element);
					if (log.isDebugEnabled()) {
						log.debug("parsing normalized command: [" + element + "]");
					}
					cmd = parser.process(element);
				}

				// An unparsed frame and a GatewayException both produce NACK. A command that
				// returns null sends no reply.
				if (cmd == null) {
					response = Gateway.NACK;
					if (log.isWarnEnabled()) {
						log.warn("unrecognized command received" + inputLine + "]");
					}
				} else {
					try {
						if (log.isDebugEnabled()) {
							log.debug("executing command [" + cmd.toString() + "]");
						}
						// Commands receive this session so they can read and change its opened
						// flag and its user context.
						response = cmd.execute(GatewayService.getInstance(), this, vroomConnector);
					} catch (GatewayException e) {
						if (log.isWarnEnabled()) {
							log.warn("gateway exception while executing command", e);
						}
						response = Gateway.NACK;
					}
				}
				if (response != null) {
					mAcknowledgerThread.sendResponse(response);
				}
			}
		} catch (java.util.NoSuchElementException nseex) {
			log.info("No more input to read : " + socket.getPort());
		} catch (SocketTimeoutException sctExp) {
			log.info("Interrupted Socket as it was not receiving any input " + socket.getPort());
		}
		catch (Exception exc) {
			log.info("Exception: " + socket.getPort());
			// A plain SocketException, such as one from a socket the server closed during
			// shutdown, is logged at info level only.
			if (!exc.getClass().equals(SocketException.class)) {
				log.error("run - Can not accept a new socket connection", exc);
			}
		} finally {
			// The writer is stopped and joined first, then the server drops this socket from its
			// count, and only then is the socket closed.
			mAcknowledgerThread.shutdown();
			try {
				notify.handlerCallback(socket);
				if (scanner != null) {
					scanner.close();
				}
				if (log.isDebugEnabled()) {
					log.debug("run - Closing socket of port: " + socket.getPort());
				}
				socket.close();
			} catch (IOException e) {
				
			}
			socket = null;
		}

		if (log.isDebugEnabled()) {
			log.debug(this.getName() + "is exiting");
		}
	}

	/**
	 * Parses the URI into system name, room and user:credential, then maps the room's short name
	 * to its identifier and loads the user's context for that room. Returns null if the rooms
	 * manager is unavailable, the room or user is unknown, gateway access is denied, or the
	 * credential matches neither as given nor in its MD5 form. A malformed URI throws
	 * GatewayException.
	 */
	public UserRoomContext getContextFromUri(final URI uri) throws GatewayException {
		GatewaySessionURIParser parser = new GatewaySessionURIParser(uri);
		RoomsManagerMBean roomManager;
		try {
			roomManager = vroomConnector.getRoomsManager();
		} catch (ServiceException e2) {
			log.warn("RoomsManagerMBean not available", e2);
			return null;
		}

		SecurityProviderMBean sec = SecurityProviderFactory.getInstance();

		String roomUuid = roomManager.lookupRoomUuidByShortName(parser.getRoomName());

		try {
			UserRoomContext uc = sec.getUserRoomContext(parser.getUserUid(), roomUuid);
			boolean accessGranted = uc.isPermitted(ActionEnum.GATEWAYACCESS, null);
			if (!accessGranted) {
				log.warn("access not granted to room");
				return null;
			}
			if (!uc.isPermitted(ActionEnum.LOGIN, parser.getCredential())
					&& !uc.isPermitted(ActionEnum.LOGIN, UserContextBean.MD5Credentials(parser.getCredential()))) {
				// A failed login holds this session thread for five seconds before null is
				// returned.
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
				}
				log.warn("Unknown user or invalid credential");
				return null;
			}
			return uc;

		} catch (NotFoundException e) {
			log.warn("unknown room or user");
			return null;
		}
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(final boolean opened) {
		this.opened = opened;
	}

	public UserRoomContext getContext() {
		return this.context;
	}

	public void setContext(final UserRoomContext context) {
		// Switching to a different context clears the cached audio output, so the next lookup
		// reads the new user's preference. Setting the same context keeps the cache.
		if (this.context != context) {
			this.context = context;
			this.audioOutUri = null;
		}
	}

	public String getAudioOutUri() throws GatewayException {
		// Read lazily from the context's audioOut preference, so a context must be set first. A
		// null preference is looked up again on the next call.
		if (audioOutUri == null) {
			audioOutUri = context.lookupPreference("audioOut");
		}

		if (StringUtils.isEmpty(audioOutUri)) {
			throw new GatewayException("no audio output defined");
		}

		return audioOutUri;
	}
}
