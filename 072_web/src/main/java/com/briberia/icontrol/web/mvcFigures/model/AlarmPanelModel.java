/*
 * Holds an ordered list of alarm-panel entries together with column, header and font settings, and
 * fires property changes through the inherited firePropertyChange when entries are added, removed,
 * replaced or cleared or when a column flag changes. The Node constructor loads settings and
 * entries from XML, and getElement writes them back with the same attribute names, so a saved
 * panel reloads with the same settings. Each entry is built by makeEntryModel from an integer
 * type; a follow-runtime entry takes its concrete class from its descriptor through
 * getTypeFromDescriptor. clone copies the model through CreatorUtils and then re-initializes the
 * copy and every one of its entries.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.web.mvcFigures.view.AlarmPanelUI;
import com.briberia.icontrol.web.util.CreatorUtils;

import java.awt.Font;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The data holder for Alarm Panel<br>
 * 
 * Supports STATUS_ALARM_TYPE, FOLDER_TYPE, TEXT_ALARM_TYPE, TEXT_AND_STATUS_TYPE,
 * FOLLOW_RUNTIME_TYPE and TITLE_TEXT_TYPE entries
 */

public class AlarmPanelModel extends GenericModel implements Serializable, Cloneable {

    /**
     * Parse and save failures are logged here and the failing entry is skipped, so one bad entry
     * never aborts loading or saving the whole panel.
     */
    private static final Logger log = Logger.getLogger(AlarmPanelModel.class);

    /** entry showing the status of a single alarm */
    public static final int STATUS_ALARM_TYPE = 0;
    /**
     * Folder entries are built as FolderIconModelLight and saved as a "folder" element whose value
     * is the folder path joined with ";".
     */
    public static final int FOLDER_TYPE = 1;
    /**
     * Built as TextIconModelLight; getTypeFromDescriptor picks it when descriptor type bit 4 is
     * set without bit 1.
     */
    public static final int TEXT_ALARM_TYPE = 2;

    /**
     * Chosen by getTypeFromDescriptor when descriptor type bits 1 and 4 are both set.
     */
    public static final int TEXT_AND_STATUS_TYPE = 3;
    /**
     * The built entry keeps type 4 even though its class matches the resolved kind, so it is saved
     * as follow-runtime; with no descriptor it is built as a title-text entry.
     */
    public static final int FOLLOW_RUNTIME_TYPE = 4; //actual entry kind determined by Descriptor type

    /**
     * Title entries carry only text and header style; makeEntryModel sets no descriptor on them.
     */
    public static final int TITLE_TEXT_TYPE = 5;

    /**property name fired when all the data has been replaced */
    public static final String DATA_REPLACED = "dataReplaced";

    /**property name fired when data has been added */
    public static final String DATA_ADDED = "dataAdded";

    /**property name fired when data has been removed */
    public static final String DATA_REMOVED = "dataRemoved";

    /**property name fired when the data has been cleared */
    public static final String DATA_CLEARED = "dataCleared";

    /**property name fired when the current column setting changes */
    public static final String CURRENT_COL = "currentCol";

    /**property name fired when the latch column setting changes */
    public static final String LATCH_COL = "latchCol";

    /**property name fired when the ack column setting changes */
    public static final String ACK_COL = "ackCol";

    /**property name fired when the client latch column setting changes */
    public static final String CLIENT_LATCH_COL = "clientLatchCol";

    /**property name fired when the skip disabled alarms setting changes */
    public static final String SKIP_DISABLED_ALARMS = "skipDiabledAlarms";

    /**property name fired when the show headers setting changes */
    public static final String SHOW_HEADERS = "showHeaders";

    /**property name for a text change */
    public static final String TEXT_CHANGED = "textChanged";

    public static final Object DUMMY = new Object();

    private static final Font TITLE_HEADINGS_FONT = new Font("Tahoma", Font.BOLD, 11);

    private static final Font ENTRY_TEXT_FONT = new Font("Tahoma", Font.PLAIN, 9);

    /**
     * Entries in display order; addData and replaceData skip objects already present by equals,
     * while removeData and getElement cast every element to SIModelLight.
     */
    private Vector allInorderData = new Vector();

