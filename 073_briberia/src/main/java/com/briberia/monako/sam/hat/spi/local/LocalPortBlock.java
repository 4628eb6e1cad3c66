package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.PortConnectorTypeEnum;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.InnerBlock;
import com.briberia.monako.sam.hat.InvalidConnectorTypeException;
import com.briberia.monako.sam.hat.InvalidSelfConnectionException;
import com.briberia.monako.sam.hat.PortBlock;
import com.briberia.monako.sam.hat.PortLink;
import com.briberia.monako.sam.hat.Registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class LocalPortBlock implements a port object owned by a
 * device block from HAT.
 */
public class LocalPortBlock extends AbstractBlock implements PortBlock
{
	
	/**
	 * The list of all links connected to this port.
	 */
	private List<PortLink>				links = new ArrayList<PortLink>();

	/**
	 * Map of inner entity blocks held by port, keyed by their URI.
	 */
	private final Map<URINode, InnerBlock>     entityBlocks = new HashMap<URINode, InnerBlock>();

	/**
	 * Constructor, simply chain it to the AbstractBlock constructor.
	 * 
	 * @param thePort The data model of that object
	 * @param theParent The parent HAT block object for that node
	 * @param theRegistry The registry object containing it
	 * 
	 * @see Port
	 * @see DeviceBlock
	 * @see Registry
	 */
	public LocalPortBlock(int theIndex, URINode theURI, Port thePort, DeviceBlock theParent, Registry theRegistry) 
	{
		// The parent is typed DeviceBlock here; getDevice relies on that to cast getParent.
		super(theIndex, theURI, thePort, theParent, theRegistry);
	}
    
	@Override
	public void visit(HATVisitor visitor) {
		visitor.accept(this);	
	}

	/**
	 * Get the data model as a port object.
	 */
	public Port getPort()
	{
		return (Port)getDataGroup();
	}

	/**
	 * Get the connector type object.
	 */
	public PortConnectorTypeEnum getConnectorType()
	{
		return ((Port)getDataGroup()).getConnectorType();
	}

	/**
	 * Add into the map of contained entity blocks a new entry, 
	 * if not <tt>null</tt>, keyed by the block URI.
	 * 
	 * @param theInnerBlock The new instance to attach to that port
	 */
	public void putEntityBlock(InnerBlock theInnerBlock)
	{
		// Null blocks are ignored; a block with a URI already present replaces the earlier one.
		if (theInnerBlock != null)
			entityBlocks.put(theInnerBlock.getURI(), theInnerBlock);
	}

	/**
	 * @see PortBlock#getDevice()
	 */
	@Override
	public DeviceBlock getDevice() {
		return (DeviceBlock)getParent();
	}

	@Override
	public List<PortBlock> getOppositeConnectedPorts() {
		// Always returns a new list, empty rather than null when nothing is connected.
		List<PortBlock>		result = new ArrayList<PortBlock>();
		if (isConnected()) {
			synchronized(links) {
				for (PortLink link : links) {
					// Each link gives at most one opposite port: A when this port is not A,
					// otherwise B when this port is not B. A link with this port on both ends, or
					// whose far end is null, gives none.
					if (!link.isPortA(this) && link.getPortA() != null) {
						result.add(link.getPortA());
					} else if (!link.isPortB(this) && link.getPortB() != null){
						result.add(link.getPortB());
					}
				}
			}
		}
		return result;
	}

	@Override
	public Map getEntityBlocks() {
		// Returns the live map, so changes made by callers affect this port.
		return entityBlocks;
	}

	public List<PortLink> getLinks()
	{
		// Returns the live list; callers that iterate it should hold its lock, as the methods here
		// do.
		return links;
	}

	/**
	 * @see PortBlock#isConnected()
	 */
	public boolean isConnected()
	{
		if (links.isEmpty() == false) return true;
		else return false;	
	}

