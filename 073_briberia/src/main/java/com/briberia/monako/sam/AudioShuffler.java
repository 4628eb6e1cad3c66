package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Model object for an audio shuffler. Note that the base class is defined by the ControlProperty class.
 */
public class AudioShuffler extends ControlProperty implements XMLSerializable {

    // Statics
    private static final long serialVersionUID = 1L;

    /**
     * Reads with ControlProperty's format only; this class adds no fields of its own.
     */
    protected static final XMLFormat<AudioShuffler> AUDIO_SHUFFLER_XML_FORMAT = new XMLFormat<AudioShuffler>(
            AudioShuffler.class) {
        // All parsing is delegated to the ControlProperty format.
        public void read(InputElement xml, AudioShuffler control) throws XMLStreamException {
            ControlProperty.CONTROL_PROP_XML_FORMAT.read(xml, control);
        }

        public void write(AudioShuffler audioShuffler, OutputElement xml) throws XMLStreamException {

        }
    };
}
