package com.briberia.icontrol.tools.profilemanager;

/**
 * Implementers have a 'pretty' text representation.
 */
interface PrintableText {

    /**
     * Returns the printable text.
     * 
     * @return the printable text
     */
    String getPrintableText();
}