    /**
     * Column flags default to current and latched shown, acknowledge and client latch hidden; the
     * constructor replaces them only when the XML attribute is present and non-empty.
     */
    boolean currentColumn = true;

    boolean latchedColumn = true;

    boolean ackowledgeColumn = false;

    boolean clientLatchColumn = false;

    boolean showHeaders = true;

    /**
     * Stays null unless a non-empty "name" attribute is loaded or setName is called.
     */
    private String name;

    /* should the alarms that are disabled be skipped */
    private boolean skipDiabledAlarms = true;

    /**
     * Headers default to the plain 9-point entry font, not the bold title font.
     */
    private Font headersFont = ENTRY_TEXT_FONT;

    private Font entryFont = ENTRY_TEXT_FONT;

    private Font titleHeadingsFont = TITLE_HEADINGS_FONT;

    public AlarmPanelModel() {
        super();
    }

    /**
     * creates from a xml document node, namespace aware
     * @param node
     */
    public AlarmPanelModel(Node node) {
        super(node);

        // Each setting below keeps its default when the attribute is missing or empty;
        // Boolean.valueOf yields true only for "true" ignoring case, so any other text gives
        // false.
        NamedNodeMap nodeAttributes = node.getAttributes();

        Node nodeLink = nodeAttributes.getNamedItem("currentColumn");
        if (nodeLink != null && !nodeLink.getNodeValue().equals("")) {
            currentColumn = Boolean.valueOf(nodeLink.getNodeValue()).booleanValue();
        }

        nodeLink = nodeAttributes.getNamedItem("latchedColumn");
        if (nodeLink != null && !nodeLink.getNodeValue().equals("")) {
            latchedColumn = Boolean.valueOf(nodeLink.getNodeValue()).booleanValue();
        }

        nodeLink = nodeAttributes.getNamedItem("ackowledgeColumn");
        if (nodeLink != null && !nodeLink.getNodeValue().equals("")) {
            ackowledgeColumn = Boolean.valueOf(nodeLink.getNodeValue()).booleanValue();
        }

        nodeLink = nodeAttributes.getNamedItem("clientLatchColumn");
        if (nodeLink != null && !nodeLink.getNodeValue().equals("")) {
            clientLatchColumn = Boolean.valueOf(nodeLink.getNodeValue()).booleanValue();
        }

        nodeLink = nodeAttributes.getNamedItem("showHeaders");
        if (nodeLink != null && !nodeLink.getNodeValue().equals("")) {
            showHeaders = Boolean.valueOf(nodeLink.getNodeValue()).booleanValue();
        }

        nodeLink = nodeAttributes.getNamedItem("name");
        if (nodeLink != null && !nodeLink.getNodeValue().equals("")) {
            setName(nodeLink.getNodeValue());
        }

        nodeLink = nodeAttributes.getNamedItem("skipDiabledAlarms");
        if (nodeLink != null && !nodeLink.getNodeValue().equals("")) {
            skipDiabledAlarms = Boolean.valueOf(nodeLink.getNodeValue()).booleanValue();
        }

        // Font.decode reads the "family-STYLE-size" text that makeFontString writes; an equal font
        // leaves the default instance in place.
        nodeLink = nodeAttributes.getNamedItem("headersFont");
        if (nodeLink != null && !nodeLink.getNodeValue().equals("")) {
            Font f = Font.decode(nodeLink.getNodeValue());
            if (!f.equals(headersFont))
                headersFont = f;
        }

        nodeLink = nodeAttributes.getNamedItem("entryFont");
        if (nodeLink != null && !nodeLink.getNodeValue().equals("")) {
            Font f = Font.decode(nodeLink.getNodeValue());
            if (!f.equals(entryFont))
                entryFont = f;
        }

        nodeLink = nodeAttributes.getNamedItem("titleHeadingsFont");
        if (nodeLink != null && !nodeLink.getNodeValue().equals("")) {
            Font f = Font.decode(nodeLink.getNodeValue());
            if (!f.equals(titleHeadingsFont))
                titleHeadingsFont = f;
        }

        // Each child is examined by name, so text and comment children, whose names are not alarm,
        // folder or entry, are passed over; node is reused for the current child.
        NodeList paramNodes = node.getChildNodes();
        for (int i = 0; i < paramNodes.getLength(); i++) {
            node = paramNodes.item(i);

            // Defaults to STATUS_ALARM_TYPE; a "type" attribute on the child replaces it below.
            int intType = 0;
            String displayText = null;
            AlarmDescriptor descriptor = null;
            boolean header = false;

            if (node.getNodeName().equals("alarm")) {
                Node alarm = node.getAttributes().getNamedItem("value");
                try {
                    if (alarm != null && alarm.getNodeValue() != null && !alarm.getNodeValue().equals("")) {
                        // The alarm value is the descriptor URI, URL-decoded as UTF-8 to match the
                        // UTF-8 encoding in getElement.
                        String uri = URLDecoder.decode(alarm.getNodeValue(), "UTF-8");
                        descriptor = new AlarmDescriptorImpl(uri);
                    }
                } catch (Exception e) {
                    log.error("error parsing alarm entry", e);
                }
            } else if (node.getNodeName().equals("folder")) {
                Node alarm = node.getAttributes().getNamedItem("value");
                try {
                    if (alarm != null && alarm.getNodeValue() != null && !alarm.getNodeValue().equals("")) {
                        // The path segments are separated by ";", the same separator getElement
                        // joins them with; for example "A;B;C" gives the path {"A","B","C"}.
                        String[] s = alarm.getNodeValue().split(";");
                        AlarmFolderImpl folder = new AlarmFolderImpl(s);
                        descriptor = AlarmHelper.makeDescriptorForFolder(folder);
                    }
                    // Folder type is set even when the value is missing, leaving a folder entry
                    // with no descriptor unless a "type" attribute says otherwise.
                    intType = AlarmPanelModel.FOLDER_TYPE;
                } catch (Exception e) {
                    log.error("error parsing folder entry", e);
                }
            } else if (node.getNodeName().equals("entry")) {
            }

            // Attributes common to all three element kinds; an explicit "type" wins over the
            // default chosen from the element name.
            if (node.getNodeName().equals("alarm") || node.getNodeName().equals("folder") || node.getNodeName().equals("entry")) {
                Node text = node.getAttributes().getNamedItem("displayText");
                Node alarmHeader = node.getAttributes().getNamedItem("isHeader");
                Node type = node.getAttributes().getNamedItem("type");

                try {
                    if (type != null && type.getNodeValue() != null && !type.getNodeValue().equals("")) {
                        // A non-numeric type throws, and the catch below drops the entry while the
                        // loop goes on.
                        intType = Integer.valueOf(type.getNodeValue()).intValue();
                    }

                    if (text != null && text.getNodeValue() != null && !text.getNodeValue().equals("")) {
                        // Uses the single-argument URLDecoder.decode, which relies on the platform
                        // default charset, matching the single-argument encode in getElement.
                        displayText = (!text.getNodeValue().equals("")) ? URLDecoder.decode(text.getNodeValue()) : null;
                    }
                    if (alarmHeader != null && alarmHeader.getNodeValue() != null && !alarmHeader.getNodeValue().equals("")) {
                        header = Boolean.valueOf(alarmHeader.getNodeValue()).booleanValue();
                    }
                    // Any failure inside makeEntryModel, including resolving a follow-runtime
                    // descriptor, drops only this entry.
                    allInorderData.add(makeEntryModel(intType, descriptor, displayText, header));
                } catch (Exception e) {
                    log.error("error parsing line entry", e);
                }
            }
        }
    }

