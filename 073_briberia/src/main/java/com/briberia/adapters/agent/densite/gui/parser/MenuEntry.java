/*
 * Represents one node of the menu tree and defines how it is read from and written to XML. Reading
 * sets each attribute with a default, creates the entry's handler, adds virtual entries when the
 * "virtual" attribute is set, and then reads child "entry" elements recursively. A child whose
 * handler instance is null is dropped along with its subtree, and kept children get this entry as
 * their parent. Writing emits the same attributes and then every kept child, so a read-then-write
 * does not reproduce dropped entries. The selected index and the parent link are runtime state
 * only and are never serialized.
 */
package com.briberia.adapters.agent.densite.gui.parser;

import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.commons.lang.NativeInfo;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * An entry in the menu config's XML file.
 *
 */
public class MenuEntry extends AbstractEntry implements XMLSerializable {
	
    public static final String XML_TAG = "entry";
    public static final String XML_TAG2 = "lcd-menu";
    
    private static final String frameID = NativeInfo.getFrameModelId();
    private MenuEntry parent;
    private List<MenuEntry> entries = new ArrayList<MenuEntry>(); // to prevent NPE, always instantiate

    /**
     * Position of the highlighted child in entries, starting at 0; nothing here checks it against
     * the list size.
     */
    protected int selectedIndex = 0;
    
    public void addMapping(MenuEntry mapping) {
        entries.add(mapping);
    }

    public void removeMapping(MenuEntry entry) {
        entries.remove(entry);
    }

    public List<MenuEntry> getEntries() {
        return entries;
    }

    public String toString() {
        // Returns the label, which the reader sets to "" when the attribute is missing.
        return getLabel();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public MenuEntry getParent() {
        return parent;
    }

    public void setParent(MenuEntry parent) {
        this.parent = parent;
    }

    protected static final XMLFormat<MenuEntry> XML_FORMAT = new XMLFormat<MenuEntry>(MenuEntry.class) {
        public void read(final InputElement xml, final MenuEntry menuEntry) throws XMLStreamException {
            // URI and signal number are set before the handler, because handler constructors read
            // them: for example, SfpConfigHandler builds its listener URIs from getUri() and
            // getSignalNumber().
            menuEntry.setUri(xml.getAttribute("uri", ""));
            menuEntry.setLabel(xml.getAttribute("label", ""));

            menuEntry.setSelectLabel(xml.getAttribute("selectLabel", ""));
            menuEntry.setSignalNumber(xml.getAttribute("signalNumber", -1));
            menuEntry.setBacktrackCount(xml.getAttribute("backtrackCount", 0));
            menuEntry.setArg1(xml.getAttribute("arg1", ""));
            menuEntry.setHandler(xml.getAttribute("handler", ""));
            menuEntry.setTag(xml.getAttribute("tag", ""));
            menuEntry.setAction(xml.getAttribute("action", ""));
            menuEntry.setSelectLabel(xml.getAttribute("selectLabel", ""));
            menuEntry.setDefaultChoiceIndex(xml.getAttribute("defaultChoiceIndex", 0));
            menuEntry.setVirtual (xml.getAttribute("virtual", ""));

            // Virtual entries are added before this element's children are read, so they come
            // before the parsed children in the list.
            if (StringUtils.isNotEmpty(menuEntry.getVirtual()))
                MenuManager.addVirtualEntries(menuEntry);

            // Children are read until there are no more elements or no further "entry" element is
            // found.
            while (xml.hasNext()) {
                MenuEntry child = xml.get(XML_TAG, MenuEntry.class);
                if (child == null) {
                    break;
                } else {
                    // skip entries whose handler is not available
                    if (child.getHandlerInstance() != null) {
                        child.setParent(menuEntry);
                        menuEntry.addMapping(child);
                    }
                }
            }
        }

        public void write(final MenuEntry menuEntry, final OutputElement xml) throws XMLStreamException {
            // Empty text attributes are passed as null, while the numeric attributes are always
            // written, including a signalNumber of -1.
            xml.setAttribute("uri", nullifyEmptyString(menuEntry.getUri()));
            xml.setAttribute("label", nullifyEmptyString(menuEntry.getLabel()));
            xml.setAttribute("selectLabel", nullifyEmptyString(menuEntry.getSelectLabel()));
            xml.setAttribute("signalNumber", menuEntry.getSignalNumber());
            xml.setAttribute("backtrackCount", menuEntry.getBacktrackCount());
            xml.setAttribute("arg1", nullifyEmptyString(menuEntry.getArg1()));
            xml.setAttribute("handler", nullifyEmptyString(menuEntry.getHandler()));
            xml.setAttribute("tag", nullifyEmptyString(menuEntry.getTag()));
            xml.setAttribute("action", nullifyEmptyString(menuEntry.getAction()));
            xml.setAttribute("defaultChoiceIndex", menuEntry.getDefaultChoiceIndex());
            xml.setAttribute("virtual", nullifyEmptyString(menuEntry.getVirtual()));
            // Each child is written as a nested "entry" element through this same format, so the
            // whole subtree is written out.
            for (MenuEntry child : menuEntry.getEntries()) {
                xml.add(child, XML_TAG, MenuEntry.class);
            }
        }
    };
}
