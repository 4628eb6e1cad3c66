/*
 * Turns a TR 101 290 report into event strings. updatePriorities flattens each of the first three
 * PRIORITY_LIST elements into one string per PRIORITY, and each array goes to setEvents under
 * index 0, 1 or 2.
 */
package com.briberia.icontrol.asi.protocol.granite;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TR101290Data extends com.briberia.icontrol.asi.TR101290Data {

    public void update(Element doc) {
    	String[] events = null;
        NodeList list = doc.getElementsByTagName("PRIORITY_LIST");
        if(list!=null) {
        	int listSize = list.getLength();
        
	        int bitFlagStart = 0;
	        // Lists past the third are ignored. When there are fewer than three lists, the missing
	        // indexes get no setEvents call.
	        if (0<listSize) {
	           	Element anElement = (Element)list.item(0);
	        	events = updatePriorities(anElement.getElementsByTagName("PRIORITY"));
	        	setEvents(0, events);
	        }
	        if (1<listSize) {
	           	Element anElement = (Element)list.item(1);
	        	events = updatePriorities(anElement.getElementsByTagName("PRIORITY"));
				setEvents(1, events);
        	}
	        if (2<listSize) {
	           	Element anElement = (Element)list.item(2);
	        	events = updatePriorities(anElement.getElementsByTagName("PRIORITY"));
				setEvents(2, events);
        	}
        }
    }

    private String[] updatePriorities(NodeList priorityNodes) {
        int num = priorityNodes.getLength();
        String[] newPriorities = new String[num];
        
		for(int i=0; i<num; i++) {
	   		Element element = (Element)priorityNodes.item(i);
	   		
	   		// Attributes are renamed on the way, e.g. label becomes name and number_of_errors
	   		// becomes errors, giving "id=4,name=...,errors=0,...,setup=...". An absent attribute
	   		// leaves an empty value after its key.
	   		String newPriority = 
	   			"id=" + element.getAttribute("id") + ","
	   			+
	   			"name=" + element.getAttribute("label") + ","
	   			+ 
	   			"state=" + element.getAttribute("state") + ","
	   			+
	   			"errors=" + element.getAttribute("number_of_errors") + ","
	   			+
	   			"active=" + element.getAttribute("active") + ","
	   			+
	   			"log=" + element.getAttribute("log") + ","
	   			+
	   			"relay=" + element.getAttribute("relay") + ","
	   			+
	   			"dataStorage=" + element.getAttribute("data_storage") + ","
	   			+
	   			"setup=" + element.getAttribute("setup");

			newPriorities[i] = newPriority;
		}
	    
	    return newPriorities;
    }
    
}
