/*
 * Tree table model for the EPG alarm folder of one device IO and stream, whose node values are
 * alarm descriptors. Under the folder named "EPG", the children are reordered by start time and
 * cached until the raw children change. Each start time is read from the child's current alarm
 * text. Start date and duration cells are looked up as current alarm texts and reformatted for
 * display, while the EPG and description columns pass through unchanged.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.web.mvcFigures.model.GSMTreeTableModel;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TreeMap;

/**
 * Tree table model for Electronic Programme Guide
 */
public class EPGTableModel
    extends GSMTreeTableModel {
    /** Maximum depth of the tree (from its first level) */
    public static final int MAX_DEPTH = 1;
    
    public static final int EPG = 0;
    public static final int START_DATE = 1;
    public static final int DURATION = 2;
    public static final int DESCRIPTION = 3;

    private static final int COLUMN_COUNT = 4;
    
    /**
     * These names are passed to the superclass, but getColumnName answers from COLUMNS, so the
     * header text comes from COLUMNS.
     */
    private static final String[] ALARM_COLUMNS =
        {"EPG", "Start Time", "Duration", "Name"};
    private static final String[] COLUMNS = {"EPG", "Start Date", "Duration", "Description"};
    private static final Class[] COLUMNS_CLASS = { AlarmFolder.class, String.class, String.class, AlarmDescriptor.class};
    
    /**
     * Parse formats for the alarm texts; the display formats below render the parsed values. For
     * example, a duration text "PT01H30M00S" is shown as "01:30".
     */
    private static final SimpleDateFormat g_DateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private static final SimpleDateFormat g_DurationFormat = new SimpleDateFormat("'PT'HH'H'mm'M'ss'S'");
    private static final SimpleDateFormat g_DateDisplay = new SimpleDateFormat("EEE, MMM d HH:mm");
    private static final SimpleDateFormat g_DurationDisplay = new SimpleDateFormat("HH:mm");

    private GSMServer m_GSM;
    private Object[] m_Programs;
    private Object[] m_Children;

    public EPGTableModel(GSMServer gsm, String deviceURI, int io, String stream) {
        // The folder path ends in the IO number, the stream name and "EPG", so each model watches
        // the EPG alarms of one stream.
        super(gsm,
            new AlarmFolderImpl(
                new String[]{"iControl alarms", "CDMP", "CDMP ("+deviceURI+")", "IO"+io, stream, "EPG"}));
        m_GSM = gsm;
        setColumns(ALARM_COLUMNS);
    }

    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    /**
     * For the EPG folder, the children are sorted by start date; those without a start date are left out.
     */
    public int getChildCount(Object folder) {
        final int num = super.getChildCount(folder);
        if (folder.toString().equals("EPG")) {
            // The cache is kept only while its length equals the raw child count and the raw
            // children are the ones it was sorted from. Children without a start date are
            // dropped, so a single such child makes it rebuild on every call.
            Object[] children = new Object[num];
            for (int i=0; i<num; i++) {
                children[i] = super.getChild(folder, i);
            }
            if (m_Programs != null && m_Programs.length == num && Arrays.equals(children, m_Children)) {
                return num;
            }
            m_Children = children;
            // Children are keyed by start date, so children that share a start date keep only the
            // last one, and children with no date are left out.
            TreeMap sort = new TreeMap();
            for (int i=0; i<num; i++) {
                Object child = children[i];
                Date key = getStartDate(child);
                if (key != null) {
                    sort.put( key, child);
                }
            }
            m_Programs = sort.values().toArray();
            return m_Programs.length;
        }
        return num;
    } // eof getChildCount()
    
    public Object getChild(Object folder, int i) {
        if (folder.toString().equals("EPG")) {
            // The sorted cache is filled on first use. An index outside the cache falls through to
            // the superclass child at that index.
            if (m_Programs == null) {
                getChildCount(folder);
            } 
            try {
                return m_Programs[i];
            } catch (Exception e) {
            }
        }
        return super.getChild(folder, i);
    } // eof getChild()
    
    public Date getStartDate(Object node) {
        Object value = super.getValueAt(node, START_DATE);
        try {
            // The start date is the current text of the alarm behind the start date column. Any
            // lookup or parse failure yields null, which getChildCount treats as no date.
            Alarm alarm = m_GSM.activateAlarms( null, new AlarmDescriptor[] { (AlarmDescriptor) value }, null).currentStatus[0];
            return g_DateFormat.parse(alarm.getText());
        } catch (Exception e) { /* nothing */ }
        return null;
    }
    
    public Object getValueAt(Object node, int column) {
        Object value = super.getValueAt(node, column);
        // Columns 0 and 3 return the raw value, so only start date and duration are reformatted.
        if (column == EPG || column == DESCRIPTION) {
            return value;
        }
        if (value instanceof AlarmDescriptor) {
            try {
                Alarm alarm = m_GSM.activateAlarms( null, new AlarmDescriptor[] { (AlarmDescriptor) value }, null).currentStatus[0];
                String text = alarm.getText();
                // START_DATE picks the date formats. Any other column reaching here, which for the
                // declared columns is DURATION, picks the duration formats.
                SimpleDateFormat dateFormat = column==START_DATE ? g_DateFormat : g_DurationFormat;
                SimpleDateFormat dateDisplay = column==START_DATE ? g_DateDisplay : g_DurationDisplay;
                try {
                    return dateDisplay.format(dateFormat.parse(text));
                } catch (Exception e) { /* give up */ }
                // Text that does not match the expected format is shown as is. A failed alarm
                // lookup falls through to the value's own string.
                return text;
            } catch (Exception e) { /* nothing */ }
        } // eo if
        return value.toString();
    } // eof getValueAt()

    public String getColumnName(int column) {
        // A column out of range gives null rather than an exception.
        if (column>=0 && column<COLUMN_COUNT)
            return COLUMNS[column];
        return null;
    }

    public Class getColumnClass(int column) {
        if (column>=0 && column<COLUMN_COUNT)
            return COLUMNS_CLASS[column];
        return null;
    }

} // eof class EPGTableModel
