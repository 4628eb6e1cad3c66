/*
 * Holds a SMIL layout: one root layout, named regions and named registration points, read from the
 * direct children of a layout DOM node. Every instance starts with 25 default points on a 5 by 5
 * grid. load then reads the root layout, the points and the regions in that order, passing this
 * layout and its root layout to each Region. The first layout built by newLayout becomes a base
 * layout shared across the process, which later layouts do not replace.
 */
package com.briberia.icontrol.web.region;

import java.util.List;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Layout {
    /**
     * Once non-null it is never replaced; being static, it is shared by every layout.
     */
    private static Layout baseLayout;

    private RootLayout rootLayout;

    /**
     * Adding a region whose name is already present replaces the earlier one.
     */
    private Map regions = new HashMap();

    /**
     * Upper-case keys make lookups ignore case, and a loaded point named like a default, such as
     * Center, replaces that default.
     */
    private Map regPoints = new HashMap();

    /**
     * Constant PXY names the default point at column X and row Y, each step being 25%; P31 is 75%
     * across and 25% down. Only the corners, edge midpoints and center have descriptive names.
     */
    public static final String P00_TAG = "topLeft";
    public static final String P10_TAG = "p10";
    public static final String P20_TAG = "topMid";
    public static final String P30_TAG = "p30";
    public static final String P40_TAG = "topRight";
    public static final String P01_TAG = "p01";
    public static final String P11_TAG = "p11";
    public static final String P21_TAG = "p21";
    public static final String P31_TAG = "p31";
    public static final String P41_TAG = "p41";
    public static final String P02_TAG = "midLeft";
    public static final String P12_TAG = "p12";
    public static final String P22_TAG = "center";
    public static final String P32_TAG = "p32";
    public static final String P42_TAG = "midRight";
    public static final String P03_TAG = "p03";
    public static final String P13_TAG = "p13";
    public static final String P23_TAG = "p23";
    public static final String P33_TAG = "p33";
    public static final String P43_TAG = "p43";
    public static final String P04_TAG = "bottomLeft";
    public static final String P14_TAG = "p14";
    public static final String P24_TAG = "bottomMid";
    public static final String P34_TAG = "p34";
    public static final String P44_TAG = "bottomRight";

    /**
     * Registers the predefined region points; called from the constructor only.
     */

    private void loadDefaultRegPoints() {
        addRegionPoint(new RegionPoint(P00_TAG, "0%", "0%"));
        addRegionPoint(new RegionPoint(P10_TAG, "25%", "0%"));
        addRegionPoint(new RegionPoint(P20_TAG, "50%", "0%"));
        addRegionPoint(new RegionPoint(P30_TAG, "75%", "0%"));
        addRegionPoint(new RegionPoint(P40_TAG, "100%", "0%"));
        addRegionPoint(new RegionPoint(P01_TAG, "0%", "25%"));
        addRegionPoint(new RegionPoint(P11_TAG, "25%", "25%"));
        addRegionPoint(new RegionPoint(P21_TAG, "50%", "25%"));
        addRegionPoint(new RegionPoint(P31_TAG, "75%", "25%"));
        addRegionPoint(new RegionPoint(P41_TAG, "100%", "25%"));
        addRegionPoint(new RegionPoint(P02_TAG, "0%", "50%"));
        addRegionPoint(new RegionPoint(P12_TAG, "25%", "50%"));
        addRegionPoint(new RegionPoint(P22_TAG, "50%", "50%"));
        addRegionPoint(new RegionPoint(P32_TAG, "75%", "50%"));
        addRegionPoint(new RegionPoint(P42_TAG, "100%", "50%"));
        addRegionPoint(new RegionPoint(P03_TAG, "0%", "75%"));
        addRegionPoint(new RegionPoint(P13_TAG, "25%", "75%"));
        addRegionPoint(new RegionPoint(P23_TAG, "50%", "75%"));
        addRegionPoint(new RegionPoint(P33_TAG, "75%", "75%"));
        addRegionPoint(new RegionPoint(P43_TAG, "100%", "75%"));
        addRegionPoint(new RegionPoint(P04_TAG, "0%", "100%"));
        addRegionPoint(new RegionPoint(P14_TAG, "25%", "100%"));
        addRegionPoint(new RegionPoint(P24_TAG, "50%", "100%"));
        addRegionPoint(new RegionPoint(P34_TAG, "75%", "100%"));
        addRegionPoint(new RegionPoint(P44_TAG, "100%", "100%"));
    }

    /**
     * Private, so layouts are created only through newLayout, which also offers each one as the
     * base layout.
     */
    private Layout() {
        loadDefaultRegPoints();
    }

    public static Layout newLayout() {
        Layout layout = new Layout();
        Layout.registerBaseLayout(layout);
        return layout;
    }

    public static void registerBaseLayout(Layout aLayout) {
        if (Layout.baseLayout == null) {
            Layout.baseLayout = aLayout;
        }
    }

    public static Layout getBaseLayout() {
        return Layout.baseLayout;
    }

    private void loadRootLayout(NodeList children) throws InvalidSMILLayoutException {
        int count = children.getLength();
        Node nodeChild = null;
        // Reset first, so a load without a root-layout child clears any root layout from an
        // earlier load, and a second root-layout element in the same load throws.
        this.rootLayout = null;
        for (int i = 0; i < count; i++) {
            nodeChild = children.item(i);
            // Names are compared literally, prefix included, so an element under another prefix or
            // with none is skipped.
            if (nodeChild.getNodeName().equals("smil:root-layout")) {
                if (this.rootLayout != null) {
                    throw new InvalidSMILLayoutException("More than one root-layout element founds");
                } else {
                    this.rootLayout = new RootLayout(nodeChild);
                }
            }
        }
    }

    /**
     * Sets the root layout directly, with no duplicate check and without touching regions already
     * built with the old one.
     */
    public void loadRootLayout(RootLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    private void loadRegionPoints(NodeList children) {
        int count = children.getLength();
        Node nodeChild = null;
        for (int i = 0; i < count; i++) {
            nodeChild = children.item(i);
            if (nodeChild.getNodeName().equals("smil:regPoint")) {
                addRegionPoint(new RegionPoint(nodeChild));
            }
        }
    }

    private void loadRegions(NodeList children) throws InvalidSMILLayoutException {
        int count = children.getLength();
        Node nodeChild = null;
        for (int i = 0; i < count; i++) {
            nodeChild = children.item(i);
            if (nodeChild.getNodeName().equals("smil:region")) {
                addRegion(new Region(this, this.rootLayout, nodeChild));
            }
        }
    }

    public void load(Node aNode) throws InvalidSMILLayoutException {
        NodeList children = aNode.getChildNodes();

        // The root layout must be read before regions, since each Region is built with
        // this.rootLayout; points come before regions so that any point a Region looks up through
        // this layout is present. Nothing is cleared first, so entries from earlier loads stay
        // unless a new entry has the same key.
        loadRootLayout(children);
        loadRegionPoints(children);
        loadRegions(children);
        /*
         * Regions are kept in a map by name, region points by upper-cased name.
         * The default region points are loaded by the constructor.
         */
    }

    public void addRegion(Region aRegion) {
        this.regions.put(aRegion.getName(), aRegion);
    }

    public void removeRegion(Region region) {
        this.regions.remove(region.getName());
    }

    public Region getRegion(String aRegionName) {
        return (Region) this.regions.get(aRegionName);
    }

    private void addRegionPoint(RegionPoint aRegionPoint) {
        this.regPoints.put(aRegionPoint.getName().toUpperCase(), aRegionPoint);
    }

    /** The regions whose parent is the region of this name. */
    public List<Region> getSubRegions(String aRegionName) {
        // Parents are matched by identity with the named region; an unknown name gives an empty
        // list, and the order follows the map's unspecified iteration order.
        Region parent = getRegion(aRegionName);
        List<Region> subRegions = new ArrayList<Region>();
        for (Object region : this.regions.values()) {
            if (parent != null && ((Region) region).getParent() == parent) {
                subRegions.add((Region) region);
            }
        }
        return subRegions;
    }

    public RegionPoint getRegionPoint(String aRegionPointName) {
        // Upper-casing the argument matches the keys stored by addRegionPoint; a null name throws
        // NullPointerException.
        return (RegionPoint) this.regPoints.get(aRegionPointName.toUpperCase());
    }

    public RootLayout getRootLayout() {
        return this.rootLayout;
    }

    public Collection getRegionsValues() {
        // Returns the map's live values view, so later adds and removes show through it.
        return this.regions.values();
    }

    public Collection getRegPointValues() {
        return this.regPoints.values();
    }

}
