/*
 * Reads its settings from stored XML, registers the listed alarms with the server and mails a
 * templated message when an alarm moves from one of the configured previous states into one of the
 * configured next states. init parses the XML into a config and hands it to applyConfig, which
 * works out which alarms to activate or deactivate, rebuilds the shared mail parameters and asks
 * the server to save; save writes the same element layout that init reads back. dispatchAlarms
 * passes each alarm to dispatchAlarm, which filters it, fills the body placeholders (using device
 * metadata fetched through the log plugin), sends the mail and records an action event. The "TEST"
 * key only probes SMTP connectivity and keeps the outcome for getConfiguration.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.DeviceInfo;
import com.briberia.icontrol.gsm.data.MetaDataQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
import com.briberia.icontrol.gsm.server.core.AlarmConsumerPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.NativeJavaObject;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * Allows our e-mail server to watch for alarm
 * transitions and then send an e-mail when it
 * sees one that matches the configuration.
 */
public class SMTPPlugin implements AlarmConsumerPlugin {

	private static final Logger log = Logger.getLogger(SMTPPlugin.class);

	/**
	 * Integer.getInteger reads the named system property and falls back to 25 when it is unset or
	 * not a number; getSmtpPort uses this value whenever the server string carries no port.
	 */
	private static final int DEFAULT_SMTP_PORT = Integer.getInteger("icontrol.gsm.smtp.defaultPort", 25);
	/**
	 * The three keys below are the JavaMail session properties that configureMailSettings writes
	 * into the shared settings.
	 */
	private static final String PORT_KEY = "mail.smtp.port";
	private static final String HOST_KEY = "mail.smtp.host";
	private static final String AUTH_KEY = "mail.smtp.auth";

	/** Handle to the configuration we've deployed */
	private SMTPPluginUIFactory.Config config;

	/** Tracks the status of the SMTP server configuration */
	private Boolean smtpOK = Boolean.FALSE;

	/** Handle to the GSM server instance */
	private GSMServer gsm;

	/**
	 * Final and rebuilt in place by applyConfig, so every send(String) call picks up the
	 * parameters from the most recent configuration.
	 */
	private final MailParameters currentParameters = new MailParameters();

	/**
	 * Identify ourselves
	 */
	@Override
	public String toString() {
		// config stays null until init finds stored content or setConfiguration applies one, so
		// every user of config has to allow for null.
		if (config == null)
			return "E-mail";
		else
			return "E-mail " + config.recipients;
	}


