package com.briberia.icontrol.system.impl;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.system.Connection;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Port;
import com.briberia.icontrol.system.PortListener;
import com.briberia.icontrol.system.SystemGraphAnalyser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Abstract class that implements common functionality required by all classes that can represent
 * input or output ports in the icontrol system. 
 *
 */
public abstract class AbstractPort implements Port {
	
	/** A listener list that maintains the listeners of this object. */
	protected EventListenerList listeners = new EventListenerList();

	/** The equipment this port belongs to. */
	protected final Equipment equipment;

	/** The unique ID of this port. For instance an input or output number. */
	protected final String id;

	/** Connections that this port is involved in. */
	protected List<Connection> connections = new ArrayList<Connection>(1);

	/** The optional user friendly label of this port. */
	protected String label;
	
	/** The optional user friendly aliases of this port. */
	protected String[] aliases;

	/** Indicates whether this port is an internal system port or not. */
	protected boolean internalPort = false;
	
	/**
	 * Creates a new AbstractPort instance.
	 * 
	 * @param equipment the equpment this port belongs to.
	 * @param id the unique ID of this port.
	 */
	public AbstractPort(Equipment equipment, String id) {
		// equipment and id are final and are the only fields used by hashCode and equals. A port's
		// hash therefore cannot change while it sits in a HashSet.
		this.equipment = equipment;
		this.id = id;
	}

	/**
	 * Gets the equipment this port belongs to.
	 * 
	 * @return the equipment this port belongs to.
	 */
	public Equipment getEquipment() {
		return equipment;
	}

	/**
	 * Gets the unique ID for this port.
	 * 
	 * @return the unique ID for this port.
	 */
	public String getID() {
		return id;
	}
	
	/**
	 * Indicates whether this port is an internal system port or not.
	 * 
	 * @return true if this is an internal system port. False otherwise.
	 */
	public boolean isInternalPort() {
		return internalPort;
	}

	/**
	 * Sets whether this port is an internal system port or not. 
	 * 
	 * @param internalPort the flag that indicates this is an internal system port.
	 */
	public void setInternalPort(boolean internalPort) {
		this.internalPort = internalPort;
	}

	/**
	 * Sets a user friendly label on this port.
	 * @param newLabel the user friendly label of this port. Potentially <b>null</b> if no 
	 * label is present.
	 */
	public void setLabel(String newLabel) {
		// The old value is captured before the overwrite so the event can carry both. A null label
		// is allowed on either side.
		String oldLabel = label;
		this.label = newLabel;
		sendLabelChangedEvent(oldLabel, newLabel);
	}
	
	/**
	 * Gets the optional user friendly label for this port.
	 * @return the user friendly label for this port. Potentially <b>null</b> if no label is set.
	 */
	public String getLabel() {
		return label;
	}	
	
	/**
	 * Gets the user friendly aliases of this port.
	 * @return the aliases for this port. Returns <b>null</b> if no aliases are set.
	 */
	public String[] getAliases() {
		return aliases;
	}

	/**
	 * Sets the optional user friendly aliases of this port. 
	 * 
	 * @param newAliases new aliases
	 */
	public void setAliases(String[] newAliases) {
		// newAliases must be non-null. The array is allocated on the first call and grown when a
		// later call brings more aliases. Later calls otherwise reuse the existing array, and
		// entries beyond newAliases.length keep their previous values.
		if (aliases == null) {
			aliases = new String[newAliases.length];
		} else if (aliases.length < newAliases.length) {
			aliases = Arrays.copyOf(aliases, newAliases.length);
		}
		String[] oldAliases = new String[newAliases.length];
		for (int i=0; i<newAliases.length; i++) {
			// String concatenation turns a null old entry into the text "null". On the first call
			// every old entry is therefore "null", so the old array never holds null elements.
			oldAliases[i] = ""+aliases[i];
			// Writes into the same array that getAliases() hands out, so a caller holding that
			// array sees the new values, unless the array was grown above.
			aliases[i] = newAliases[i];
		}
		// Fires only if at least one position differs between the old and new arrays.
		sendAliasesChangedEvent(oldAliases, newAliases);		
	}	
	
	/**
	 * Gets all the connections that this port is involved in.
	 * 
	 * @return the connections that this port is involved in. 
	 */
	public Connection[] getConnections() {
		// A new array is built on each call, so callers cannot change the internal list through
		// it. With no connections it is empty.
		return connections.toArray(new Connection[connections.size()]);
	}

	/**
	 * Adds a new connection to this port.
	 * 
	 * @param connection the new connection.
	 */
	public void addConnection(Connection connection) {
		// No duplicate check. A connection added twice is listed twice, and one removeConnection
		// call drops only its first occurrence.
		connections.add(connection);
	}

	/**
	 * Removes the specified connection from this port. 
	 * 
	 * @param connection the connection to remove.
	 */
	public void removeConnection(Connection connection) {
		connections.remove(connection);
	}

	/**
	 * Checks if this port is connected to anything.
	 * @return true if this port is connected to something. False otherwise. 
	 */
	public boolean isConnected() {
		return connections.size() > 0;
	}

	/**
	 * Checks if the specified port is connected to this port directly.
	 * @param port the port to check.
	 * @return true if this port is connected to the specified port.
	 */
	public boolean isConnectedTo(Port port) {
		Port[] ports = getConnectedPorts();
		// ArrayUtils.contains compares with equals, so a port matches by equipment and ID, not by
		// identity.
		return ArrayUtils.contains(ports, port);
	}