	/**
	 * @see PortBlock#isConnectedToAnotherDevice()
	 */
	@Override
	public boolean isConnectedToAnotherDevice() {
		// Counts only links whose far end is set, so a port can be connected yet not connected to
		// another device.
		if (getOppositeConnectedPorts().isEmpty() ==false) return true;
		else return false;	
	}

	/**
	 * Add a link to the links collection for that port object, if not
	 * <tt>null</tt> and not already present.
	 * <p/>
	 * Would mean that the port is involved as one the extremity of the link.
	 *  
	 * @param aLink The link object to add to the links collection
	 * 
	 * @exception InvalidConnectorTypeException link port extremity and current port
	 *                                          connectors are not compatible or include
	 *                                          unknown type.
	 * @exception InvalidSelfConnectionException The link already contains the same port object
	 *                                           for link extremity and a port object 
	 *                                           attempts to connect itself.
	 */
	public void addLink(PortLink aLink) throws InvalidConnectorTypeException, InvalidSelfConnectionException
	{
		synchronized(links) {
			// Null and already present links (by equals) are skipped, so connecting twice keeps
			// one entry.
			if(aLink != null && !links.contains(aLink)) {
				links.add(aLink);
			}
		}
	}
	
	/**
	 * Chain attribute setting to the link object.
	 * <p/>
	 * It assumes that the port to connect is either the A or B side 
	 * of the link, and adds this link to its internal collection.
	 * 
	 * @param aLink The link object to connect
	 * @param endTag The position of that port inside the link object, either 'A'
	 *                or 'B': a switch is made on this string value.
	 * 
	 * @exception InvalidConnectorTypeException link port extremity and current port
	 *                                          connectors are not compatible or include
	 *                                          unknown type.
	 * @exception InvalidSelfConnectionException The link already contains the same port object
	 *                                           for link extremity and a port object 
	 *                                           attempts to connect itself.
	 * @exception IllegalArgumentException The end tag is not 'A' nor 'B'.
	 */
	public void connect(PortLink aLink, String endTag) throws InvalidConnectorTypeException, InvalidSelfConnectionException
	{
		// Check that the end tag is provided and is A or B
		if (aLink != null){
			// With assertions off, a null tag fails below with NullPointerException instead.
			assert endTag != null : "Missing mandatory end tag value";
			if (endTag.equals("A")) {
				aLink.setPortA(this);
			}
			else if (endTag.equals("B")) {
				aLink.setPortB(this);
			}
			else {
				// An unknown tag throws before addLink, so the link list stays unchanged.
				throw new IllegalArgumentException("Unknown link tag: " + endTag);
			}
		}
		// A null link reaches here and is ignored by addLink.
		addLink(aLink);
	}

	/**
	 * Remove the link from the registry and from the internal collection.
	 * 
	 * @param aLink The link to disconnect
	 */	
	public void disconnect(PortLink aLink)
	{
		// The registry entry is removed first, outside the lock on links.
		registry.removePortLink(aLink);

		synchronized(links) {
			links.remove(aLink);
		}
	}

	/**
	 * Disconnect all links existing on that port, including from
	 * the opposite ports.
	 */
	public void disconnectAll()
	{
		PortLink[] snapshot;
		synchronized(links) {
			snapshot = links.toArray(new PortLink[links.size()]);
		}
		{
			// Iterates over a copy because disconnect removes from links during the loop; the lock
			// on links is not held while the opposite ports are disconnected.
			for (PortLink link : snapshot) {
				if (!link.isPortA(this) && link.getPortA() != null) {
					// Each far end drops the link from its own list and from the registry, so
					// removePortLink is called once per end.
					link.getPortA().disconnect(link);
				}
				if (!link.isPortB(this) && link.getPortB() != null) {
					link.getPortB().disconnect(link);
				}

				// This port drops the link last, after its opposite ends.
				disconnect(link);
			}
		}
	}
}
