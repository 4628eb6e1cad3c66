/*
 * Cable delivery system descriptor whose body is parsed from 11 bytes: a 32-bit frequency, a
 * 16-bit word split into reserved bits and outer FEC, a modulation byte, and a 32-bit word split
 * into symbol rate and inner FEC.
 */
package com.briberia.icontrol.asi.mpegts;

/**
 * Cable delivery system descriptor
 */
public class CableDeliverySystem extends Descriptor
{
    public long frequency;
    public byte fecOuter;
    public short reserved1;
    public short modulation;
    public int symbolRate;
    public byte fecInner;

    public CableDeliverySystem(short tag_, short length_)
    {
        super(tag_,length_);
    }

    public void parse(BitStreamReader bsr)
    {
        frequency = bsr.getUnsignedInt(); // Centre frequency
        // The top 12 bits are reserved and the low 4 give the outer FEC, so 0xFFF2 gives 4095 and
        // 2.
        long val = bsr.getUnsignedShort();
        reserved1 = (short)((val >> 4) & 0xFFF);
        fecOuter = (byte)(val & 0xF);
        modulation = bsr.getUnsignedByte();
        // High 28 bits give symbolRate and the low 4 give fecInner, e.g. 0x12345678 gives 0x1234567
        // and 8.
        val = bsr.getUnsignedInt();
        symbolRate = (int)((val>>4) & 0xFFFFFFF);
        fecInner = (byte)(val & 0xF);
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append(super.toString());

        // For display the frequency is split into its high and low 16-bit halves, so 0x00050003
        // shows as (5.3MHz).
        int i = (int)(frequency >> 16) & 0xFFFF;
        int j = (int)(frequency & 0xFFFF);

        buf.append("\nFrequency=");buf.append(frequency);
        buf.append(" (");buf.append(i);buf.append(".");buf.append(j);
        buf.append("MHz)");
        buf.append("\nFEC Outer=");buf.append(fecOuter);
        buf.append("\nReserved1=");buf.append(reserved1);
        buf.append("\nModulation=");buf.append(modulation);
        buf.append("\nSymbol Rate=");buf.append(symbolRate);
        buf.append("\nFEC Inner=");buf.append(fecInner);

        return buf.toString();
    }
}
