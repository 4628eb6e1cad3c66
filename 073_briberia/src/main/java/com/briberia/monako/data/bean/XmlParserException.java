package com.briberia.monako.data.bean;

/**
 * A bean could not be converted from or to XML.
 */
public class XmlParserException extends Exception {

    private static final long serialVersionUID = 1L;

    public XmlParserException() {
        super();
    }

    public XmlParserException(String message) {
        super(message);
    }

    public XmlParserException(Throwable cause) {
        super(cause);
    }

    public XmlParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
