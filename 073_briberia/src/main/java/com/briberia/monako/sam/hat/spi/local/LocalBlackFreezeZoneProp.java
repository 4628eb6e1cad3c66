/*
 * Builds the set-black-freeze-zone pseudo-command for a black/freeze detector zone control and
 * derives copies of it for other video formats. The template getter creates the command once
 * through PCodeFactory, fills it with resetPcodeValues and caches it, and getPCodeTemplate
 * delegates there. resetPcodeValues sets the card's hardware slot and takes the input number and
 * video format from the property. It then writes the same initial black and freeze values and the
 * same initial pixel and line rectangle into all four zones. duplicate instead makes a fresh,
 * uncached command for a new format: it keeps each zone's black and freeze values from the given
 * command but takes the coordinates from that format's detection zone.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.dictionary.SetBlackFreezeZone;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.hat.BlackFreezeZoneProp;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * LOCAL implementation of black/freeze detector zone property
 *
 */
public class LocalBlackFreezeZoneProp extends AbstractControlBlockProperty 
                                      implements BlackFreezeZoneProp {

    private static Log log = LogFactory.getLog(LocalBlackFreezeZoneProp.class);

    /**
     * Cached template. It is null until the first successful build and stays null when building
     * throws, so a later call retries.
     */
    private SetBlackFreezeZone template = null;

    /**
     * Constructor.
     * @param theDescriptor Descriptor
     * @param theParent     Parent block
     * @param theProp       Control property
     */
    public LocalBlackFreezeZoneProp(Descriptor theDescriptor, Block theParent, BlackFreezeZoneProperty theProp) {
        super(theDescriptor, theParent, theProp);
    }

    /**
     * @return pseudo-command controlling this property
     */
    public SetBlackFreezeZone getSetBlackFreezeZoneTemplate() {
        if (template==null) {
            PCodeFactory factory = PCodeFactory.getInstance();
            try {
                final SetBlackFreezeZone pcode = (SetBlackFreezeZone) factory.newPCode(SetBlackFreezeZone.class);
                // The command is filled before it is stored, so the cached field never holds a
                // command whose values were not set.
                resetPcodeValues(pcode);
                template = pcode;
            }
            catch (InvalidCommandClassInterface e) {
                throw new IllegalStateException("Progamming error - Unable to create 'SET_BLACK_FREEZE_ZONE' pseudo-code: "+e.getMessage());
            }
        }

        return template;
    }

	/* (non-Javadoc)
	 * @see com.briberia.monako.sam.hat.spi.local.AbstractControlBlockProperty#getPCodeTemplate()
	 */
	@Override
	public SetBlackFreezeZone getPCodeTemplate() throws IllegalStateException {
		return getSetBlackFreezeZoneTemplate();
	}

    /* (non-Javadoc)
     * @see com.briberia.monako.sam.hat.spi.local.AbstractControlBlockProperty#resetPcodeValues
     */
    @Override
    public void resetPcodeValues(SetBlackFreezeZone pcode) {
        //Destination board slot
        Integer hardId = BlockUtils.findHardSlotId(this);
        // When no enclosing card holds a hardware id, this is logged as fatal and thrown as
        // IllegalStateException, which aborts template creation.
        if (hardId == null) {
            String msg = "The control is not part of a card that holds a HW identifier; descriptor="+getDescriptor();
            log.fatal(msg);
            throw new IllegalStateException(msg);
        }
        pcode.setDestinationSlotId(hardId.byteValue());

       	// This cast requires the wrapped property to be a BlackFreezeZoneProperty, the type the
       	// constructor takes.
       	BlackFreezeZoneProperty prop = (BlackFreezeZoneProperty)getProperty();
       	pcode.setInputNo(prop.getInputNo());
        pcode.setVideoFormat(prop.getVideoFormat());

       	//First zone
       	pcode.setZone1Black((short)prop.getBlackProperty().getInitial());
        pcode.setZone1Freeze((short)prop.getFreezeProperty().getInitial());
        pcode.setZone1HPixStart(prop.getInitHPixStart());
        pcode.setZone1VLnStart(prop.getInitVLnStart());
        pcode.setZone1HPixStop(prop.getInitHPixStop());
        pcode.setZone1VLnStop(prop.getInitVLnStop());

      	//Second zone
       	pcode.setZone2Black((short)prop.getBlackProperty().getInitial());
        pcode.setZone2Freeze((short)prop.getFreezeProperty().getInitial());
        pcode.setZone2HPixStart(prop.getInitHPixStart());
        pcode.setZone2VLnStart(prop.getInitVLnStart());
        pcode.setZone2HPixStop(prop.getInitHPixStop());
        pcode.setZone2VLnStop(prop.getInitVLnStop());

        //Third zone
        pcode.setZone3Black((short)prop.getBlackProperty().getInitial());
        pcode.setZone3Freeze((short)prop.getFreezeProperty().getInitial());
        pcode.setZone3HPixStart(prop.getInitHPixStart());
        pcode.setZone3VLnStart(prop.getInitVLnStart());
        pcode.setZone3HPixStop(prop.getInitHPixStop());
        pcode.setZone3VLnStop(prop.getInitVLnStop());

        //Fourth zone
        pcode.setZone4Black((short)prop.getBlackProperty().getInitial());
        pcode.setZone4Freeze((short)prop.getFreezeProperty().getInitial());
        pcode.setZone4HPixStart(prop.getInitHPixStart());
        pcode.setZone4VLnStart(prop.getInitVLnStart());
        pcode.setZone4HPixStop(prop.getInitHPixStop());
        pcode.setZone4VLnStop(prop.getInitVLnStop());
    }

    @Override
    public void visit(HATVisitor visitor) {
        // Double dispatch: the visitor's accept overload for this property type is chosen by the
        // static type of this.
        visitor.accept(this);
    }

    @Override
    public SetBlackFreezeZone duplicate(SetBlackFreezeZone pcode, byte newFormat) {

        try {
            // A new command is created on every call and never cached, so the template and the
            // given command are only read, never modified.
            SetBlackFreezeZone newPcode = (SetBlackFreezeZone) PCodeFactory.getInstance().newPCode(SetBlackFreezeZone.class);
            newPcode.setDestinationSlotId(pcode.getDestinationSlotId());
            newPcode.setInputNo(pcode.getInputNo());

            // Only the format drives the geometry: getZone(newFormat) supplies one start point and
            // one stop point, applied to all four zones. Black and freeze are copied per zone from
            // the given command.
            newPcode.setVideoFormat(newFormat);
            BlackFreezeZoneProperty.DetectionZone zone = BlackFreezeZoneProperty.DetectionZone.getZone(newFormat);

            //First zone
            newPcode.setZone1Black(pcode.getZone1Black());
            newPcode.setZone1Freeze(pcode.getZone1Freeze());
            newPcode.setZone1HPixStart((short)(int)zone.getStart().getX());
            newPcode.setZone1VLnStart((short)(int)zone.getStart().getY());
            newPcode.setZone1HPixStop((short)(int)zone.getStop().getX());
            newPcode.setZone1VLnStop((short)(int)zone.getStop().getY());

            //Second zone
            newPcode.setZone2Black(pcode.getZone2Black());
            newPcode.setZone2Freeze(pcode.getZone2Freeze());
            newPcode.setZone2HPixStart((short)(int)zone.getStart().getX());
            newPcode.setZone2VLnStart((short)(int)zone.getStart().getY());
            newPcode.setZone2HPixStop((short)(int)zone.getStop().getX());
            newPcode.setZone2VLnStop((short)(int)zone.getStop().getY());

            //Third zone
            newPcode.setZone3Black(pcode.getZone3Black());
            newPcode.setZone3Freeze(pcode.getZone3Freeze());
            newPcode.setZone3HPixStart((short)(int)zone.getStart().getX());
            newPcode.setZone3VLnStart((short)(int)zone.getStart().getY());
            newPcode.setZone3HPixStop((short)(int)zone.getStop().getX());
            newPcode.setZone3VLnStop((short)(int)zone.getStop().getY());

            //Fourth zone
            newPcode.setZone4Black(pcode.getZone4Black());
            newPcode.setZone4Freeze(pcode.getZone4Freeze());
            newPcode.setZone4HPixStart((short)(int)zone.getStart().getX());
            newPcode.setZone4VLnStart((short)(int)zone.getStart().getY());
            newPcode.setZone4HPixStop((short)(int)zone.getStop().getX());
            newPcode.setZone4VLnStop((short)(int)zone.getStop().getY());

            // The copy keeps the source's slot and input number but carries the new format. It is
            // neither sent nor stored here.
            return newPcode;
        }
        catch (InvalidCommandClassInterface e) {
            // A factory failure here is reported as in the template getter, as an
            // IllegalStateException that carries the factory's message.
            throw new IllegalStateException("Progamming error - Unable to create 'SET_BLACK_FREEZE_ZONE' pseudo-code: "+e.getMessage());
        }
    }

}
