/*
 * Page model whose page comes from a widget archive: setPageSourceURL keeps the archive URL,
 * expands it through the WidgetFileManager singleton and hands the expanded main page to
 * PageModel. The background, description and page-source getters first ask the manager to make
 * sure the archive is still expanded on disk, since the manager can evict it to stay within its
 * cache size.
 */
package com.briberia.icontrol.widget.monitor;

import com.briberia.icontrol.web.region.Layout;
import com.briberia.icontrol.widget.page.PageModel;

import java.net.URL;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Node;

/**
 * XHTML document which has access to the file system.
 *
 */
public class WidgetModel
    extends PageModel {

    public WidgetModel() {
        super();
    }

    public WidgetModel(Node node, Layout layout) {
        super(node, layout);
    }

    public void clean() {
        super.clean();
    }

    /**
     * The main page is the first file with the manager's .mpf extension in the expanded folder, or
     * null if there is none. An expansion failure propagates before the superclass is updated.
     */
    public void setPageSourceURL(URL url) throws Exception {
        this.widgetURL = url;
        URL mainPageURL = WidgetFileManager.getInstance().expandWidget(widgetURL);        
        super.setPageSourceURL(mainPageURL);
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public URL getWidgetURL() {
        return this.widgetURL;
    }
	
	public URL getBackground() {
		if ( this.widgetURL != null ) {
			WidgetFileManager.getInstance().ensureWidgetExpanded(this.widgetURL);
		}
        return super.getBackground();
    }
	
	public String getDescription() {
		if ( this.widgetURL != null ) {
			WidgetFileManager.getInstance().ensureWidgetExpanded(this.widgetURL);
		}
		String description = super.getDescription();
		// An empty description falls back to the widget name.
		if ( StringUtils.isEmpty(description) ) {
			description = this.getName();
		}
        return description;
    }
	
	public URL getPageSourceURL() {
		if ( this.widgetURL != null ) {
			WidgetFileManager.getInstance().ensureWidgetExpanded(this.widgetURL);
		}
        return super.getPageSourceURL();
    }
	
	private String name;
	private URL widgetURL;
	
}
