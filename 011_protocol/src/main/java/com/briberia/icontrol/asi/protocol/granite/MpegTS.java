/*
 * Builds XML GET requests for MPEG transport stream data: the outer class asks for the structure
 * report, SubTableList for the subtables of one table, and ExportData for the syntax of one
 * subtable in a chosen format. Each getXmlRequest builds a fresh Document on every call from
 * values fixed at construction, so a request object can be reused.
 */
package com.briberia.icontrol.asi.protocol.granite;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

import thalesbm.seagull.common.processing.XmlManager;

import thomcast.common.xml.DocumentFactory;

public class MpegTS extends XmlManager {
	
	/**
	 * Starts true and is cleared by update, which does not read the reply's content.
	 */
	public boolean hasChanged = true;
	
	public Document getXmlRequest() {
        Document xmlDoc = DocumentFactory.newDocument();
        Element root = xmlDoc.createElement("GET");
        xmlDoc.appendChild(root);
        root.setAttribute("docname", "MPEG_STRUCTURE_REPORT");
        return xmlDoc;
    }

    public void update(Element doc) {
    	hasChanged = false;
    }
    
    public static class SubTableList extends XmlManager {
        /**
         * Passed unchanged as the pid and table_type attributes of the TABLE element.
         */
        String sTableType, sPid;
    	
    	public SubTableList(String tableType, String pid) {
			super();
			this.sTableType 	= tableType;
			this.sPid 			= pid;			
		}
		
    	public Document getXmlRequest() {
	        Document xmlDoc = DocumentFactory.newDocument();
	        Element root = xmlDoc.createElement("GET");
	        xmlDoc.appendChild(root);
	        root.setAttribute("docname", "MPEG_SUBTABLE_LIST");
	        
	        Element table = xmlDoc.createElement("TABLE");
	        table.setAttribute("pid", sPid);
	        table.setAttribute("table_type", sTableType);
	        root.appendChild(table);
	        
	        return xmlDoc;
	    }

    }
    
    public static class ExportData extends XmlManager {
    	
    	String sFileFormat;
    	/**
    	 * Must be non-null by the time getXmlRequest runs, since its attributes are read there.
    	 */
    	Element subtableSelected;
    	
    	public ExportData(String fileFormat, Element selectedSubtable) {
			super();
			
			sFileFormat 		= fileFormat;
			subtableSelected 	= selectedSubtable;
		}
		
		public Document getXmlRequest() {
	        Document xmlDoc = DocumentFactory.newDocument();
	        Element root = xmlDoc.createElement("GET");
	        xmlDoc.appendChild(root);
	        root.setAttribute("docname", "MPEG_SUBTABLE_SYNTAX");
	        root.setAttribute("format", sFileFormat);
	        
	        // Copy every attribute of the selected subtable into the request
	        Element subtable = xmlDoc.createElement("SUBTABLE");
	        // Copying names and values as strings, rather than appending the element, lets a node
	        // owned by another Document fill this new one.
	        NamedNodeMap map = subtableSelected.getAttributes();
	        int iLength = map.getLength();
	        for (int i = 0; i < iLength; i ++) {
	        	Attr att = (Attr) map.item(i);
	        	subtable.setAttribute(att.getName(), att.getValue());
	        }
	        root.appendChild(subtable);
	        
	        return xmlDoc;
	    }

    }
}
