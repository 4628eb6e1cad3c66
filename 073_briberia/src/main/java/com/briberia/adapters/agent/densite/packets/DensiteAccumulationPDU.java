package com.briberia.adapters.agent.densite.packets;

import com.briberia.adapters.agent.densite.exceptions.UnmatchingDensiteOpcodeMessagePDU;

/**
 * This interface introduces a way to deal with Multi-PDU problems.
 * As this interface is aware of the underlying allocation process, it can be used as a
 * process buffer which allows simple recompiling of multiPdu.
 *
 */
public interface DensiteAccumulationPDU {

    /**
     * Add a PDU as an accumulation step.
     *
     * @throws UnmatchingDensiteOpcodeMessagePDU is thrown when the opcode of the accumulated message (1st message) doesn't match with the one sent.
     */
    public void add(DensitePDU pdu) throws UnmatchingDensiteOpcodeMessagePDU;


    /**
     * Get the MultiPdu Unit length. Use when this Message is aggregated from many others.
     * @return  int the global unit length.
     */
    public int getUnitLength();


    /**
     * Clone the given AccummulationPdu
     * @return DensiteAccumulationPDU a perfect 1 to 1 copy of the current accumulationPdu
     */
    public DensiteAccumulationPDU clone();
}
