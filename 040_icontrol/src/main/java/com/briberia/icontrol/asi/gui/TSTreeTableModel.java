/*
 * Presents the CDMP alarm folder hierarchy of one device input as a tree table with seven columns.
 * The constructor roots the base GSMTreeTableModel at the "iControl alarms / CDMP / CDMP (<device
 * URI>)" folder path and sets folderPattern to the IO folder name and the Stream, VID, AUD, SEC
 * and DAT prefixes. Each child node handed to the view is a ProxyAlarmFolder wrapping a base-model
 * folder. The proxy lazily asks this model's private helpers for counts, children and values and
 * caches each answer. Folder names are relabelled as PAT, PMT, Video, Audio, SECTION or DATA.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.web.mvcFigures.model.GSMTreeTableModel;

import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class TSTreeTableModel extends GSMTreeTableModel {
    private static final Logger log = Logger.getLogger(TSTreeTableModel.class);

    public static final int MAX_DEPTH = 3;
    
    public static final int TS = 0;
    public static final int PID = 1;
    public static final int INFO = 2;
    public static final int MULTIPLEX = 3;
    public static final int RATE = 4;
    public static final int SYNTAX = 5;
    public static final int TIMING = 6;
    
    private static final int COLUMN_COUNT = 7;
	
	/**
	 * Registered with the base model through setColumns, while getColumnName shows the COLUMNS
	 * label at the same index; e.g. column 4 is registered as "Repetition" and shown as "Rate".
	 */
	private static final String [] ALARM_COLUMNS = {"Hierarchy", "pid", "Name", "Multiplex", "Repetition", "Syntax", "Timing"};
    private static final String [] COLUMNS = {"Hierarchy", "PID", "Info", "Multiplex", "Rate", "Syntax", "Timing"};
    
    private String m_IO;
    
    public TSTreeTableModel (GSMServer gsm, String deviceURI, int io) {
        super(gsm, new AlarmFolderImpl(
                new String[] {
                        "iControl alarms",
                        "CDMP",
                        "CDMP ("+deviceURI+")"}));
        
        log.debug("<init> - Device URI=" + deviceURI);
        // For io 1 this gives "IO1", so the pattern below matches that input's folder exactly and
        // the stream folders by prefix.
        m_IO = "IO"+io;
        
        folderPattern = Pattern.compile(m_IO + "|Stream.*|VID.*|AUD.*|SEC.*|DAT.*");
        
        setColumns(ALARM_COLUMNS);
    }

    
    @Override
	public int getColumnCount() {
		return COLUMN_COUNT;
	}


	/**
     * Overrides TreeTableModel
     */
    @Override
    public int getChildCount(Object obj) {
        // Proxies answer from their cached count; other objects fall through to the base model,
        // which is how a proxy gets its count the first time.
        if (obj instanceof ProxyAlarmFolder)
            return ((ProxyAlarmFolder)obj).getChildCount();
        
        return super.getChildCount(obj);
    }
    
    private ProxyAlarmFolder m_Root; 
    /**
     * Overrides TreeTableModel
     */
    @Override
    public Object getChild(Object obj, int i) {
        // Calls on the root are redirected to one cached proxy, so the root's children stay cached
        // across calls; other non-proxy objects get null.
        if (obj == getRootFolder()) {
            if (m_Root == null)
                m_Root = new ProxyAlarmFolder(this, obj);
            
            obj = m_Root;
        }
        
    	if (obj instanceof ProxyAlarmFolder)
            return ((ProxyAlarmFolder)obj).getChild(i);
    	
        return null;
    }
    /**
     * Called from ProxyAlarmFolder.getChild. Because the argument is typed AlarmFolder, Java picks
     * this overload over the public one; it reads the base model's child and wraps it in a new
     * proxy unless it already is one.
     */
    private ProxyAlarmFolder getChild(AlarmFolder alarmFolder, int i) {
        Object child = super.getChild(alarmFolder, i);
        if (child instanceof ProxyAlarmFolder)
            return (ProxyAlarmFolder)child;
        
        return new ProxyAlarmFolder(this, child);
    }

    /**
     * Overrides TreeTableModel
     */
    @Override
    public Object getValueAt(Object obj, int i) {
        if (obj instanceof ProxyAlarmFolder)
            return ((ProxyAlarmFolder)obj).getValueAt(i);
        
        return null;
    }
    
    /**
     * Lets proxies reach the base model's value lookup past the overriding getValueAt.
     */
    private Object getValueAt_(AlarmFolder folder, int i) {
        return super.getValueAt(folder, i);
    }
    
    /**
     * Overrides TreeTableModel
     */
    @Override
    public String getColumnName(int column) {
        if (column < 0 || column >= COLUMN_COUNT)
            return null;
        
        return COLUMNS[column];
    }

    static class ProxyAlarmFolder implements AlarmFolder {
		private static final long serialVersionUID = 3988231643433208710L;

		/**
		 * Wraps a cached value so that a stored null result can be told apart from a column not
		 * yet fetched.
		 */
		static class Value {
            Object m_Value;
            
            Value(Object value) {
                m_Value = value;
            }
        }
        
        AlarmFolder m_AlarmFolder;
        String [] m_Path = null;
        String m_FriendlyName = null;
        String m_MatchedName = null;
        String m_sortKey;
        
        /**
         * -1 means the count has not been fetched; getChildCount fills it and sizes m_Children at
         * the same time.
         */
        int m_ChildCount = -1;
        ProxyAlarmFolder[] m_Children;
        Value[] m_Values;
        TSTreeTableModel m_Parent;
        
        public ProxyAlarmFolder(TSTreeTableModel parent, Object alarmFolder) {
            super();
            m_Parent = parent;
            m_AlarmFolder = (AlarmFolder)alarmFolder;
            // One slot per column, seven in all, filled lazily by getValueAt.
            m_Values = new Value[m_Parent.getColumnCount()];
        }
        
        public AlarmFolder getAlarmFolder() {
            return m_AlarmFolder;
        }
    
        public String[] getPath() {
            if (m_AlarmFolder == null)
                return new String[] {};
            
            if (m_Path == null)
                m_Path = m_AlarmFolder.getPath();
            return m_Path;
        }
    
        public String getFriendlyName(String locale) {
            if (m_AlarmFolder == null)
                return null;
            
            
            // Cached after the first call, so later calls return the name for that first locale
            // whatever locale they pass.
            if (m_FriendlyName == null)
                m_FriendlyName = match(m_AlarmFolder.getFriendlyName(locale));
            
            return m_FriendlyName;
        }
    
        public String getSortKey(String locale) {
            if (m_sortKey != null)
                return m_sortKey;
            
            // With no sort key set, ordering follows the relabelled friendly name.
            return getFriendlyName(locale);
        }
    
        @Override
    	public String toString() {
            if (m_AlarmFolder == null)
                return null;
            
            if (m_MatchedName == null)
                m_MatchedName = match(m_AlarmFolder.toString());
            
            return m_MatchedName;
        }
    
        public int getChildCount() {
            if (m_ChildCount < 0) {
                m_ChildCount = m_Parent.getChildCount(m_AlarmFolder);
                m_Children = new ProxyAlarmFolder[m_ChildCount];
            }
            
            return m_ChildCount;
        }
        public Object getChild(int i) {
            // Makes sure m_Children exists before indexing; an index outside 0 to count-1 yields
            // null.
            if (m_Children == null)
                getChildCount();
            
            ProxyAlarmFolder child = null;
            if (i >= 0 && i < m_ChildCount) {
                child = m_Children[i];
                if (child == null) {
                    child = m_Parent.getChild(m_AlarmFolder, i);
                    m_Children[i] = child;
                }
            }
            
            return child;
        }
        
        public Object getValueAt(int i) {
            if (i == 0)
                return toString();
            
            Value value = null;
            // Columns PID through TIMING are fetched from the base model once and then served from
            // m_Values.
            if (i >= PID && i < m_Values.length) {
                value = m_Values[i];
                if (value == null) {
                    Object obj = m_Parent.getValueAt_(m_AlarmFolder, i);
                    value = new Value(obj);
                    m_Values[i] = value;
                }
            }
            
            return value.m_Value;
        }
        
        /**
         * Checks the prefixes in order and returns the first label that fits, e.g. "VID1" becomes
         * "Video"; a name matching none is returned unchanged.
         */
        public static String match(String name) {
            if (name.matches("IO.*"))
                return "PAT";
            
            if (name.matches("Stream.*"))
                return "PMT";
            
            if (name.matches("VID.*"))
                return "Video";
            
            if (name.matches("AUD.*"))
                return "Audio";
            
            if (name.matches("SEC.*"))
                return "SECTION";
            
            if (name.matches("DAT.*"))
                return "DATA";
            
            return name;
        }
    }
}
