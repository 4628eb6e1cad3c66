package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.web.site.Page;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;
import com.briberia.icontrol.web.site.impl.WidgetSite;

import java.net.URL;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

// The whole point about Widget model is that source is a Page, is a Site instance
public class WidgetModel extends PageModel {

    private static final Logger log = Logger.getLogger(WidgetModel.class);
    
    private String name;
    private URL   widgetURL; // The URL of the widget
    
    public WidgetModel(){
    	super();
    }
    
    public WidgetModel(Node node){
    	super(node);
    }
    
    /**
     * Clears the widget's link to its parent site before the generic cleanup. The site must be a
     * WidgetSite here, or the cast fails.
     */
    public void clean() {
    	 ((WidgetSite)site).setParentSite(null);
    	 super.clean();
    }
    
    /*
     * This method overrides the default behavior for inner models: call the super class implementation
     * and then, see if the new copy of the site is also a widget, in which case set the parent site of it to this site.
     */
    public GenericModel processWidget(String widgetURL) throws Exception {
    	GenericModel nChildModel = null;
    	nChildModel =  super.processWidget(widgetURL);
    	// The parent link is set only when this model's site is a widget. The child returned by
    	// super is then assumed to be a WidgetModel whose site is a WidgetSite.
    	if (site instanceof WidgetSite)
    		((WidgetSite)((WidgetModel)nChildModel).getSite()).setParentSite((WidgetSite)site);
    	return nChildModel;
    }

	/**
	 * Expands the widget before any inherited getter reads page data.
	 */
	public URL getBackground() {
		((WidgetSite)site).ensureWidgetExpanded();
		return super.getBackground();
	}

	public String getDescription() {
		((WidgetSite)site).ensureWidgetExpanded();
		return super.getDescription();
	}
	
	public URL getPageSourceURL() {
		((WidgetSite)site).ensureWidgetExpanded();
		return super.getPageSourceURL();
	}
	
	public void setPageSourceURL(URL url) throws Exception {
		// The site is rebuilt from the expanded main page. The original widget URL is kept both on
		// the site and in widgetURL.
		Site newSite         = SiteManager.getSiteFactory().getSiteFromWidget(url);
		URL  mainPageURL     = newSite.expandWidget(url.toString());
		this.site			 = SiteManager.getSiteFactory().getSite(new Page(mainPageURL));
		((WidgetSite)site).setPathToWidgetWithinOriginalSite(url);
		
		// Captured before pageSourceURL is overwritten, so listeners receive the previous value.
		URL oldValue            = this.pageSourceURL;
		// Zones from the previous page are dropped before the new DOM is loaded.
		orderedZones.clear();
		this.pageSourceURL   	= mainPageURL;
		this.widgetURL			= url;
	      long start = System.currentTimeMillis();
	      loadXMLFileDOM(mainPageURL);
	      long end = System.currentTimeMillis();
	      // Milliseconds shown as seconds, e.g. 1500 ms logs 1.5.
	      log.info("loadXMLFile - model loaded in "+(end - start)/1000.0+ " seconds");
	      
		firePropertyChange(PAGE_SOURCE_CHANGED, oldValue, pageSourceURL);
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public URL getWidgetURL() {
		return widgetURL;
	}
}
