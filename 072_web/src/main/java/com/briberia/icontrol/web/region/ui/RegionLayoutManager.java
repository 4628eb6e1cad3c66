package com.briberia.icontrol.web.region.ui;

import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RootLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Layout manager that places each component at the bounds of the Region
 * given as its constraints.
 */

public class RegionLayoutManager implements LayoutManager2, PropertyChangeListener {

    private static final Logger log = Logger.getLogger(RegionLayoutManager.class);

    private RootLayout rootLayout;

    private Map regions = new HashMap();

    private Container container;

    /**
     * Constructor
     */
    public RegionLayoutManager(RootLayout aRootLayout) {

        rootLayout = aRootLayout;
        if (aRootLayout != null)
            aRootLayout.addPropertyChangeListener(this);

    }

    public void removePropertyChangeListeners() {

        if (rootLayout != null) {

            rootLayout.removePropertyChangeListener(this);

        }

    }

    /**
     * @see java.awt.LayoutManager2#addLayoutComponent(java.awt.Component, java.lang.Object)
     */
    public void addLayoutComponent(Component aComp, Object aConstraints) {

        assert aComp != null : "aComp shouldn't be null";

        boolean DEBUG = log.isDebugEnabled();

        if (DEBUG) log.debug("addLayoutComponent - called for " + aComp);

        if (aConstraints != null) {

            assert aConstraints instanceof Region : "The constraints for " +
                    "this layout manager must be of type Region";

            if (DEBUG) log.debug("addLayoutComponent - Constraints: " + aConstraints);

            regions.put(aComp, aConstraints);
            aComp.setBounds(((Region) aConstraints).getBounds());
        }

    }


    /**
     * @see java.awt.LayoutManager2#getLayoutAlignmentX(java.awt.Container)
     */
    public float getLayoutAlignmentX(Container aTarget) {

        return 0.0f;

    }


    /**
     * @see java.awt.LayoutManager2#getLayoutAlignmentY(java.awt.Container)
     */
    public float getLayoutAlignmentY(Container aTarget) {

        return 0.0f;

    }


    /**
     * @see java.awt.LayoutManager2#invalidateLayout(java.awt.Container)
     */
    public void invalidateLayout(Container aTarget) {

        log.debug("invalidateLayout");

    }


    /**
     * @see java.awt.LayoutManager2#maximumLayoutSize(java.awt.Container)
     */
    public Dimension maximumLayoutSize(Container aTarget) {

        return preferredLayoutSize(aTarget);

    }


    /**
     * @see java.awt.LayoutManager#addLayoutComponent(String, java.awt.Component)
     */
    public void addLayoutComponent(String aName, Component aComp) {
        log.error("addLayoutComponent - This shouldn't be used with this layout manager");

    }


    /**
     * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
     */
    public void layoutContainer(Container aParent) {

        if (log.isDebugEnabled()) log.debug("layoutContainer - " + aParent);

        container = aParent;

        Dimension size = aParent.getSize();

        if (rootLayout != null) {

            rootLayout.setSize(size);

        }

        Component[] components = aParent.getComponents();
        int count = components.length;

        Region region = null;

        Rectangle rect = new Rectangle();

        boolean DEBUG = log.isDebugEnabled();

        for (int i =0; i < count; i++) {

            region = (Region) regions.get(components[i]);

            if (region != null) {

                region.getBounds(rect);

                if (DEBUG) log.debug("layoutContainer - " +
                        "Get bounds " + rect + " from constraints");

                components[i].setBounds(rect);

            }

        }

    }


    /**
     * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
     */
    public Dimension minimumLayoutSize(Container aParent) {

        return preferredLayoutSize(aParent);

    }


    /**
     * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
     */
    public Dimension preferredLayoutSize(Container aParent) {

        return (rootLayout != null) ? rootLayout.getSize() : aParent.getSize();
    }


    /**
     * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
     */
    public void removeLayoutComponent(Component aComp) {

        regions.remove(aComp);

    }

    public void propertyChange(java.beans.PropertyChangeEvent aEvent) {

        if ((container != null) && ("bounds".equals(aEvent.getPropertyName()))) {

            container.invalidate();
            container.validate();

        }

    }

}