	/**
	 * Load up our XML data
	 */
	public boolean init( XMLResource persistentData, GSMServer gsm ) {
		// Stored before any parsing so that applyConfig and the later callbacks can reach the
		// server even when no content exists.
		this.gsm = gsm;

		try {
			// Without stored content config stays null and no alarms are activated; save and
			// destroy then do nothing.
			if (persistentData.getContent() != null ) {
				config = new SMTPPluginUIFactory.Config();
				Node node = persistentData.getContentAsDOM();
				config.sender = XmlUtil.xpathString( node, "/smtp/sender");
				config.recipients = XmlUtil.xpathString( node, "/smtp/recipients");
				config.smtpServer = XmlUtil.xpathString( node, "/smtp/smtpServer");
				config.username = XmlUtil.xpathString( node, "/smtp/username" );
				// A blank username becomes null, so save writes an empty element and
				// MailParameters treats the account as needing no authentication.
				if (config.username.trim().length() <= 0)
					config.username = null;

				// save stores the password through encodeXMLAttribute, so it is decoded here with
				// the same "" argument before use.
				config.password = XmlUtil.decodeXMLAttribute(
						XmlUtil.xpathString( node, "/smtp/password"), "");
				if (config.password.trim().length() <= 0)
					config.password = null;

				// XPath positions are 1-based, hence i+1 below; a count of 2 reads /smtp/alarm[1]
				// and /smtp/alarm[2].
				int count = XmlUtil.xpathInt( node, "count(/smtp/alarm)");
				if (count > 0) {
					config.alarms = new AlarmDescriptor[count];
					for (int i = 0; i < count; i++) {
						String alarmURI = XmlUtil.xpathString( node, "/smtp/alarm[" + (i+1) + "]");
						try {
							// A bad URI is logged and leaves a null slot in the array; save skips
							// null slots, so that entry is dropped the next time the config is
							// saved.
							config.alarms[i] = new AlarmDescriptorImpl( alarmURI );
						} catch (URISyntaxException e) {
							log.error("init - Invalid URI in database [" + alarmURI + ']', e);
						}
					}
				} else {
					// With no alarm elements the array is null, and it is passed to activateAlarms
					// in that form.
					config.alarms = null;
				}
				count = XmlUtil.xpathInt( node, "count(/smtp/previousState)");
				// States are read as Integer objects so that dispatchAlarm's contains(new
				// Integer(byte)) checks can match them.
				config.previousState = new Vector();
				for (int i = 0; i < count; i++) {
					config.previousState.add( XmlUtil.xpathInteger( node, "/smtp/previousState[" + (i+1) + "]"));
				}
				count = XmlUtil.xpathInt( node, "count(/smtp/nextState)");
				config.nextState = new Vector();
				for (int i = 0; i < count; i++) {
					config.nextState.add( XmlUtil.xpathInteger( node, "/smtp/nextState[" + (i+1) + "]"));
				}

                String subjectXML = XmlUtil.xpathString(node, "/smtp/subject");
                // A null result leaves the subject as the Config object was created with it; the
                // body is handled the same way.
                if (subjectXML != null) {
                    config.subject = subjectXML;
                }

                String bodyXML = XmlUtil.xpathString( node, "/smtp/body");
                if (bodyXML != null) {
                    config.body = bodyXML;
                }

				// config already points at this new object, so applyConfig computes its change
				// between the alarm array and itself; the full set is activated on the next line.
				applyConfig(config);

				gsm.activateAlarms( this, config.alarms, null);
			}
		} catch (XMLDBException xcpt ) {
			log.error("init", xcpt);
		} catch (XPathExpressionException xcpt ) {
			log.error("init", xcpt);
		}

		// Every path returns false.
		return false;		// need to restart?
	}


	/**
	 * Deliver our service-generic UI
	 */
	public Object getUIFactory( String toolkit, String role, PluginHandle pluginHandle ) {

			// support the required windowing toolkit
			if ("javax.swing".equals(toolkit)) {
			    // Each call builds a new factory bound to the given handle.
			    return new SMTPPluginUIFactory( pluginHandle );

			} else {
				log.warn("getUIFactory - currently only supports 'javax.swing' toolkit, not '" + toolkit + '\'');
				return null;
		}
	}


	/**
	 * Provide the persistent data
	 */
	public void save( XMLResource persistentData ) {
		// Nothing is written until a configuration exists.
		if (config == null )
			return;

		// build the persistant XML
		//
		StringBuffer buf = new StringBuffer( "<smtp>");
		// The element names match the XPath expressions in init, so the two methods must be
		// changed together.
		buf.append( "<recipients><![CDATA[").append( config.recipients).append( "]]></recipients>");
		buf.append( "<sender><![CDATA[").append( config.sender).append( "]]></sender>");
		buf.append( "<smtpServer>").append( config.smtpServer).append( "</smtpServer>");
		buf.append( "<username>");
		if (config.username != null) {
			buf.append( "<![CDATA[").append( config.username).append( "]]>");
		}
		buf.append( "</username>");
		
		buf.append( "<password>");
		if (config.password != null) {
			// Encoded here and decoded by XmlUtil.decodeXMLAttribute in init.
			buf.append(XmlUtil.encodeXMLAttribute(config.password, ""));
		}
		buf.append( "</password>");
		
		// Put all the alarm descriptors out to pieces.
		//
		if (config.alarms != null) {
			for (int i = 0; i < config.alarms.length; i++) {
				// Null slots left by invalid URIs during init are skipped.
				if (config.alarms[i] != null)
					buf.append( "<alarm>").append( config.alarms[i].getURI()).append( "</alarm>");
			}
		}
		for (int i = 0; i < config.previousState.size(); i++) {
			buf.append( "<previousState>").append( config.previousState.get(i)).append( "</previousState>");
		}
		for (int i = 0; i < config.nextState.size(); i++) {
			buf.append( "<nextState>").append( config.nextState.get(i)).append( "</nextState>");
		}
		buf.append( "<subject><![CDATA[").append( config.subject).append( "]]></subject>");
		buf.append( "<body><![CDATA[").append( config.body).append( "]]></body>");
		buf.append( "</smtp>");

		// save it
		//
		try {
			persistentData.setContent( buf.toString());
		} catch (XMLDBException e) {
		    log.error("save - Couldn't save", e);
		}
	}


