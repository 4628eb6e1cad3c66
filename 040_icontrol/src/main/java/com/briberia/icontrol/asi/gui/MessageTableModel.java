/*
 * Turns an XML log string into a flat, read-only tree table: an invisible root whose children are
 * one row per message, with six string columns. setXmlLog parses the text with a namespace-aware
 * DOM factory that is set to refuse DOCTYPE declarations and not expand entity references. It then
 * replaces the message list and tells listeners the structure changed. The tree getters read that
 * list, and getValueAt maps each column index to one MessageNode field.
 */
package com.briberia.icontrol.asi.gui;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.DefaultTreeTableModel;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MessageTableModel extends DefaultTreeTableModel
{
    // the log
    private static final Logger  log = Logger.getLogger(MessageTableModel.class);

    /**
     * Column indices used by getValueAt's switch; they must stay in the same order as COLUMNS and
     * COLUMNS_CLASS.
     */
    public final static int        TYPE                    = 0;
    public final static int        DATE                    = 1;
    public final static int        TR101290                = 2;
    public final static int        FAMILY                  = 3;
    public final static int        PROGRAM                 = 4;
    public final static int        MESSAGE                 = 5;

    /**
     * Upper bound for the column range checks; indices outside 0 to 5 yield null from the name and
     * class lookups.
     */
    private final static int       COLUMN_COUNT            = 6;

    private final static String[]  COLUMNS =  {"Type", "Date", "TR 101 290", "Family", "Program", "Message"};
    private final static Class[]  COLUMNS_CLASS = { String.class, String.class, String.class, String.class, String.class, String.class};

    /**
     * A plain Object used only as an identity marker, and the only node that reports children.
     */
    private Object                  m_Root = new Object();
    /**
     * Replaced by a new Vector on every setXmlLog call rather than cleared in place.
     */
    private Vector                   m_Messages = new Vector();  //<MessageNode>

    /**
     * One factory is configured here in the constructor and reused by every setXmlLog call to
     * create builders.
     */
    private DocumentBuilderFactory  m_Factory = DocumentBuilderFactory.newInstance();

    public MessageTableModel()
    {
        super();
        if (!m_Factory.isNamespaceAware()) {
            m_Factory.setNamespaceAware(true);
        }
        m_Factory.setIgnoringElementContentWhitespace(true);

        // reject DTDs and external entities in the received log
        try {
            // If the parser does not recognise this feature, the ParserConfigurationException is
            // swallowed and the factory keeps its default for it.
            m_Factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (ParserConfigurationException e) { }
        m_Factory.setExpandEntityReferences(false);
    }

    /**
     * @see org.jdesktop.swing.treetable.TreeTableModel#asksAllowsChildren()
     */
    public boolean asksAllowsChildren() {
        return false;
    }

    /**
     * @see org.jdesktop.swing.treetable.TreeTableModel#getColumnClass(int)
     */
    public Class getColumnClass(int column) {
        if ((column >= 0) && (column < COLUMN_COUNT)) {
            return COLUMNS_CLASS[column];
        }
        return null;
    }

    /**
     * @see org.jdesktop.swing.treetable.TreeTableModel#getColumnCount()
     */
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    /**
     * @see org.jdesktop.swing.treetable.TreeTableModel#getChildCount(java.lang.Object)
     */
    public int getChildCount(Object parent) {
        // Message rows are leaves: any node other than the root reports zero children.
        if (parent == m_Root) {
            return m_Messages.size();
        }
        return 0;
    }

    /**
     * @see org.jdesktop.swing.treetable.TreeTableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        if ((column >= 0) && (column < COLUMN_COUNT)) {
            return COLUMNS[column];
        }
        return null;
    }

    /**
     * @see org.jdesktop.swing.treetable.TreeTableModel#getRoot()
     */
    public Object getRoot() {
        return m_Root;
    }

    /**
     * @see org.jdesktop.swing.treetable.TreeTableModel#getChild(java.lang.Object, int)
     */
    public Object getChild(Object parent, int index) {
        if (parent == m_Root) {
            if (index >= 0 && index < m_Messages.size()) {
                return m_Messages.elementAt(index);
            }
        }
        return null;
    }

    /**
     * @see org.jdesktop.swing.treetable.TreeTableModel#getValueAt(java.lang.Object, int)
     */
    public Object getValueAt(Object node, int column) {
        // The root shows "Root" in every column.
        if (node == m_Root) {
            return "Root";
        }

        // Every non-root node reaching here must be a MessageNode, because getChild hands out only
        // elements of m_Messages.
        final MessageNode  message = (MessageNode)node;

        switch (column) {
        case TYPE: return message.type;
        case DATE: return message.date;
        case TR101290: return message.tr101290;
        case FAMILY: return message.family;
        case PROGRAM: return message.program;
        case MESSAGE: return message.message;
        default: return null;
        }
    }

    /**
     * @see org.jdesktop.swing.treetable.TreeTableModel#isCellEditable(java.lang.Object, int)
     */
    public boolean isCellEditable(Object node, int column) {
        return false;
    }


    /**
     * A null argument leaves the current rows and listeners untouched. Otherwise the list is
     * emptied before parsing. If encoding or parsing throws, the error is logged, the list keeps
     * whatever was added before the failure, and no event is sent.
     */
    public synchronized void setXmlLog(String xmlLog)
    {
        // test : valid string
        if (xmlLog == null) {
            // nothing to do
            return;
        }

        try
        {
            // clear the vector
            m_Messages = new Vector();

            Document            document = null;

            // made an input stream
            ByteArrayInputStream  is = new ByteArrayInputStream(xmlLog.getBytes("UTF-8"));

            // new document builder
            DocumentBuilder     builder;

            builder = m_Factory.newDocumentBuilder();
            // The string is encoded as UTF-8 bytes and handed to the parser.
            document = builder.parse(new InputSource(is));

            // root
            Element                 documentElement = document.getDocumentElement();
            NodeList                nodes = documentElement.getChildNodes();
            int                     num  = nodes.getLength();

            // Both arrays are sized by all child nodes, not just elements. idxs stays all zeros,
            // and msgs has a null slot for each skipped non-element child. For example, text,
            // element, text gives msgs of null, node, null.
            int[]                    idxs = new int[num];
            Object[]                msgs = new Object[num];

            MessageNode messageNode;

            // loop on each message
            for (int i=0; i<num; i++) {
                // new message node
                messageNode = new MessageNode();

                // Only Element children of the document element are messages. Children of any
                // other node type, such as whitespace text, are skipped.
                if (!(nodes.item(i) instanceof Element)) {
                    continue;
                }
                Element message = (Element)nodes.item(i);

                // Absent attributes come back from DOM getAttribute as empty strings, so a message
                // with missing fields still becomes a row.
                messageNode.type = message.getAttribute("type");
                messageNode.date = message.getAttribute("date");
                // The "level" attribute feeds the "TR 101 290" column.
                messageNode.tr101290 = message.getAttribute("level");
                messageNode.family = message.getAttribute("family");
                messageNode.program = message.getAttribute("program");
                messageNode.message = message.getAttribute("message");

                // add the child
                msgs[i] = messageNode;
                m_Messages.add(messageNode);
            }

            // notify the listeners that the whole tree changed
            TreeModelListener[] listeners = getTreeModelListeners();
            // The event path holds only the root, telling listeners to reload all rows beneath it.
            TreeModelEvent evt = new TreeModelEvent(this,
                                    new Object[] { this.m_Root },
                                    idxs, msgs);
            for (int i=0; i<listeners.length; i++) {
                try {
                    // An exception from one listener is ignored so the remaining listeners are
                    // still notified.
                    listeners[i].treeStructureChanged(evt);
                }
                catch (Exception e) { }
            }
        }
        catch (Exception e){
            log.error("setXmlLog", e);
        }
    }

    /**
     * One row of the table; getValueAt reads these fields directly by column.
     */
    static class MessageNode
    {
        public String type;
        public String date;
        public String tr101290;
        public String family;
        public String program;
        public String message;
    }

}
