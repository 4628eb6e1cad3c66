package com.briberia.icontrol.widget.smilParser;

import com.briberia.icontrol.web.region.InvalidSMILLayoutException;
import com.briberia.icontrol.web.region.Layout;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Layout parser. Separate layout and body nodes.
 */
public class LayoutSmilParser {
    /**
     * Non opaque gray (used to aply shaded effect to layout)
     */
    public static final Color NON_OPAQUE_GRAY = new Color(38, 38, 38, 0); 

    public static final String BACKGROUND_ELEM_NAME = "background";
    
    private String imageURL = null;
    
    private List<Node> bodyNodes = new ArrayList<Node>();
    
    private Layout layout;

    /**
     * getLayout
     * Returns layout created from Node object
     * @return
     */
    public Layout getLayout(){
        return layout;
    }

    /**
     * getBodyNodes
     * Returns processed body nodes
     * @return
     */
    public List<Node> getBodyNodes(){
        return bodyNodes;
    }

    /**
     * Creates layout from the smil:layout node.<br>
     * Collects the non-text children of the smil:body node<br>
     * Records the src of a smil:img body node as the layout image URL<br>
     * Every processed child is removed from the root node.<br>
     * @param root root node from layout
     * @throws InvalidSMILLayoutException 
     */
    public LayoutSmilParser(Node root) throws InvalidSMILLayoutException{
        NodeList nodes = root.getChildNodes();
        // The loop always reads item(0) and then removes it from root, so the live NodeList
        // shrinks until it is empty. Without the removal the loop never ends. Every child is
        // removed, including text and unrecognised nodes.
        while (nodes.getLength() != 0) {
            Node node = nodes.item(0);
            
            // Get layout
            if (node != null && node.getNodeName().equals("smil:layout")) {
                this.layout = Layout.newLayout();
                // If there are several smil:layout nodes, the last one replaces the earlier ones.
                layout.load(node);
            }
            // Set body
            else if (node != null && node.getNodeName().equals("smil:body")){
                NodeList l = node.getChildNodes();

                // Collect the body child nodes
                for (int k = 0; k < l.getLength(); k++) {
                    Node childNode = l.item(k);
                    String childNodeName;
                    
                    if((childNodeName = childNode.getNodeName()) == null)
                        continue;
                    
                    // discard text
                    if (childNodeName.equals("#text"))
                        continue;
                    
                    if (childNodeName.equals("smil:img")) {
                        NamedNodeMap  map = childNode.getAttributes();
                        // A smil:img child must carry a src attribute. The last one found sets the
                        // URL, and the img is still added to bodyNodes below.
                        imageURL = map.getNamedItem("src").getNodeValue();
                    }
                    
                    bodyNodes.add(childNode);
                }
            }
            // Delete used node
            node.getParentNode().removeChild(node);
        }
    }
    
    /**
     * getRegionName
     * get NodeName from the region attribute of the given node
     * @param node the node with the attribute to pull
     * @return the region value 
     */
    public static String getRegionName(Node node) {
        String regionName = "";
        NamedNodeMap map = node.getAttributes();
        if (map != null) {
            Node n = map.getNamedItem("region");
            // Never returns null: the result is empty when the node has no attributes or no region
            // attribute.
            regionName = n != null ? n.getNodeValue() : "";
        }
        return regionName;
    }
    
    /**
     * Null when the body had no smil:img child.
     */
    public String getLayoutImageURL() {
        return this.imageURL;
    }
   
}
