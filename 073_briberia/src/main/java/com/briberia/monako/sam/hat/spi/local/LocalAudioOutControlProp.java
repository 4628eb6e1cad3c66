/*
 * Builds and caches the set-audio-monitoring-source pseudo-command for an audio output control
 * that sits under a head block. On the first call, the template getter asks the shared
 * PCodeFactory for a new command. resetPcodeValues then stamps it with the hardware slot of the
 * enclosing card and the number of the parent head, and the getter keeps it for later calls.
 * getPCodeTemplate only delegates to that getter, so callers of the generic template API get the
 * same cached instance.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.dictionary.SetAudioMonitoringSource;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.hat.AudioOutControlProp;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.HeadBlock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * LOCAL implementation of an audio out monitoring property
 *
 */
public class LocalAudioOutControlProp extends AbstractControlBlockProperty 
                                      implements AudioOutControlProp {

	private static Log log = LogFactory.getLog(LocalAudioOutControlProp.class);

    /**
     * Lazily built command. It stays null until the first successful template request, and it also
     * stays null when building throws, so the next call tries again.
     */
    private SetAudioMonitoringSource template = null;

    /**
     * Constructor.
     * @param theDescriptor Descriptor
     * @param theParent     Parent block
     * @param theControl    Control property
     */
    public LocalAudioOutControlProp(Descriptor theDescriptor, Block theParent, AudioOutControlProperty theControl) {
        super(theDescriptor, theParent, theControl);
    }

    /**
     * @return pseudo-command controlling this property
     */
    public SetAudioMonitoringSource getSetAudioMonitoringSourceTemplate() {
        if (template == null) {
            PCodeFactory factory = PCodeFactory.getInstance();
            try {
                final SetAudioMonitoringSource pcode = (SetAudioMonitoringSource) factory.newPCode(SetAudioMonitoringSource.class);
                resetPcodeValues(pcode);
                template = pcode;
            }
            catch (InvalidCommandClassInterface e) {
                throw new IllegalStateException("Progamming error - Unable to create 'SET_HEAD_COLOR_SATURATION' pseudo-code: "+e.getMessage());
            }
        }

        return template;
    }

	/* (non-Javadoc)
	 * @see com.briberia.monako.sam.hat.spi.local.AbstractControlBlockProperty#getPCodeTemplate()
	 */
	@Override
	public SetAudioMonitoringSource getPCodeTemplate() throws IllegalStateException {
		return getSetAudioMonitoringSourceTemplate();
	}

    /* (non-Javadoc)
     * @see com.briberia.monako.sam.hat.spi.local.AbstractControlBlockProperty#resetPcodeValues
     */
    @Override
    public void resetPcodeValues(SetAudioMonitoringSource pcode) {
        //Destination board slot
        Integer hardId = BlockUtils.findHardSlotId(this);
        // A missing slot id is logged as fatal and thrown as IllegalStateException. When this is
        // reached from the template getter, the template is left unset.
        if (hardId == null) {
            String msg = "The control is not part of a card that holds a HW identifier; descriptor="+getDescriptor();
            log.fatal(msg);
            throw new IllegalStateException(msg);
        }
        pcode.setDestinationSlotId(hardId.byteValue());

        //Destination head
		HeadBlock parent = (HeadBlock)getParent();
       	// The parent must be a HeadBlock whose data group is a Head. Any other parent makes these
       	// casts throw ClassCastException.
       	Head head = (Head)parent.getDataGroup();
       	pcode.setHead_no(Byte.valueOf(head.getId()));
    }

    @Override
    public void visit(HATVisitor visitor) {
        // Double dispatch: the visitor's accept overload for this property type is chosen by the
        // static type of this.
        visitor.accept(this);
    }
}
