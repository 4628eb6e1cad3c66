/*
 * Builds a 15-byte device identification reply. It holds two shorts for the card ID and the memory
 * block ID, chosen by frame model, then two zero bytes, then the card name placed at offset 8. The
 * message is acknowledged before the reply is built.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.ServiceDefinitions;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.resources.FrameModel;
import com.briberia.monako.resources.FrameModelFactory;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GetDevIdMessage extends AbstractDensiteMessage {

    /**
     * Resolved once, when the class loads, from the native frame model ID and shared by all
     * instances.
     */
    static private final FrameModel frameModel;
    static {
    		String modelId = NativeInfo.getFrameModelId();
    		frameModel = FrameModelFactory.getModel(modelId);
    }

    public GetDevIdMessage(DensiteOpcode opcode) {
        super(opcode);
    }

    @Override
    public void process(DensiteSession session) throws IOException {
        // Both IDs stay 0 when the frame is neither AXO nor AXO2.
        int cardId = 0;
        int memBlockId = 0;


        // Send ACK to acknowledge that the incoming message was handled
        session.sendACK();

        // The puts below fill offsets 0 to 5, offsets 6 and 7 stay zero, and the name starts at
        // offset 8, which leaves 7 bytes for it.
        final ByteBuffer b = ByteBuffer.allocate(15);

        if (frameModel.isAXO() == true) {
        	cardId = ServiceDefinitions.KMV3901_CARD_ID;
        	memBlockId = ServiceDefinitions.KMV3901_MEM_BLOCK_ID;

        }
        else if (frameModel.isAXO2() == true) {
        	cardId = ServiceDefinitions.KMX3901_OUT2_CARD_ID;
        	memBlockId = ServiceDefinitions.KMX3901_OUT2_MEM_BLOCK_ID;
        }

        // ByteBuffer is big-endian by default, so each ID is written high byte first; the short
        // cast keeps only the low 16 bits.
        b.putShort((short) cardId);
        b.putShort((short) memBlockId);
        b.put((byte) 0x0);
        b.put((byte) 0x0);

        String cardName = ServiceDefinitions.getCardName();
        addContent(cardName, 8, b);

        // Send the response
        session.sendMsg(255, DensiteOpcode.DEV_ID, b.array());
    }

}
