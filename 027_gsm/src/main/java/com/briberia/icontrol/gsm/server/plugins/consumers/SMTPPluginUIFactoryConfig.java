/*
 * Serializable email-notification settings: sender, recipients, SMTP server, credentials, and a
 * subject and body with defaults. previousState and nextState are raw Vectors that start null.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.io.Serializable;
import java.util.Vector;

public class SMTPPluginUIFactoryConfig implements Serializable {

	private static final long serialVersionUID = 215869524459170310L;
	public Vector previousState;
	public AlarmDescriptor[] alarms;
	public Vector nextState;
	public String sender;
	public String recipients;
	public String subject = "iControl alarm notification";
	public String smtpServer;
	/**
	 * The default body holds ${alarm.…} tokens, which stay unexpanded in this object.
	 */
	public String body =
		"This is to notify you that the following alarm, which you are interested in, has just met your conditions for email notification:\n\n" +
		"Alarm name:       ${alarm.name}\n" +
		"Previous state:   ${alarm.previousState}\n" +
		"New state:        ${alarm.currentState}\n" +
		"Device class:     ${alarm.device.type}\n" + 
		"Alarm identifier: ${alarm.uri}\n" +
		"Timestamp:        ${alarm.datetime}\n";
	public String username;
	public String password;
}
