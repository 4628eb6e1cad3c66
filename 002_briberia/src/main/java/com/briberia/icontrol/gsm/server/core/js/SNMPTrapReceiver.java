/*
 * Exposes an SNMP trap listener to Rhino scripts and hands each received trap to the script's
 * onTrap function. The constructor registers a listener and starts listening on the port. Each
 * trap is wrapped in an SNMPTrapEvent whose properties read straight from the library event.
 * Property setters configure community checks, the SNMP version and v3 credentials on the
 * receiver. jsFunction_startSnmpV3 then creates the v3 user entry from a configured or discovered
 * engine ID, and destroy stops the receiver and releases it.
 */
package com.briberia.icontrol.gsm.server.core.js;

import com.adventnet.snmp.beans.SnmpTrapReceiver;
import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.beans.TrapListener;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpEngineTable;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.briberia.icontrol.scripting.js.Destroyable;
import com.briberia.icontrol.scripting.js.JSUtils;
import com.briberia.icontrol.scripting.js.Master;

import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class SNMPTrapReceiver extends ScriptableObject implements Destroyable {

	/**
	 * Script view of one received trap; setEvent must be called before any getter runs, since
	 * every getter reads the held TrapEvent.
	 */
	public static class SNMPTrapEvent extends ScriptableObject {
		
		private static final long serialVersionUID = 5765222092591600982L;
		
		private TrapEvent event;

		public void setEvent(TrapEvent event) {
			this.event = event;
		}

		@Override
		public String getClassName() {
			return "SNMPTrapEvent";
		}

		/**
		 * Defines the generic trap type codes on both the constructor and its prototype, so
		 * scripts can write SNMPTrapEvent.linkDown or event.linkDown; the class must already be
		 * defined in ctorScope for getClassPrototype to find the prototype. The values are the
		 * ones jsGet_trapType returns, and 6 is the case jsGet_trapOID treats as enterprise
		 * specific.
		 */
		public static void defineConstants(ScriptableObject ctorScope) {
			int attr = ScriptableObject.PERMANENT | ScriptableObject.READONLY | ScriptableObject.DONTENUM;
			for (int i = 0; i < 2; i++) {
				ScriptableObject scope = (i == 0 ? ctorScope : (ScriptableObject) ScriptableObject.getClassPrototype(ctorScope, "SNMPTrapEvent"));
				scope.defineProperty("coldStart", new Integer(0), attr);
				scope.defineProperty("warmStart", new Integer(1), attr);
				scope.defineProperty("linkDown", new Integer(2), attr);
				scope.defineProperty("linkUp", new Integer(3), attr);
				scope.defineProperty("authenticationFailure", new Integer(4), attr);
				scope.defineProperty("egpNeighbourLoss", new Integer(5), attr);
				scope.defineProperty("enterpriseSpecific", new Integer(6), attr);
			}
		}
		
		public String jsGet_agentAddress() {
			return event.getAgentAddress();
		}

		public String jsGet_community() {
			return event.getCommunity();
		}

		public String jsGet_enterprise() {
			SnmpOID oid = event.getTrapPDU().getEnterprise();
			if (oid == null) {
				return null;
			} else {
				return oid.toString();
			}
		}

		public long jsGet_upTime() {
			return event.getUpTime();
		}

		public String jsGet_remoteHost() {
			return event.getRemoteHost();
		}

		public int jsGet_remotePort() {
			return event.getRemotePort();
		}

		public int jsGet_specificType() {
			return event.getSpecificType();
		}

		public int jsGet_trapType() {
			return event.getTrapType();
		}
		
		/**
		 * Returns a read-only view over the trap's variable bindings that reads them from the
		 * event on every access instead of caching them. Names are OID strings, indexes go through
		 * event.getVariable, and put, delete and parent-scope changes are ignored.
		 */
		public Scriptable jsGet_variables() {
			return new Scriptable() {

				private Scriptable prototype;

				@Override
				public String getClassName() {
					return "SNMPVarBindArray";
				}

				@Override
				public Object get(String name, Scriptable start) {
					@SuppressWarnings("unchecked")
					List<SnmpVarBind> bindings = (List<SnmpVarBind>) event.getTrapPDU().getVariableBindings();
					// Scans from the last binding backwards, so if one OID appears twice the later
					// binding's value is returned, converted to a String.
					for (int i = bindings.size() - 1; i >= 0; i--) {
						SnmpVarBind binding = bindings.get(i);
						if (binding.getObjectID().equals(new SnmpOID(name))) {
							return String.valueOf(binding.getVariable().getVarObject());
						}
					}
					return NOT_FOUND;
				}

				@Override
				public Object get(int index, Scriptable start) {
					return event.getVariable(index);
				}

				@Override
				public boolean has(String name, Scriptable start) {
					return get(name, start) != NOT_FOUND;
				}

				@Override
				public boolean has(int index, Scriptable start) {
					return event.getTrapPDU().getVariableBindings().size() > index;
				}

				@Override
				public void put(String name, Scriptable start, Object value) {
					// ignore
				}

				@Override
				public void put(int index, Scriptable start, Object value) {
					// ignore
				}

				@Override
				public void delete(String name) {
					// ignore
				}

				@Override
				public void delete(int index) {
					// ignore
				}

				@Override
				public Scriptable getPrototype() {
					return prototype;
				}

				@Override
				public void setPrototype(Scriptable prototype) {
					this.prototype = prototype;
				}

				@Override
				public Scriptable getParentScope() {
					return null;
				}

				@Override
				public void setParentScope(Scriptable parent) {
					// ignore
				}

				@Override
				public Object[] getIds() {
					@SuppressWarnings("unchecked")
					List<SnmpVarBind> bindings = (List<SnmpVarBind>) event.getTrapPDU().getVariableBindings();
					Object[] value = new Object[bindings.size()];
					for (int i = value.length - 1; i >= 0; i--) {
						SnmpVarBind binding = bindings.get(i);
						value[i] = binding.getObjectID().toString();
					}
					return value;
				}

				@Override
				public Object getDefaultValue(Class<?> hint) {
					return null;
				}

				@Override
				public boolean hasInstance(Scriptable instance) {
					return false;
				}
				
			};
		}

		public int jsGet_version() {
			return event.getVersion();
		}

		/**
		 * Builds an SNMPv2-style trap OID even for v1 traps that carry none. Enterprise-specific
		 * traps become the enterprise OID plus ".0." and the specific type, so a specific type of
		 * 7 gives "<enterprise>.0.7". Generic types map into the standard snmpTraps subtree at
		 * type+1, so linkDown (2) gives ".1.3.6.1.6.3.1.1.5.3".
		 */
		public String jsGet_trapOID() {
			SnmpPDU pdu = event.getTrapPDU();
			if (pdu == null) {
				return null;
			}
			SnmpOID oid = pdu.getTrapOID();
			if (oid == null) {
				// enterprise specific trap
				if (event.getTrapType() == 6) {
					return pdu.getEnterprise() + ".0." + pdu.getSpecificType();
				} else {
					return ".1.3.6.1.6.3.1.1.5." + (event.getTrapType() + 1);
				}
			}
			return oid.toString();
		}
		
	}
	
	

	private static final long serialVersionUID = 353058846102209955L;
	private static final Logger log = Logger.getLogger(SNMPTrapReceiver.class);
	
	private SnmpTrapReceiver receiver = new SnmpTrapReceiver();
	private TrapListener trapListener;
	/**
	 * Standard SNMP trap port; jsFunction_start re-applies whatever value this holds.
	 */
	private int port = 162;
	// Engine ID for the SNMPv3 user entry; discovered from the remote host when not set
	private String snmpEngineID = "";

	@Override
	public String getClassName() {
		return "SNMPTrapReceiver";
	}
	
	/**
	 * Registers this object with JSUtils as a slave, so it is tied to destroy() through the
	 * Destroyable interface.
	 */
	public SNMPTrapReceiver() {
		super();
		JSUtils.addSlave(this);
	}
	
	
	@Override
	public void destroy() {
		jsFunction_stop();
		receiver.removeTrapListener(trapListener);
		receiver.releaseResources();
	}

	
	
	public void jsConstructor() throws SnmpException {
		// Captures the master current at construction, because traps arrive later on a library
		// thread where the creating script's master would not otherwise be current.
		final Master master = JSUtils.getCurrentMaster();
		trapListener = new TrapListener() {

			@Override
			public void receivedTrap(TrapEvent event) {
				if (log.isDebugEnabled()) {
					log.info("receivedTrap - this=" + SNMPTrapReceiver.this + "; event=" + event);
				}
				
				try {
				// Each callback needs its own Context.enter, paired with the exit in the finally
				// block, since the library thread has no Rhino context of its own.
				Context cx = Context.enter();
				// Find the handler
				Object functionObject = get("onTrap", SNMPTrapReceiver.this);
				if (functionObject instanceof Function) {
					Function func = (Function) functionObject;

					try {
						JSUtils.pushMaster(master);
						// newObject resolves "SNMPTrapEvent" through this object's scope, so that
						// class must be defined there before a trap arrives.
						SNMPTrapEvent trapEvent = (SNMPTrapEvent) cx.newObject(SNMPTrapReceiver.this, "SNMPTrapEvent");
						trapEvent.setEvent(event);
						func.call(cx, SNMPTrapReceiver.this, SNMPTrapReceiver.this, new Object[] { trapEvent });
					} finally {
						JSUtils.popMaster();
					}
				} else {
					if (log.isDebugEnabled()) {
						log.debug("SNMPTrapReceiver.<TrapListener>.receivedTrap - onTrap is a " + functionObject);
					}
				}
				} catch (Throwable t) {
					log.error("SNMPTrapReceiver.<TrapListener>.receivedTrap", t);
				} finally {
					Context.exit();
				}
			}

		};
		receiver.addTrapListener(trapListener);
		jsFunction_start();
	}
	
	public void jsSet_debug(boolean debug) {
		receiver.setDebug(debug);
	}

	public String jsGet_community() {
		return receiver.getCommunity();
	}
	
	public void jsSet_community(String community) {
		receiver.setCommunity(community);
	}

	public boolean jsGet_communityEnabled() {
		return receiver.isCommunityAuthEnabled();
	}
	
	
	public void jsSet_communityEnabled(boolean enabled) {
		receiver.setCommunityAuthEnable(enabled);
	}
	
	/**
	 * Stores the port before calling the receiver, so jsGet_port reports the new value even if the
	 * receiver then throws; setting the port is also what starts listening.
	 */
	public void jsSet_port(int port) throws SnmpException {
		this.port = port;
		receiver.setPortWithExceptionMsg(port);
	}
	
	public int jsGet_port() {
		return this.port;
	}
	
	public void jsFunction_stop() {
		receiver.stop();
	}
	
	public void jsFunction_start() throws SnmpException {
		jsSet_port(port);
	}
	
	public void jsFunction_destroy() {
		destroy();
	}
	
	public void jsSet_trapAuthEnable(Boolean flag) {
		receiver.setTrapAuthEnable(flag);
	}
	
	public String jsGet_version() {
		// Maps receiver codes 0, 1 and 3 to "v1", "v2c" and "v3"; any other code returns "" and is
		// logged.
		int v = receiver.getSnmpVersion();
		String version = "";
		if(v == 0)
			version = "v1";
		else if(v == 1)
			version = "v2c";
		else if(v == 3)
			version = "v3";
		else
			log.info("Invalid Version number: " + v);
		return version;
	}
	
	/**
	 * Unrecognised strings are logged and fall back to code 0 (v1); the argument must not be null.
	 */
	public void jsSet_version(String version) {
		log.info("jsSet_version: " + version);
		int v = 0;
		if(version.equals("v1"))
			v = 0;
		else if(version.equals("v2c"))
			v = 1;
		else if(version.equals("v3"))
			v = 3;
		else
			log.info("Invalid Version number: " + version);
		receiver.setSnmpVersion(v);
	}
	
	public void jsSet_userName(String name) {
		receiver.setPrincipal(name);
	}
	
	public String jsGet_userName() {
		return receiver.getPrincipal();
	}
	
	public void jsSet_privPassword(String pwd) {
		receiver.setPrivPassword(pwd);
	}
	
	public String jsGet_privPassword() {
		return receiver.getPrivPassword();
	}
	
	public void jsSet_authPassword(String pwd) {
		receiver.setAuthPassword(pwd);
	}
	
	public String jsGet_authPassword() {
		return receiver.getAuthPassword();
	}
	
	// currently we only support MD5 and SHA auth protocols
	public void jsSet_authProtocol(String protocol) {
		if(protocol.equals("SHA"))
			receiver.setAuthProtocol(22);
		else if(protocol.equals("MD5"))
			receiver.setAuthProtocol(21);
		else
			receiver.setAuthProtocol(20);
	}
	
	/**
	 * Mirrors jsSet_authProtocol's codes, and reports any code other than 21 or 22 as "NONE".
	 */
	public String jsGet_authProtocol() {
		int protocol = receiver.getAuthProtocol();
		String rtn = "";
		if(protocol == 22)
			rtn = "SHA";
		else if(protocol == 21)
			rtn = "MD5";
		else
			rtn = "NONE";
		return rtn;
	}

	/**
	 * Expects a "0x" prefix followed by an even number of hex digits; "0x8000" has length 6,
	 * giving a 2-byte array filled with 0x80 and 0x00.
	 */
	private byte[] gethexValue(String value) {
		byte[] Key = new byte[value.length() / 2 - 1];
		String ss = value.substring(2);
		for (int i = 0; i < ss.length(); i += 2) {
			String str = ss.substring(i, i + 2);
			byte temp = (byte) Integer.parseInt(str, 16);
			Key[i / 2] = temp;
		}
		return Key;
	}
	/* Engine ID used when creating the SNMPv3 user entry */
	public void jsSet_snmpEngineID(String id) {
		snmpEngineID = id;
	}

	/**
	 * A configured engine ID takes priority, but it is used only when it starts with "0x";
	 * otherwise eid stays null, "EID error" is logged and no user entry is made. The security
	 * level starts at 0, becomes 1 when an auth protocol is set, and becomes 3 when a privacy
	 * password is set, whatever the auth protocol.
	 */
	public void jsFunction_startSnmpV3(String remoteHost) {
		byte eid[] = null;
		byte secLevel = 0;
		if(!"".equals(snmpEngineID) && snmpEngineID!= null && !"undefined".equals(snmpEngineID)) {
			log.info("Setting user engineID");
			if(snmpEngineID.startsWith("0x")) {
				eid = gethexValue(snmpEngineID);
			}
		} else {
			if(remoteHost == null || "".equals(remoteHost) || "undefined".equals(remoteHost))  {
				log.error("remote Host addr error: " + remoteHost);
				return;
			}
			eid = snmpDiscoverEngineID(remoteHost);  // discover the engine ID from the remote host
		}
		if(jsGet_authProtocol() != "NONE")
				secLevel = 1;
		if(!"".equals(jsGet_privPassword()) && jsGet_privPassword() != null)
				secLevel = 3;
		if(eid != null)
			receiver.createUserEntry(eid, secLevel);
		else log.error("EID error");
	}

	/**
	 * Uses a fresh SnmpAPI with an engine entry for the host on agent port 161. Any SnmpException
	 * or SQLException is logged and null is returned, which the caller reports as an EID error.
	 */
	private byte[] snmpDiscoverEngineID(final String addr) {
		log.info("Start Agent discovery on " + addr);
        byte[] eid = null;
        SnmpAPI api = null;
        SnmpEngineEntry snmpEntry = new SnmpEngineEntry(addr, 161);
        api = new SnmpAPI();
        SnmpEngineTable engineTable = api.getSnmpEngine();
        SnmpSession session = new SnmpSession(api);
        engineTable.addEntry(snmpEntry);
        try {
            session.open();
            eid = snmpEntry.discoverSnmpEngineID(session);
            session.close();
            api.close();
        } 
        catch (SnmpException sne) {
        	 log.info("SNMP exception: " +sne.getMessage());
        	 sne.printStackTrace();
        } catch (SQLException e) {
			e.printStackTrace();
		}
        if(eid == null) log.info("Fail discovery");
		return eid;
	}

   
}