    public void updateAlarms() {

    }

    /**
     * Appends the panel settings and entries into a xml document node, namespace aware
     * @param document
     * @param region
     * @return Element element with a miranda:alarmPanel node name
     */
    public Element getElement(Document document, String region) {
        // Every attribute written here has the name the Node constructor reads back.
        Element element = document.createElement("miranda:alarmPanel");

        Attr attr = document.createAttribute("currentColumn");
        attr.setValue(String.valueOf(currentColumn));
        element.setAttributeNode(attr);

        attr = document.createAttribute("latchedColumn");
        attr.setValue(String.valueOf(latchedColumn));
        element.setAttributeNode(attr);

        attr = document.createAttribute("ackowledgeColumn");
        attr.setValue(String.valueOf(ackowledgeColumn));
        element.setAttributeNode(attr);

        attr = document.createAttribute("clientLatchColumn");
        attr.setValue(String.valueOf(clientLatchColumn));
        element.setAttributeNode(attr);

        attr = document.createAttribute("showHeaders");
        attr.setValue(String.valueOf(showHeaders));
        element.setAttributeNode(attr);

        attr = document.createAttribute("name");
        attr.setValue(getName());
        element.setAttributeNode(attr);

        attr = document.createAttribute("skipDiabledAlarms");
        attr.setValue(String.valueOf(skipDiabledAlarms()));
        element.setAttributeNode(attr);

        attr = document.createAttribute("headersFont");
        // makeFontString output is the form Font.decode parses when the panel is reloaded.
        attr.setValue(makeFontString(headersFont));
        element.setAttributeNode(attr);

        attr = document.createAttribute("entryFont");
        attr.setValue(makeFontString(entryFont));
        element.setAttributeNode(attr);

        attr = document.createAttribute("titleHeadingsFont");
        attr.setValue(makeFontString(titleHeadingsFont));
        element.setAttributeNode(attr);

        if (allInorderData != null && document != null && element != null) {

            Element param = null;
            Attr attribute = null;
            for (int i = 0; i < allInorderData.size(); i++) {
                try {

                    // Every entry is cast to SIModelLight; a failure on one entry is logged and
                    // that entry is left out of the element.
                    SIModelLight mod = (SIModelLight) allInorderData.get(i);
                    int type = mod.getType();

                    if (type == AlarmPanelModel.FOLDER_TYPE) {
                        param = document.createElement("folder");
                        attribute = document.createAttribute("value");

                        StringBuffer sb = new StringBuffer();
                        // The path is joined with ";" between segments, e.g. {"A","B","C"} gives
                        // "A;B;C"; with no folder the value stays empty.
                        if (((FolderIconModelLight) mod).getAlarmFolder() != null) {
                            String[] s = ((FolderIconModelLight) mod).getAlarmFolder().getPath();

                            for (int j = 0; j < s.length - 1; j++) {
                                sb.append(s[j]).append(";");
                            }

                            sb.append(s[s.length - 1]);
                        }
                        attribute.setValue(sb.toString());
                        param.setAttributeNode(attribute);

                    } else if (type == AlarmPanelModel.STATUS_ALARM_TYPE || type == AlarmPanelModel.TEXT_ALARM_TYPE
                            || type == AlarmPanelModel.TEXT_AND_STATUS_TYPE) {
                        param = document.createElement("alarm");
                        attribute = document.createAttribute("value");
                        AlarmDescriptor descriptor = mod.getAlarmDescriptor();

                        // A missing descriptor is written as an empty value, which the constructor
                        // treats as no descriptor.
                        attribute.setValue(URLEncoder.encode(descriptor == null ? "" : descriptor.getURI().toString(), "UTF-8"));
                        param.setAttributeNode(attribute);

                    } else if (type == AlarmPanelModel.TITLE_TEXT_TYPE || type == AlarmPanelModel.FOLLOW_RUNTIME_TYPE) {
                        // These types are written with an empty value, so the constructor rebuilds
                        // them with no descriptor.
                        param = document.createElement("entry");
                        attribute = document.createAttribute("value");
                        attribute.setValue("");
                        param.setAttributeNode(attribute);
                    }

                    // The numeric type is stored so the constructor can restore the exact type,
                    // not just the default implied by the element name.
                    attribute = document.createAttribute("type");
                    attribute.setValue(String.valueOf(type));
                    param.setAttributeNode(attribute);

                    attribute = document.createAttribute("isHeader");
                    attribute.setValue(Boolean.toString(mod.isHeaderStyle()));
                    param.setAttributeNode(attribute);

                    attribute = document.createAttribute("displayText");
                    // Override text is URL-encoded with the platform default charset, matching the
                    // single-argument decode in the constructor.
                    attribute.setValue(URLEncoder.encode(mod.getOverRiddenText()));
                    param.setAttributeNode(attribute);

                    // Children are appended in list order, so reloading restores the same entry
                    // order.
                    element.appendChild(param);
                } catch (Exception e) {
                    log.error("getElement - error saving alarm", e);
                }
            }

        }

        return element;
    }