	/**
	 * Called when this plugin will be removed from service,
	 * so clean up anything that was set up in the initialiser
	 */
	public void destroy( XMLResource persistentData ) {
		if (config != null )
			gsm.deactivateAlarms( this, config.alarms);
	}


	/**
	 * Called (via GSMServer callback) when the server adjusts its watch array
	 */
	public void alarmsAdded( AlarmDescriptor[] alarms) { }


	/**
	 * Called (via GSMServer callback) when the server adjusts its watch array
	 */
	public void alarmsRemoved( AlarmDescriptor[] alarms) { }


	/**
	 * Called when alarm changes are detected
	 */
	public void dispatchAlarms( Alarm[] alarms ) {
		// Each alarm is handled in array order, one at a time.
		for (int i = 0; i < alarms.length; i++) {
			dispatchAlarm(alarms[i]);
		}
	}

	
    /**
     * Fill in the variables we need in the body
     */
    private String fillInBody(Alarm signal, byte oldState) {
        
        // Each replaceAll swaps every occurrence of one ${...} placeholder; quoteReplacement stops
        // a '$' or '\' inside a value from being read as a group reference, so a text such as
        // "cost $5" is inserted literally instead of throwing.
        String body = config.body;
        AlarmDescriptor descriptor = signal.getDescriptor();
        body = body.replaceAll("\\$\\{alarm.name\\}", Matcher.quoteReplacement(descriptor.getFriendlyName(null)) );
        // Uses the state passed in by dispatchAlarm, which may be the pre-offline state rather
        // than the signal's own previous state.
        body = body.replaceAll("\\$\\{alarm.previousState\\}", Matcher.quoteReplacement(GSMServer.getAlarmStateName(oldState)) );
        body = body.replaceAll("\\$\\{alarm.currentState\\}", Matcher.quoteReplacement(GSMServer.getAlarmStateName(signal.getState())));
        body = body.replaceAll("\\$\\{alarm.device.type\\}", Matcher.quoteReplacement(descriptor.getDeviceClass()));
        body = body.replaceAll("\\$\\{alarm.uri\\}", Matcher.quoteReplacement(String.valueOf(descriptor.getURI())));
        // The timestamp is taken as epoch milliseconds and printed in Date's default format and
        // time zone.
        body = body.replaceAll("\\$\\{alarm.datetime\\}", Matcher.quoteReplacement(new Date(signal.getTimestamp()).toString()));
        body = body.replaceAll("\\$\\{alarm.timecode\\}", Matcher.quoteReplacement(LogViewerUtil.parseTimecode(signal.getTimecode())));
        // String.valueOf turns a null text or principal into the word "null" instead of failing.
        body = body.replaceAll("\\$\\{alarm.text\\}", Matcher.quoteReplacement(String.valueOf(signal.getText())));
        body = body.replaceAll("\\$\\{alarm.user\\}", Matcher.quoteReplacement(String.valueOf(signal.getPrincipal())));

        // device metadata
        try {
            // A null result is allowed; every device placeholder is then replaced with an empty
            // string.
            DeviceInfo deviceInfo = getMetadata(descriptor);
            String label = null;
            String shortLabel = null;
            String comments = null;
            String sourceID = null;
            String frame = null;
            String slot = null;

            if (deviceInfo != null) {
                label = deviceInfo.getLabel();
                shortLabel = deviceInfo.getShortLabel();
                comments = deviceInfo.getComments();
                sourceID = deviceInfo.getSource();
                frame = deviceInfo.getFrame();
                slot = deviceInfo.getSlot();
            }

            // If the metadata query throws, this block is skipped and the ${device.*} placeholders
            // stay in the body as written.
            body = body.replaceAll("\\$\\{device.label\\}", label != null ? Matcher.quoteReplacement(deviceInfo.getLabel()) : "");
            body = body.replaceAll("\\$\\{device.shortLabel\\}", shortLabel != null ? Matcher.quoteReplacement(deviceInfo.getShortLabel()) : "");
            body = body.replaceAll("\\$\\{device.comments\\}", comments != null ? Matcher.quoteReplacement(deviceInfo.getComments()) : "");
            body = body.replaceAll("\\$\\{device.sourceID\\}", sourceID != null ? Matcher.quoteReplacement(deviceInfo.getSource()) : "");
            body = body.replaceAll("\\$\\{device.frame\\}", frame != null ? Matcher.quoteReplacement(deviceInfo.getFrame()) : "");
            body = body.replaceAll("\\$\\{device.slot\\}", slot != null ? Matcher.quoteReplacement(deviceInfo.getSlot()) : "");
            
        } catch (RemoteException xcpt) {
            log.warn("fillInBody - could not get metadata, skipping", xcpt);
        }
        
        return body;        
    }
	
	
	/**
	 * Called when an alarm change is detected
	 */
	public void dispatchAlarm( Alarm signal ) {

		// The transition is judged from the signal's previous state by default.
		byte oldState = signal.getPreviousState();
		byte newState = signal.getState();

		byte preOfflineState = signal.getPreOfflineState();
		// A non-zero pre-offline state replaces it, so an alarm returning from offline is compared
		// with the state it had before it went offline.
		if(preOfflineState != 0){
		    oldState = preOfflineState;
		}

		// We ignore any operation mode alarms
		//
		if (OpMode.modePart(signal.getCurrentStates()) != 0 ) {
			if (log.isDebugEnabled()) {
				log.debug("dispatchAlarm - ignoring operational mode alarm " + signal);
			}
			// Operational mode alarms produce neither an e-mail nor an action event.
			return;
		}

		// The state check reads one config snapshot even if applyConfig swaps config meanwhile;
		// fillInBody and send still read the fields directly.
		final SMTPPluginUIFactory.Config cfg = config; // thread-safety

		// For example, with previousState {2} and nextState {3}, a move from 2 to 3 sends mail,
		// while 3 to 2 or 2 to 2 does not; the bytes are boxed to match the Integers stored by
		// init.
		if ((oldState != newState) && 
				cfg.previousState.contains(new Integer(oldState)) && 
				cfg.nextState.contains(new Integer(newState))) {

		    String body = fillInBody(signal, oldState);
            if (log.isDebugEnabled()) {
                log.debug("dispatchAlarm - sending e-mail for " + signal);
            }

			// send catches and logs its own failures, so the action event below is recorded even
			// when the mail could not be delivered.
			send(body);

			// Log the e-mail alarm:
			//
			final URI uri = URI.create("smtp://event");
			final String name = "SMTP Event";
			final String text = "An e-mail action has been triggered by " + signal.getDescriptor().getURI();
			gsm.addActionEvent(signal, uri, name, text);
		}

	}

