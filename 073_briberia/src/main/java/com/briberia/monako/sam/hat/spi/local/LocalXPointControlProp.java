/*
 * Control block property that builds a crosspoint pseudo-code for the card holding this control.
 * The template is created through PCodeFactory on first use, filled by resetPcodeValues and
 * cached. A reset sets the destination slot from the hardware slot id found for this block and the
 * output id from the parent entity's signal. It also sets the input device and input ids to -1.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.dictionary.SetXPoint;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.InnerBlock;
import com.briberia.monako.sam.hat.XPointControlProp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Crosspoint control block property.
 *
 */
public class LocalXPointControlProp
extends AbstractControlBlockProperty
implements XPointControlProp {

	private static Log log = LogFactory.getLog( LocalXPointControlProp.class );

	/*
	 * Attributes.
	 */

	private SetXPoint template = null;

	public LocalXPointControlProp( final Descriptor theDescriptor, final BlockObject theParent, 
			final Property theProp ) {
		super( theDescriptor, theParent, theProp );
	}
	
	/*
	 * Visitor pattern support.
	 */
	
	public void visit( final HATVisitor visitor ) {
		visitor.accept( this );
	}
	
	/**
	 * Returns the same cached template as getSetXPointTemplate, building it on the first call.
	 */
	public SetXPoint getPCodeTemplate() throws IllegalStateException{
		return getSetXPointTemplate();
	}
	
	/*
	 * Control steering methods.
	 */

	public SetXPoint getSetXPointTemplate() throws IllegalStateException {
		// If resetPcodeValues throws, the template is not stored, so a later call builds and
		// resets a fresh pseudo-code.
		if ( template == null ) {
			final PCodeFactory factory = PCodeFactory.getInstance();
			try {
				final SetXPoint pcode = (SetXPoint) factory.newPCode( SetXPoint.class );
				resetPcodeValues( pcode );
				template = pcode;
			} catch ( InvalidCommandClassInterface e ) {
				throw new IllegalStateException( "Progamming error - Unable to create 'SET_DEVICE_REGISTER' pseudo-code: " + e.getMessage() );
			}
		}
		return template;
	}

	/**
	 * Pseudo code reset method that binds control values to a block tree memory block hierarchy.
	 * @param pcode Pseudo code to reset.
	 */
	public void resetPcodeValues( final SetXPoint pcode ) {
		// destination slot
		Integer hardId = BlockUtils.findHardSlotId( this );
		// Without a hardware slot id no destination can be set, so the case is logged as fatal and
		// thrown.
		if ( hardId == null ) {
			final String msg = "The control is not part of a card that holds a HW identifier; descriptor=" + getDescriptor();
			log.fatal( msg );
			throw new IllegalStateException( msg );
		}
		else {
			// byteValue keeps only the low eight bits of the slot id.
			byte slotId = hardId.byteValue();
			pcode.setDestinationSlotId( slotId );
		}
		// The parent must be an InnerBlock whose data group is an Entity; any other parent fails
		// here with a ClassCastException.
		final InnerBlock parent = (InnerBlock) getParent();
		final Entity entity = (Entity) parent.getDataGroup();
		// The signal number is narrowed to a byte, so only its low eight bits reach the output id.
		pcode.setOutput_ID( (byte) entity.getSignal() );
		// Both input fields are set to -1 on every reset, so input values written into the
		// template are overwritten each time it is reset.
		pcode.setInput_device_ID( (byte) -1 );
		pcode.setInput_ID( (byte) -1 );
	}

}
