/*
 * Models a link between two ports that share a connector type, keeping ends A and B in step with
 * each port's own list of links. The two-port constructor checks connector types and rejects self
 * links before wiring both ends. setPortA and setPortB repeat those checks on every change, drop
 * this link from the port being replaced and register it with the new one. The disconnect methods
 * go the other way, asking each port to drop this link and then clearing that end. The connector
 * type is fixed at construction, and every port attached later must match it.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.data.PortConnectorTypeEnum;
import com.briberia.monako.sam.hat.InvalidConnectorTypeException;
import com.briberia.monako.sam.hat.InvalidSelfConnectionException;
import com.briberia.monako.sam.hat.PortBlock;
import com.briberia.monako.sam.hat.PortLink;

public class LocalPortLink implements PortLink {

	private final PortConnectorTypeEnum connectorType;
	private PortBlock portA;
	private PortBlock portB;

	/**
	 * Creates an unattached link with only the connector type set; ports come later through the
	 * setters, which check against this type.
	 */
	public LocalPortLink( final PortConnectorTypeEnum theConnectorType ) {
		assert (theConnectorType != null) : "Missing mandatory connector type argument";
		this.connectorType = theConnectorType;
	}

	public LocalPortLink( final PortBlock thePortA, final PortBlock thePortB )
	throws InvalidConnectorTypeException, InvalidSelfConnectionException {
		// With exactly one non-null port, that port supplies the connector type and fills only its
		// own end. Both null is rejected because no connector type could be derived.
		if ( thePortA == null && thePortB == null ) throw new IllegalArgumentException( "Both port arguments can not be null" );
		else if ( thePortA != null && thePortB == null ){
			if ( thePortA.getConnectorType() == null )  throw new IllegalArgumentException( "Missing mandatory conncetor type in port A argument" );
			this.connectorType = thePortA.getConnectorType();
			setPortA( thePortA );
		} else if ( thePortA == null && thePortB != null ){
			if ( thePortB.getConnectorType() == null )  throw new IllegalArgumentException( "Missing mandatory conncetor type in port B argument" );
			this.connectorType = thePortB.getConnectorType();
			setPortB( thePortB );
		}  else {
			if ( thePortA.getConnectorType() == null )  throw new IllegalArgumentException( "Missing mandatory conncetor type in port A argument" );
			if ( thePortB.getConnectorType() == null )  throw new IllegalArgumentException( "Missing mandatory conncetor type in port B argument" );
			// With both ports given, their types must be equal and the ports must differ before
			// anything is stored, so a rejected pair leaves neither port touched.
			if ( ! thePortA.getConnectorType().equals( thePortB.getConnectorType() )) {
				throw new InvalidConnectorTypeException( "Port A and port B do not uses compatible connector types" );
			}
			if ( thePortA.equals( thePortB )) {
				throw new InvalidSelfConnectionException( "Can not link two identical ports - self loops are not allowed" );
			}
			this.connectorType = thePortA.getConnectorType();
			setPortA( thePortA );
			setPortB( thePortB );
			thePortA.addLink( this );
			thePortB.addLink( this );
		}
	}

	/*
	 * Accessors.
	 */

	public PortConnectorTypeEnum getConnectorType() { return connectorType; }

	/* Port A */

	public PortBlock getPortA() { return portA; }

	public void setPortA( final PortBlock thePort )
	throws InvalidConnectorTypeException, InvalidSelfConnectionException {
		if ( thePort != null ) {
			// A null port skips the type check, so setPortA(null) simply clears end A.
			if ( ! connectorType.equals( thePort.getConnectorType() ) ) {
				throw new InvalidConnectorTypeException( "The port argument is incompatible with the connector type of the link" );
			}
		}
		if ( portB != null && thePort != null ) {
			if ( portB.equals( thePort )) { throw new InvalidSelfConnectionException( "Trying to connect to same port" ); }
		}
		// The old A port loses this link from its list, under a lock on that list. Setting the
		// same port again keeps it, and the contains check below avoids adding a second entry.
		if ( portA != null && ! portA.equals( thePort )) { synchronized ( portA.getLinks() ) { portA.getLinks().remove( this ); } }
		portA = thePort;
		if ( portA != null ) {
			if ( ! portA.getLinks().contains( this )) {
				portA.addLink( this );
			}
		}
	}

	/* Port B */

	public PortBlock getPortB() { return portB; }

	public void setPortB( PortBlock thePort )
	throws InvalidConnectorTypeException, InvalidSelfConnectionException {
		if ( thePort != null ) {
			if ( ! connectorType.equals( thePort.getConnectorType() ) ) {
				throw new InvalidConnectorTypeException( "The port argument is incompatible with the connector type of the link" );
			}
		}
		if ( portA != null && thePort != null ) {
			if ( portA.equals( thePort )) { throw new InvalidSelfConnectionException( "Trying to connect to same port" ); }
		}
		if ( portB != null && ! portB.equals( thePort )) { synchronized ( portB.getLinks() ) { portB.getLinks().remove( this ); } }
		portB = thePort;
		if ( portB != null ) {
			if ( ! portB.getLinks().contains( this )) {
				portB.addLink( this );
			}
		}
	}

	/**
	 * Does the argument port is connected at the A end of that link?
	 * @param aPort Port to test
	 * @return Is the argument port is at the A end of this link
	 */
	public boolean isPortA( final PortBlock aPort ) {
		// An unset end matches nothing, so isPortA(null) is false even while A is null.
		if ( portA == null ) { return false; }
		return portA.equals( aPort );
	}

	/**
	 * Does the argument port is connected at the B end of that link?
	 * @param aPort Port to test
	 * @return Is the argument port is at the B end of this link
	 */
	public boolean isPortB( final PortBlock aPort ) {
		if ( portB == null ) { return false; }
		return portB.equals( aPort );
	}

	public boolean isConnectedToPortA() {
		if ( portA != null ) { return true; }
		return false;
	}

	public boolean isConnectedToPortB() {
		if ( portB != null ) { return true; }
		return false;
	}

	/*
	 * Utils.
	 */

	public void disconnect() {
		disconnectA();
		disconnectB();
	}

	public void disconnectA() {
		if ( isConnectedToPortA() ) {
			// The port is asked to drop this link before the end is cleared here.
			portA.disconnect( this );		// mutual disconnection
			if ( portA != null ) portA = null;
		}

	}

	public void disconnectB() {
		if ( isConnectedToPortB() ) {
			portB.disconnect( this );		// mutual disconnection
			if ( portB != null ) portB = null;
		}
	}

	@Override
	public boolean equals( Object obj ) {
		if ( this == obj ) { return true; }
		if ( obj == null || obj.getClass() != this.getClass()) { return false; }
		LocalPortLink link = (LocalPortLink) obj;
		// Ports are compared by reference and by role, so a link from P to Q is not equal to a
		// link from Q to P.
		if ( link.portA == this.portA && link.portB == this.portB ) { return true; }
		return false;
	}

}