    private DeviceInfo getMetadata(AlarmDescriptor descriptor) throws RemoteException {
        DeviceInfo deviceInfo = null;
        // An alarm with no device URI yields null without querying anything.
        URI devUri = descriptor.getDeviceURI();
        if (devUri != null) {
            
            MetaDataQuery metadataQuery = new MetaDataQuery();
            metadataQuery.setUris( new String[] { devUri.toString()});
            
            // Device metadata is obtained by sending a metadata query to the log plugin as a
            // configuration request.
            PluginHandle logPluginHandle = GSMAggregator.getInstance().getLogPluginHandle(gsm, null);
        
            QueryResult result = (QueryResult) gsm.getPluginConfiguration(logPluginHandle, metadataQuery);
            if (result != null) {
                // An exception carried in the result is logged and the method returns null rather
                // than throwing.
                if (result.hasException()) {
                    log.error("getMetadata", result.getException());
                } else {
                    Object uniqueResult = result.getUniqueResult();
                    // Only a DeviceInfo unique result is used; any other type also gives null.
                    if (uniqueResult != null && uniqueResult instanceof DeviceInfo) {
                        deviceInfo = (DeviceInfo) uniqueResult;
                    }
                }
            }
        }
        return deviceInfo;
    }


	/**
	 * Creates and sends an e-mail message with the given body using 
	 * the current (as per last plugin configuration) parameters.
	 * @param body
	 */
	public void send(String body) {
		if (log.isDebugEnabled()) {
			log.debug("send - Using current parameters.");
		}
		// Uses the plugin-wide parameters rebuilt by applyConfig.
		send(currentParameters, body);
	}

