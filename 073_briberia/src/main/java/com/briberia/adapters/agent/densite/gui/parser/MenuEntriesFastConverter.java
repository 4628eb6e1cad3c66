/*
 * Reads and writes a whole menu tree as XML using Javolution, with MenuEntry's XML format doing
 * the work for each element. A shared static binding maps the MenuEntry class to the element
 * aliases, and both parse and write pass the top-level "lcd-menu" tag explicitly. Errors are
 * logged rather than thrown: parse then returns null, and write leaves whatever output had already
 * been produced.
 */
package com.briberia.adapters.agent.densite.gui.parser;

import java.io.InputStream;
import java.io.OutputStream;

import javolution.xml.XMLBinding;
import javolution.xml.XMLObjectReader;
import javolution.xml.XMLObjectWriter;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MenuEntriesFastConverter {
	private static final Log log = LogFactory.getLog(MenuEntriesFastConverter.class);
    /**
     * Shared by every converter instance and configured once when the class loads.
     */
    private static XMLBinding binding = new XMLBinding();
    
    static {
        binding.setAlias(MenuEntry.class, MenuEntry.XML_TAG);
        // for the top level, we want the XML tag to be lcd-menu
        binding.setAlias(MenuEntry.class, MenuEntry.XML_TAG2);
    }
    
    public MenuEntry parse(InputStream input) {
    	// Stays null if reading fails, so callers must handle a null menu.
    	MenuEntry registry = null;
    	try {
            XMLObjectReader reader = XMLObjectReader.newInstance(input);
            reader.setBinding(binding);
            // Reading the root runs MenuEntry's XML format recursively, which also creates each
            // entry's handler during parsing.
            registry = reader.read(MenuEntry.XML_TAG2, MenuEntry.class);
            reader.close();
        }catch(XMLStreamException e) {
            log.warn("Cannot parse the menu config input stream.", e);
        }
        return registry;
    }
    
    public void write(MenuEntry registry, OutputStream output) {
        try {
            XMLObjectWriter writer = XMLObjectWriter.newInstance(output);
            writer.setBinding(binding);
            // Tab indentation keeps the written file readable, at one tab per nesting level.
            writer.setIndentation("\t");
            // for the top level , we want the XML tag to be lcd-menu
            writer.write(registry, MenuEntry.XML_TAG2, MenuEntry.class);
            writer.close();
        }catch(XMLStreamException e) {
            log.warn("Cannot write the menu config to the output stream.", e);
        }
    }
}
