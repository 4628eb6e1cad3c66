/*
 * Models an audio out control that adds an optional head number to the shared control settings.
 * Its XML format reads only the control attributes, so headNo keeps -1 until setHeadNo is called;
 * toString renders the id and head number as an indented text block.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * The Class AudioOutControlProperty defines the model object for an audio out control.
 */
public class AudioOutControlProperty extends AbstractControl implements XMLSerializable {

    protected static final XMLFormat<AudioOutControlProperty> AUDIO_OUT_XML_FORMAT = new XMLFormat<AudioOutControlProperty>(
            AudioOutControlProperty.class) {
        public void read(InputElement xml, AudioOutControlProperty audioOut) throws XMLStreamException {
            AbstractControl.CONTROL_XML_FORMAT.read(xml, audioOut);
        }

        public void write(AudioOutControlProperty audioOut, OutputElement xml) throws XMLStreamException {

        }
    };

    private byte headNo = -1; // -1 when no head number is set

  
    public byte getHeadNo() {
        return headNo;
    }

    public void setHeadNo(byte heandNo) {
        this.headNo = heandNo;
    }


    @Override
    public String toString(String indent) {
        StringBuffer result = new StringBuffer();
        // Uses the platform line separator so the output matches the host's line endings.
        String newLine = System.getProperty("line.separator");

        result.append(newLine);
        result.append(indent);
        result.append(AudioOutControlProperty.class.getName());
        result.append(" {");
        result.append(newLine);
        result.append(indent);
        result.append(" id=");
        result.append(getId());
        result.append("; headNo='");
        // An unset head number prints as empty quotes: headNo 2 shows as headNo='2' and -1 shows
        // as headNo=''.
        if (headNo != -1)
            result.append(headNo);
        result.append("'");
        result.append(newLine);
        result.append("} //");
        result.append(AudioOutControlProperty.class.getName());
        result.append(newLine);

        return result.toString();
    }

}