    /**
     * Creates and sends an e-mail message from the given parameters.
     * @param smtpServer
     * @param to
     * @param from
     * @param subject
     * @param body
     * @param username
     * @param password
     */
    public static void send(String smtpServer, String to, String from, 
                            String subject, String body,
                            String username, String password) {
		if (log.isDebugEnabled()) {
			log.debug("send - server=" + smtpServer +
					", username="+ username + 
					", from=" + from +
					", to=" + to +
					", subject=" + subject);
		}
		
		// The static variant builds its own parameters, so it never touches the plugin's
		// configuration; blank values are replaced with the defaults by initialize.
		MailParameters params = new MailParameters();
		params.initialize(from, to, subject, smtpServer, username, password);
		send( params, body );
	}
    
    /**
     * Creates and sends an e-mail message.
     */
    private static void send( MailParameters params, String body ) {
        try {
    		if (log.isDebugEnabled()) {
    			log.debug("send - Parameters: " + params + "\n" + body);
    		}
    
    		String to = params.to;
    		String from = params.from;
    		String subject = params.subject;
    		String username = params.username;
    		String password = params.password;
            String host = params.host;
    
    		// A new session is built from the parameters' settings and authenticator on each send.
    		Session session = params.getSession();
    		      
            // create the message...
            // 
            Message msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress(from));
            // Non-strict parsing accepts a comma-separated list, so "a@x, b@y" becomes two TO
            // recipients.
            msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, false));
            msg.setSubject(subject);
            msg.setText(body);
            msg.setHeader( "X-Mailer", "Miranda iControl GSM Server");
            msg.setSentDate( new Date());
            
            // ... and send
            //
            Transport tr = session.getTransport("smtp");
            try {
                // saveChanges brings the message headers up to date before it is transmitted.
                msg.saveChanges();      // don't forget this!
                // Only the host and credentials are passed; the port comes from the mail.smtp.port
                // entry in the session properties.
                tr.connect(host, username, password);
                tr.sendMessage(msg, msg.getAllRecipients());
            }
            finally {
                // Closing in finally releases the connection even when sending throws.
                tr.close();
            }
        }
        catch (Exception ex) {
            // Every failure ends here and is only logged, so callers cannot tell whether the mail
            // went out.
            log.error("send", ex);
        }
    }

    
    private static String filterValue(String value, String def) {
    	// Null, empty or whitespace-only values give the default; "  " returns def.
    	if (value == null || value.trim().length() < 1) {
    		value = def;
    	}
    	return value;
    }

	/**
	 * Retrieve the configuration currently in use by this plugin
	 */
	public Object getConfiguration( Object arg ) {
		// Check if this configuration change is for a connectivity test
		if( "TEST".equals( arg ) ) {
			// Reports the outcome of the last connectivity test, FALSE until one succeeds.
			return smtpOK;
		} else {
			return config;
		}
	}
	

	/**
	 * Receive a configuration to use
	 */
	public synchronized void setConfiguration( Object key, Object configuration) {

		// Check if this configuration change is for a connectivity test
		if( "TEST".equals( key ) ) {
			// Reset first so a failed or aborted test leaves FALSE behind.
			smtpOK = Boolean.FALSE;
			try {
				// The value must be a server string such as "host" or "host:port"; a wrong type or
				// a non-numeric port ends up in the generic catch below.
				testSMTP( (String)configuration );
				smtpOK = Boolean.TRUE;
			} catch( MessagingException me ) {
				log.warn("setConfiguration - Error communicating with SMTP server " + configuration, me);
			} catch( Exception e ) {
				log.warn("setConfiguration - Test failed for SMTP server " + configuration, e);
			}
			return;
		}		
		
		if ("nativeConfig".equals(key)) {
			// Under this key the configuration arrives wrapped by the Rhino scripting layer and is
			// unwrapped to the Java object before the type check.
			configuration = ((NativeJavaObject)configuration).unwrap();
		}

		if(configuration != null) {
            // A configuration of any other type is rejected and the current one stays in force.
            if (!(configuration instanceof SMTPPluginUIFactory.Config)) {
                log.error("setConfiguration - wrong config type");
                return;
            }
        
            applyConfig(configuration);
        } else {
            log.error("setConfiguration - called with NULL configuration");
        }
	}

    
    /**
     * Synchronized on the plugin, the same monitor as setConfiguration, so two configuration
     * changes cannot interleave.
     */
    private synchronized void applyConfig(Object configuration) {
        AlarmConfigurationChange change = null;
        if( config != null ) {
        	// Removed alarms are deactivated before config is replaced, while the old array is
        	// still at hand.
        	change = new AlarmConfigurationChange( config.alarms, ((SMTPPluginUIFactory.Config)configuration).alarms);
        	if( change.canDeactivate() )
        		gsm.deactivateAlarms( this, change.getAlarmsToRemove());
        }         
       	// The cast relies on callers passing a Config: setConfiguration checks the type and init
       	// builds one.
       	config = (SMTPPluginUIFactory.Config) configuration;
        
    	// Rebuilds the shared mail parameters in place from the new settings.
    	currentParameters.initialize(config.sender, config.recipients, config.subject, 
    			config.smtpServer, config.username, config.password);
        
        // With an earlier config only the added alarms are activated; on a first configuration the
        // whole set is activated.
        if( change != null ) {
        	if( change.canActivate() )
        		gsm.activateAlarms( this, change.getAlarmsToAdd(), null);        	
        } else {
    		gsm.activateAlarms( this, config.alarms, null);        	
        }
        // Asks the server to persist the new configuration.
        gsm.requestSave( this );		// please save it now!
    }

    
	/**
	 * Test communication parameters with the 'smtpServer'
	 */
	public void testSMTP( String smtpServer ) 
	throws MessagingException 
	{
		// Splits "host:port" the same way as the mail parameters; a missing port gives the
		// default, and a non-numeric one makes parseInt throw NumberFormatException.
		String host = MailParameters.getSmtpHost(smtpServer);
		int port = Integer.parseInt(MailParameters.getSmtpPort(smtpServer));
		
		// A successful connect with no credentials counts as a passed test; no message is sent.
		Session mailSession = Session.getDefaultInstance(new Properties());
		Transport mailTransport = mailSession.getTransport("smtp");
		mailTransport.connect( host, port, null, null);
	}    
	
	
	private static class MailParameters {
	    
	    /**
	     * JVM system properties act as defaults for keys not set here, while put and remove change
	     * only this object.
	     */
	    private final Properties mailSettings =  new Properties(System.getProperties());
	
	    private String host;
		private String port;
		private String from;
		private String to;
		private String subject;
		private String username;
		private String password;
		
		/**
		 * Stays null when no username is given, so the session is built without an authenticator.
		 */
		private Authenticator authHandler;

		public void initialize(String sender, String recipients, 
				String subject, String smtpServer,
				String username, String password) {
			// Blank or null values are replaced with the UI factory defaults.
			this.from = filterValue(sender, SMTPPluginUIFactory.DEFAULT_FROM);
			this.to = filterValue(recipients, SMTPPluginUIFactory.DEFAULT_TO);
			this.subject = filterValue(subject, SMTPPluginUIFactory.DEFAULT_SUBJECT);
			updateSmtpServer(filterValue(smtpServer, SMTPPluginUIFactory.DEFAULT_SMTP_SERVER));
			// Must run before updateMailSettings, which reads username to decide the auth flag.
			setAuthentication(username, password);
			updateMailSettings();
		}
		
		/**
		 * Stores the credentials and creates an authentication handler
		 * when a username is given.
		 */
		public void setAuthentication(String username, String password) {
			this.username = username;
			this.password = password;
			// Only the username decides this; a null password is passed on as it is.
			if (isAuthenticationRequired()) {
				authHandler = getAuthenticator(username, password);
				if (log.isInfoEnabled()) {
					log.info("setAuthentication - Required: " + username);
				}
			} else {
				if (log.isInfoEnabled()) {
					log.info("setAuthentication - None.");
				}
			}
		}
		
		private static Authenticator getAuthenticator(final String username, final String password) {
			if (StringUtils.isEmpty(username)) {
				if (log.isDebugEnabled()) {
					log.debug("getAuthenticator - Authentication disabled.");
				}
				return null;
			}
			if (log.isDebugEnabled()) {
				log.debug("getAuthenticator - Creating authentication handler with user: " + username);
			}
			// The session calls this to obtain the captured credentials when the server asks for
			// authentication.
			return new Authenticator() {
	    	      protected PasswordAuthentication getPasswordAuthentication() {
	    	         return new PasswordAuthentication(username, password);
	    	      }
	    	};
		}
		
		public boolean isAuthenticationRequired() {
			// True for any non-empty username, whether or not a password is set.
			return !StringUtils.isEmpty(username);
		}
		
		public Properties updateMailSettings() {
	        Properties props = mailSettings;
	        return configureMailSettings(props);
	    }
		
		public Session getSession() {
			// A new session on each call, with JavaMail debug output following the logger's debug
			// level.
			Session session = Session.getInstance(mailSettings, authHandler);
			session.setDebug(log.isDebugEnabled());
			return session;
		}
    
		/**
		 * Configure basic properties. SMTP auth and host/port only.
		 */
		public Properties configureMailSettings(Properties props) {
	        props.put( HOST_KEY, host );
	        props.put( PORT_KEY, port );
	        if (isAuthenticationRequired()) {
		        props.put(AUTH_KEY, "true");
	        } else {
	        	// The settings object is reused, so the auth flag has to be removed explicitly
	        	// when a new configuration drops the username.
	        	props.remove(AUTH_KEY);
	        }
	        return props;
	    }
	
		/**
	     * Turns a host and port in the form (*.*.*.*[:port]) into a host and
	     * port. If no port is given, we use the default.
	     */
	    private void updateSmtpServer( String smtpServer ) {
	    	host = getSmtpHost(smtpServer);
	        port = getSmtpPort(smtpServer);
	    }
	
	    public static String getSmtpHost(String smtpServer) {
	    	// substringBefore returns the whole string when there is no colon.
	    	return StringUtils.substringBefore(smtpServer, ":");
	    }
	    
	    public static String getSmtpPort(String smtpServer) {
	    	// substringAfter returns "" when there is no colon, which falls through to the default
	    	// port below.
	    	String port = StringUtils.substringAfter(smtpServer, ":");
	    	if (StringUtils.trimToNull(port) == null) {
	    		port = String.valueOf( DEFAULT_SMTP_PORT);
	    	}
	    	return port;
	    }
		
		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// The password is left out of this text, which send writes to the debug log.
			return "MailParameters: host=" + host + ", port=" +port + ", username=" + username +
			", from=" + from +
			", to=" + to +
			", subject=" + subject;
		}
		
	}

}