    /**
     * Builds "family-STYLE-size", e.g. Tahoma bold 11 gives "Tahoma-BOLD-11"; only exact BOLD or
     * ITALIC styles are named, so bold italic is written as PLAIN.
     */
    private String makeFontString(Font f) {
        StringBuffer s = new StringBuffer();
        s.append(f.getFamily()).append("-");
        if (f.getStyle() == Font.BOLD) {
            s.append("BOLD");
        } else if (f.getStyle() == Font.ITALIC) {
            s.append("ITALIC");
        } else {
            s.append("PLAIN");
        }
        s.append("-").append(f.getSize());
        return s.toString();
    }

    /**
     * Delegates to the array form, so a single add also fires DATA_ADDED with a one-element array.
     */
    public void addData(Object object) {
        addData(new Object[] { object });
    }

    /**
     * Adds the objects not already present and fires the newly added ones
     * as an object array
     */
    public void addData(Object[] objects) {
        if (objects == null) {
            return;
        }
        final Vector newlyAdded = new Vector();
        for (int i = 0; i < objects.length; i++) {

            // Duplicates are judged with equals against the list, so a repeated object in the same
            // call is added only once.
            if (!allInorderData.contains(objects[i])) {

                // Only a capacity hint; Vector.add grows storage on its own either way.
                if (i > allInorderData.size()) {
                    allInorderData.ensureCapacity(allInorderData.size() * 2);
                }
                allInorderData.add(objects[i]);
                newlyAdded.add(objects[i]);

            }
        }
        // Fires only when something was added; the new value is an array of just the added objects
        // and the old value is null.
        if (newlyAdded.size() > 0) {
            firePropertyChange(DATA_ADDED, null, newlyAdded.toArray());
        }
    }

