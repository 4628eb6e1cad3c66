/*
 * Lazily fills a folder tree node with page or widget nodes the first time its child count is
 * asked for. The display name, the last segment of the folder URL, alone picks what to load:
 * "Web_pages" lists the current site's .mpf pages, "Widgets" its original .mwf widgets, and any
 * other folder stays empty. Lookups run through foxtrot's Worker so the Swing thread keeps pumping
 * events; each match becomes a child whose user object is its URL, and adding it re-sorts the
 * children by name.
 */
package com.briberia.icontrol.security.gui.treeTable;

import com.briberia.icontrol.web.creator.MirandaPageMaker;

import foxtrot.Task;
import foxtrot.Worker;

import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class FolderNode  extends  ActionTreeNode {
	
	private static final Logger log =
		Logger.getLogger(FolderNode.class);

	/**
	 * Cleared before loading starts, so a failed lookup is logged and never retried.
	 */
	private boolean checkFlag = true;
	/**
	 * @param loc the url of this folder.
	 */
	public FolderNode(URL loc, boolean allowsChildren ) {
		super(loc.toString().substring(loc.toString().lastIndexOf('/')+1), loc.toString());
		this.setAllowsChildren(allowsChildren);
	}

	public boolean isLeaf(){
		return false;
	}

	public int getChildCount() {
		if(checkFlag){
			synchronized(this){
				checkFlag=false;
			}
			try{
				if(toString().equals("Web_pages")){
					Vector allSites=(Vector)Worker.post(new Task(){
						public Object run() throws Exception {
							return MirandaPageMaker.getSite().getAllPages();
						}
					});
					if (allSites != null){
						Enumeration anEnum = allSites.elements();
						while (anEnum.hasMoreElements()) {
							String fileName = anEnum.nextElement().toString();
							DefaultMutableTreeNode node=null;
							if (fileName.endsWith(".mpf")) {  //only add .mpf's to the list
								// Built from the folder's user object text, so that must be set
								// before the first count; if it is missing, the exception is
								// caught and logged and no pages appear.
								URL aPage = new URL(getUserObject().toString() + "/" + fileName);
								node = new PageNode(aPage);
								node.setUserObject(aPage);
								this.add(node);
							}
						}
					}
				}
				else if(toString().equals("Widgets")){
					Vector allSites=(Vector)Worker.post(new Task(){
						public Object run() throws Exception {
							return MirandaPageMaker.getSite().getOriginalWidgets();
						}
					});
					if (allSites != null){
						Enumeration anEnum = allSites.elements();
						while (anEnum.hasMoreElements()) {
							String fileName = anEnum.nextElement().toString();
							DefaultMutableTreeNode node=null;
							if (fileName.endsWith(".mwf")) {  //only add .mwf's to the list
								URL aPage = new URL(getUserObject() + "/" + fileName);
								String loc = ((URL)getUserObject()).toString();
								String[] peices=loc.split("/");
								loc=peices[peices.length-2]+"/"+peices[peices.length-1];
								node = new WidgetNode( aPage);
								node.setUserObject(aPage);
								this.add(node);
							}
						}
					}
				}
			} catch(Exception ex){
				log.error("getChildCount - could not get all pages -", ex);
			}
		}
		return super.getChildCount();
	}

}