	/**
	 * Adds a new PortListener.
	 * @param listener the listener to add.
	 */
	public void addPortListener(PortListener listener) {
		listeners.add(PortListener.class, listener);
	}

	/**
	 * Removes the specified listener from this object.
	 * @param listener the listener to remove.
	 */
	public void removePortListener(PortListener listener) {
		listeners.remove(PortListener.class, listener);
	}
	
	/**
	 * Sends labelChangedEvent to subscribed listeners, unless the label did not change.
	 * @param oldLabel the label that's being replaced
	 * @param newLabel the new label
	 */
	public void sendLabelChangedEvent(final String oldLabel, final String newLabel) {
		// StringUtils.equals is null-safe. null to null is no change, while null to a value or a
		// value to null fires.
		if (StringUtils.equals(newLabel, oldLabel)) {
			return;
		}
		listeners.fireEvent(PortListener.class, new EventListenerList.Callback<PortListener>() {
			public void invoke(PortListener listener) {
				listener.labelChanged(AbstractPort.this, oldLabel, newLabel);
			}
		});		
	}
	
	/**
	 * Sends aliases changed event to subscribed listeners, unless the aliases did not change.
	 * @param oldAliases the aliases that are being replaced
	 * @param newAliases the new aliases
	 */
	public void sendAliasesChangedEvent(final String[] oldAliases, final String[] newAliases) {
		// Arrays.equals is null-safe and element-wise. Equal contents in different arrays fire
		// nothing.
		if (Arrays.equals(oldAliases, newAliases)) {
			return;
		}
		listeners.fireEvent(PortListener.class, new EventListenerList.Callback<PortListener>() {
			public void invoke(PortListener listener) {
				listener.aliasesChanged(AbstractPort.this, oldAliases, newAliases);
			}
		});		
	}		

	/**
	 * Sends sourceChangedEvent to subscribed listeners.
	 */
	public void sendSourceChangedEvent() {
			// Fired unconditionally, with no before/after comparison.
			listeners.fireEvent(PortListener.class, new EventListenerList.Callback<PortListener>() {
				public void invoke(PortListener listener) {
					listener.sourceChanged(AbstractPort.this);
				}
			});
	}
	/**
	 * Sends lock changed event to subscribed listeners.
	 */
	public synchronized void sendLockChangedEvent(final boolean portLocked) {
		// Synchronized on the port, so lock, text, source-group and dest-group events on one port
		// never fire concurrently. The label, alias and source events are not synchronized.
		listeners.fireEvent(PortListener.class, new EventListenerList.Callback<PortListener>() {
			public void invoke(PortListener listener) {
				listener.lockStateChanged(AbstractPort.this, portLocked);
			}
		});
	}
	/**
	 * Sends text message event to subscribed listeners.
	 */
	public synchronized void sendTextMessageEvent(final TextMessageCommand command) {
		listeners.fireEvent(PortListener.class, new EventListenerList.Callback<PortListener>() {
			public void invoke(PortListener listener) {
				listener.textMessageChanged(AbstractPort.this, command);
			}
		});
	}
	
	/**
	 * Sends sourceGroupChangedEvent to subscribed listeners.
	 * @param newSrcGroup the source group
	 * @param commandType the type of command that caused the change.
	 */
	public synchronized void sendSrcGroupChangedEvent(final SrcGroup newSrcGroup, final int commandType) {
		listeners.fireEvent(PortListener.class, new EventListenerList.Callback<PortListener>() {
			public void invoke(PortListener listener) {
				listener.sourceGroupChanged(AbstractPort.this, newSrcGroup, commandType);
			}
		});
	}
	
	/**
	 * Sends destGroupChangedEvent to subscribed listeners.
	 * @param newDestGroup the new dest group 
	 * @param commandType the type of command that caused the change.
	 */
	public synchronized void sendDestGroupChangedEvent(final DestGroup newDestGroup, final int commandType) {
		listeners.fireEvent(PortListener.class, new EventListenerList.Callback<PortListener>() {
			public void invoke(PortListener listener) {
				listener.destGroupChanged(AbstractPort.this, newDestGroup, commandType);
			}
		});		
	}	


	/**
	 * Propagates source change from this port to all other ports that are affected.
	 */
	public void propagateSourceChangedEvent() {
		SystemGraphAnalyser.propagateSourceChangedEvent(this);
	}

	/**
	 * Propagates text message to all other ports that are affected.
	 */
	public void propagateTextMessageEvent(TextMessageCommand message) {
		SystemGraphAnalyser.propagateTextMessageEvent(this, message);
	}

	/**
	 * A hashcode implementation. Ports are identified by the equipment they belong
	 * to as well as their unique ID.
	 */
	public int hashCode() {
		// Hashes the same two fields that equals compares, so ports that are equal always hash
		// alike.
		return new HashCodeBuilder(23, 47).append(getEquipment()).append(getID()).toHashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Accepts any Port, not only AbstractPort. A null argument fails instanceof and returns
		// false.
		if (!(obj instanceof Port)) {
			return false;
		}
		Port p = (Port) obj;
		// Two ports are equal if their equipment is the same and their IDs are the same.
		return p.getEquipment().equals(getEquipment()) && p.getID().equals(getID());
	}
	
	public String toString() {
		return getFriendlyName();
	}

}