    /**
     * Delegates to the array form, so a single removal still fires DATA_REMOVED with an array.
     */
    public void removeData(Object object) {
        removeData(new Object[] { object });
    }

    /**
     * removes the alarm descriptor from the list, and fired as an object array
     * of the SIModelLight instances that were removed
     */
    public void removeData(Object[] objects) {

        if (objects == null)
            return;

        Vector dataToRemove = new Vector();
        for (int i = 0; i < objects.length; i++) {

            // Each object is reduced to a URI string key: strings are used as is, entries and
            // descriptors give their descriptor URI, and anything else its toString. An entry with
            // no descriptor gives a null key, which matches nothing.
            String key = null;
            if (objects[i] instanceof String) {
                key = (String) objects[i];
            } else if (objects[i] instanceof SIModelLight) {
                AlarmDescriptor desc = ((SIModelLight) objects[i]).getAlarmDescriptor();
                key = desc == null ? null : desc.getURI().toString();
            } else if (objects[i] instanceof AlarmDescriptor) {
                key = ((AlarmDescriptor) objects[i]).getURI().toString();
            } else
                key = objects[i].toString();

            // Only the first entry whose descriptor URI equals the key is removed; the break also
            // keeps the loop from reading shifted indexes. Entries with no descriptor are never
            // matched.
            for (int s = 0; s < allInorderData.size(); s++) {
                AlarmDescriptor ad = ((SIModelLight) allInorderData.get(s)).getAlarmDescriptor();

                if (ad != null) {
                    String test = ad.getURI().toString();
                    if (test.equals(key)) {
                        dataToRemove.add(allInorderData.get(s));
                        allInorderData.remove(s);
                        break;
                    }
                }
            }

        }

        // everything fired at the same time
        firePropertyChange(DATA_REMOVED, null, dataToRemove.toArray());

    }

    /**
     * A null array leaves the current data untouched; otherwise the list is cleared, rebuilt
     * without duplicates, and the whole new list is fired as the new value.
     */
    public void replaceData(Object[] objects) {
        if (objects == null) {
            return;
        }

        allInorderData.clear();
        for (int i = 0; i < objects.length; i++) {
            if (!allInorderData.contains(objects[i])) {
                if (i > allInorderData.size()) {
                    allInorderData.ensureCapacity(allInorderData.size() * 2);
                }
                allInorderData.add(objects[i]);
            }
        }

        firePropertyChange(DATA_REPLACED, null, allInorderData.toArray());
    }

