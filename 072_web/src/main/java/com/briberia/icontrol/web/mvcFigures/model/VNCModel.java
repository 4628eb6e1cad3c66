/*
 * Holds connection settings read from a node's xlink:href: a host, a port and an optional
 * password. The constructor URL-decodes the link as UTF-8 and splits it on colons, and the setters
 * can replace the values afterwards. getElement writes back a miranda:vnc element.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import java.net.URLDecoder;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class VNCModel extends GenericModel
{
	private final static Logger log = Logger.getLogger(VNCModel.class);
	
	protected String host;
	protected int port;
	protected String password;
	
	public VNCModel() 
	{
		super();
	}

	public VNCModel(Node node) 
	{
		super(node);

		NamedNodeMap nmnp = node.getAttributes();
		Node n = nmnp.getNamedItem("xlink:href");
		if (n != null) 
      {
      	String value = n.getNodeValue();
          try {
      		value = URLDecoder.decode( value, "UTF-8" );
              // For example, "srv:5900:pw" gives host srv, port 5900 and password pw. split drops
              // trailing empty strings, so "srv:5900:" leaves the password null. A missing port
              // throws, is logged, and leaves the host set with port 0.
              String[] ss = value.split(":");
              host = ss[0];
              port = Integer.parseInt(ss[1]);
              if (ss.length > 2) {
              	password = ss[2];
              	
              	// A third part made only of spaces is also treated as no password.
              	if (password == null || password.trim().length() <= 0) {
              		password = null;
              	}
              }
          } catch (Exception xcpt) {
        	  log.error("<init> - Could not initialize parameters for " + value, xcpt);
          }
          log.debug("<init> - initialized VNCModel " + host + ":" + port);
      } else {
          log.warn("<init> - Could not find link for VNCModel, ignoring");
      }
	}

	public Element getElement(Document doc, String region) {
		// Only the region is written; the host, port and password are not put into the element.
		Element e = doc.createElement("miranda" + ":" + "vnc");

		Attr a = doc.createAttribute("region");
		a.setValue(region);
		e.setAttributeNode(a);
		
		return e;
	}
	
	public String getDescription() {
		return null;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public void setHost(String host) {
		
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		
		this.password = password;
	}
}
