package com.briberia.icontrol.security.gui.treeTable;

import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.site.SiteManager;

import foxtrot.Task;
import foxtrot.Worker;

import java.net.InetAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A tree node whose children are site nodes. When allSites is set, all sites of the
 * current site's host are listed; otherwise only the current site.
 * The children are created the first time the child count is asked for.
 */

public class AppserverNode extends  ActionTreeNode {

	private static final Logger log =
		Logger.getLogger(AppserverNode.class);

	boolean checkFlag = true;
	boolean allSites = false;
	public AppserverNode(String name, String action, Resource resource, boolean allSites) {
		super(name, action, resource, true);
		this.allSites=allSites;
	}

	/**
	 * Always reported as a branch, so the tree shows an expander before any children are loaded.
	 */
	public boolean isLeaf(){
		return false;
	}

	/**
	 * return the child count
	 * The child sites are looked up once, the first time this is called
	 */
	public int getChildCount() {
		// Children are built only on the first call; the flag is cleared first, so a failed lookup
		// is not retried and the node stays empty.
		if(checkFlag){
			synchronized(this){
				checkFlag=false;
			}
			try{
				Vector sites=null;
				if(allSites){
					//create all child nodes of this node, representing the sites
					sites= (Vector)Worker.post(new Task(){
						public Object run() throws Exception {
							return SiteManager.getSiteFactory().getAllSites(InetAddress.getByName(MirandaPageMaker.getSite().getLocation().getHost()));
						}
					});
				} else{
					sites= new Vector();
					sites.add(MirandaPageMaker.getSite().getName());
				}
				Enumeration anEnum = sites.elements();
				while (anEnum.hasMoreElements()) {
					//create a URL for this site in the workspace
					URL aSite= new URL((URL)this.getUserObject(), anEnum.nextElement().toString());
					
					//build the site name...
					String loc= aSite.toString();	//this is the entire url
					loc=loc.substring(loc.lastIndexOf('/')+1);
					SiteNode sn= new SiteNode(loc, null, null);	
					sn.setUserObject(aSite);//set this so we can get the URL from the node if needed
					// Inserted at index 0, but insert re-sorts, so sites end up in name order.
					this.insert(sn, 0);
				}
			} catch(Exception ex){
				log.error("getChildCount - could not get all sites -", ex);
			}
		}
		return super.getChildCount();
	}

}