    /**
     * Fires DATA_CLEARED with an empty array as the new value.
     */
    public void clear() {
        allInorderData.clear();
        firePropertyChange(DATA_CLEARED, null, allInorderData.toArray());
    }

    public Object clone() {
        // Each copied entry is cast to GenericModel, so every entry must be a GenericModel for the
        // loop below to finish; the copy and its entries are initialized after copying.
        AlarmPanelModel mod = (AlarmPanelModel) CreatorUtils.clone(this);
        mod.initialize();

        for (int i = 0; i < mod.allInorderData.size(); i++) {
            GenericModel gm = (GenericModel) mod.allInorderData.get(i);
            gm.initialize();
        }

        return mod;
    }

    /**
     * Returns a new array, so changing it does not change the list, but the entry objects
     * themselves are shared.
     */
    public Object[] getData() {
        return allInorderData.toArray();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean skipDiabledAlarms() {
        return skipDiabledAlarms;
    }

    public void setSkipDiabledAlarms(boolean skipDiabledAlarms) {
        final boolean old = this.skipDiabledAlarms;
        this.skipDiabledAlarms = skipDiabledAlarms;
        // Column and filter setters fire with the old and new value; the font setters further down
        // fire nothing.
        firePropertyChange(SKIP_DISABLED_ALARMS, old, this.skipDiabledAlarms);
    }

    public boolean isAckowledgeColumn() {
        return ackowledgeColumn;
    }

    public void setAckowledgeColumn(boolean ackowledgeColumn) {
        final boolean old = this.ackowledgeColumn;
        this.ackowledgeColumn = ackowledgeColumn;
        firePropertyChange(ACK_COL, old, this.ackowledgeColumn);
    }

    public boolean isCurrentColumn() {
        return currentColumn;
    }

    public void setCurrentColumn(boolean currentColumn) {
        final boolean old = this.currentColumn;
        this.currentColumn = currentColumn;
        firePropertyChange(CURRENT_COL, old, this.currentColumn);
    }

    public boolean isLatchedColumn() {
        return latchedColumn;
    }

    public void setLatchedColumn(boolean latchedColumn) {
        final boolean old = this.latchedColumn;
        this.latchedColumn = latchedColumn;
        firePropertyChange(LATCH_COL, old, this.latchedColumn);
    }

    public boolean isClientLatchColumn() {
        return clientLatchColumn;
    }

    public void setClientLatchColumn(boolean clientLatchColumn) {
        final boolean old = this.clientLatchColumn;
        this.clientLatchColumn = clientLatchColumn;
        firePropertyChange(CLIENT_LATCH_COL, old, this.clientLatchColumn);
    }

    public boolean isShowHeaders() {
        return showHeaders;
    }

    public void setShowHeaders(boolean showHeaders) {
        final boolean old = this.showHeaders;
        this.showHeaders = showHeaders;
        firePropertyChange(SHOW_HEADERS, old, this.showHeaders);
    }

    /* creates the entry model matching the given entry type */
    public static SIModelLight makeEntryModel(int type, AlarmDescriptor alarmDesc, String overridenText, boolean isHeader) {

        // Each branch sets descriptor, header style, override text and type on a different entry
        // class; an unknown type gives a bare SIModelLight with none of these set.
        if (type == STATUS_ALARM_TYPE) {

            SIModelLight mod = new SIModelLight();
            mod.setAlarmDescriptor(alarmDesc);
            mod.setHeaderStyle(isHeader);
            mod.setOverRiddenText(overridenText);
            mod.setType(type);

            return mod;

        } else if (type == FOLDER_TYPE) {

            FolderIconModelLight mod = new FolderIconModelLight();
            mod.setAlarmDescriptor(alarmDesc);
            mod.setHeaderStyle(isHeader);
            mod.setOverRiddenText(overridenText);
            mod.setType(type);

            return mod;

        } else if (type == TEXT_ALARM_TYPE) {

            TextIconModelLight mod = new TextIconModelLight();
            mod.setAlarmDescriptor(alarmDesc);
            mod.setHeaderStyle(isHeader);
            mod.setOverRiddenText(overridenText);
            mod.setType(type);

            return mod;

        } else if (type == TEXT_AND_STATUS_TYPE) {

            TextAndStatusIconModelLight mod = new TextAndStatusIconModelLight();
            mod.setAlarmDescriptor(alarmDesc);
            mod.setHeaderStyle(isHeader);
            mod.setOverRiddenText(overridenText);
            mod.setType(type);

            return mod;

        } else if (type == FOLLOW_RUNTIME_TYPE) {
            // With no descriptor the entry is built as title text, then its type is reset to
            // follow-runtime so it is saved as such.
            if (alarmDesc == null) {
                SIModelLight sim = makeEntryModel(TITLE_TEXT_TYPE, alarmDesc, overridenText, isHeader);
                sim.setType(type);
                return sim;
            } else {
                // A descriptor with type 0 or with no device class or path is replaced by the
                // result of AlarmPanelUI.activateAlarm before the kind is chosen.
                if (alarmDesc.getType() == 0 || alarmDesc.getDeviceClass() == null || alarmDesc.getPath() == null) {
                    // probably an alarm ID that is not currently up to date, rehydrate
                    alarmDesc = AlarmPanelUI.activateAlarm(alarmDesc);
                }
                // getTypeFromDescriptor returns only types 0 to 3, so the recursive call below
                // never comes back into this branch.
                int local = getTypeFromDescriptor(alarmDesc);

                SIModelLight sim = makeEntryModel(local, alarmDesc, overridenText, isHeader);
                // The resolved class is kept, but the type is set back to follow-runtime.
                sim.setType(type);
                return sim;
            }

        } else if (type == TITLE_TEXT_TYPE) {

            // The descriptor argument is ignored for title entries.
            TextTitleModelLight mod = new TextTitleModelLight();
            mod.setHeaderStyle(isHeader);
            mod.setOverRiddenText(overridenText);
            mod.setType(type);
            return mod;

        } else
            return new SIModelLight();
    }

    /* maps the descriptor type bits to an entry type */
    public static int getTypeFromDescriptor(AlarmDescriptor alarmDesc) {

        // The descriptor must be non-null. The URI prefix is checked before the type bits, and the
        // bit tests run in order: type 5 or 7 gives TEXT_AND_STATUS_TYPE, 4 gives TEXT_ALARM_TYPE,
        // 1 or 9 gives STATUS_ALARM_TYPE, 8 gives FOLDER_TYPE, and 0 stays STATUS_ALARM_TYPE.
        int local = STATUS_ALARM_TYPE;

        if (alarmDesc.getURI().toString().startsWith("folderStatus://")) {
            local = FOLDER_TYPE;
        } else if ((alarmDesc.getType() & 5) == 5) {
            local = TEXT_AND_STATUS_TYPE;
        } else if ((alarmDesc.getType() & 4) != 0) {
            local = TEXT_ALARM_TYPE;
        } else if ((alarmDesc.getType() & 1) != 0) {
            if (alarmDesc.getURI().toString().startsWith("folderStatus:/"))
                local = FOLDER_TYPE;
            else
                local = STATUS_ALARM_TYPE;
        } else if ((alarmDesc.getType() & 8) != 0) {
            // Reached only when bits 1 and 4 are both clear.
            local = FOLDER_TYPE;
        }

        return local;
    }

    public Font getEntryFont() {
        return entryFont;
    }

    /**
     * Unlike the column setters, the font setters fire no property change, so listeners are not
     * told of font changes.
     */
    public void setEntryFont(Font entryFont) {
        this.entryFont = entryFont;
    }

    public Font getHeadersFont() {
        return headersFont;
    }

    public void setHeadersFont(Font headersFont) {
        this.headersFont = headersFont;
    }

    public Font getTitleHeadingsFont() {
        return titleHeadingsFont;
    }

    public void setTitleHeadingsFont(Font titleHeadingsFont) {
        this.titleHeadingsFont = titleHeadingsFont;
    }

}
