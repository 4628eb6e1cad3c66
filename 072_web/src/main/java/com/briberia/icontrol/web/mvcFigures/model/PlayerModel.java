/*
 * Wraps a player's XML layout node and moves its settings between that DOM tree and a flat map
 * keyed by attribute names such as "video1.url". The constructor keeps the node and takes its
 * URL-decoded "name" attribute. getAssignment finds the first "miranda:player" child of the layout
 * and collects the attribute values of its "param" children. setAssignment writes a map back into
 * those same param elements, resetting, exchanging or re-creating some of them, and then reports
 * the change. Both directions read and edit the one shared layout node, so a map reflects the tree
 * only as it was at the time of the call.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.web.util.Utils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PlayerModel extends GenericModel implements Serializable {

    /**
     * Used only to log failures in the constructor and in setAssignment.
     */
    private static final Logger	log	= Logger.getLogger(PlayerModel.class);

    /**
     * The DOM node that every read and edit works on; it stays null after the no-argument
     * constructor, and clones share this same node rather than a copy of it.
     */
    private Node	layout		= null;

    /**
     * URL-decoded from the layout node's "name" attribute, or null when that attribute is absent.
     */
    private String	name;

    /**
     * Every param attribute name getAssignment looks for; a param carrying several of these
     * attributes contributes each of them, and a name missing from this list is never read.
     */
    private static String[] allLabels = {"video1.url", 
                                         "video1.label",
                                         "video1.width",
                                         "video1.height",
                                         "video1.serviceID",
                                         "video1.vbi",
                                         "video1.sourceType",
                                         "video1.HasCrop",
                                         "video1.CropWidth",
                                         "video1.CropHeight",
                                         "video1.CropX",
                                         "video1.CropY",
                                         "video1.KeepAspectRatio",
                                         "video1.FrameRate",
                                         "video1.BlackLevel",
                                         "video1.Brightness",
                                         "video1.Contrast",
                                         "video1.Phase",
                                         "video1.HorizontalSize",
                                         "video1.HorizontalPosition",
                                         "video1.VerticalPosition",
                                         "video1.HasVideoControl",
                                         "ralm1.url",
                                         "audio1.url",
                                         "ralm2.url",
                                         "audio2.url",
                                         "ralm3.url",
                                         "audio3.url",
                                         "ralm4.url",
                                         "audio4.url",
                                         "ralm5.url",
                                         "audio5.url",
                                         "ralm6.url",
                                         "audio6.url",
                                         "ralm7.url",
                                         "audio7.url",
                                         "ralm8.url",
                                         "audio8.url",
                                         "audio1.label",
                                         "audio1.AudioScaleName", 
                                         "audio1.OverloadCounterEnabled", 
                                         "audio1.PhasemeterEnabled", 
                                         "audio1.TicksEnabled",
                                         "audio1.LabelsEnabled",
                                         "audio1.OCThresholdLeft",
                                         "audio1.OCThresholdRight",
                                         "audio1.MiddleZoneLimit",
                                         "audio1.TopZoneLimit",
                                         "audio1.LowerZoneColor",
                                         "audio1.MiddleZoneColor",
                                         "audio1.TopZoneColor",
                                         "audio1.height",
                                         "audio1.width",
                                         "vector1.url",
                                         "vector1.label",
                                         "scope1.type",
                                         "waveform1.url",
                                         "waveform1.label",
                                         "control1.url"}; 
    
    /**
     * Subset of allLabels whose values setAssignment may overwrite from the map; names found only
     * in allLabels, such as video1.width or audio1.TopZoneColor, are read by getAssignment but
     * never changed by setAssignment.
     */
    public static List publicLabels = Arrays.asList(new String[] {
                                         "video1.url", 
                                         "video1.label",
                                         "video1.serviceID",
                                         "video1.vbi",
                                         "video1.CropWidth",
                                         "video1.CropHeight",
                                         "video1.CropX",
                                         "video1.CropY",
                                         "video1.KeepAspectRatio",
                                         "video1.FrameRate",
                                         "video1.BlackLevel",
                                         "video1.Brightness",
                                         "video1.Contrast",
                                         "video1.Phase",
                                         "video1.HorizontalSize",
                                         "video1.HorizontalPosition",
                                         "video1.VerticalPosition",
                                         "video1.HasVideoControl",
                                         "ralm1.url",
                                         "audio1.url",
                                         "ralm2.url",
                                         "audio2.url",
                                         "ralm3.url",
                                         "audio3.url",
                                         "ralm4.url",
                                         "audio4.url",
                                         "ralm5.url",
                                         "audio5.url",
                                         "ralm6.url",
                                         "audio6.url",
                                         "ralm7.url",
                                         "audio7.url",
                                         "ralm8.url",
                                         "audio8.url",
                                         "audio1.label",
                                         "vector1.url",
                                         "vector1.label",
                                         "scope1.type",
                                         "waveform1.url",
                                         "waveform1.label",
                                         "control1.url"}); 
    
    /**
     * Constructor
     * 
     */
    public PlayerModel() {
    }

    public PlayerModel(Node layoutNode) {

        // Hands the node to GenericModel and also keeps it in layout, which every method of this
        // class reads.
        super(layoutNode);
        this.layout = layoutNode;

        try {
            NamedNodeMap nodeAttributes = layoutNode.getAttributes();
            Node attributeNode = nodeAttributes.getNamedItem("name");
            // Decodes form-encoded UTF-8 text, so "Main%20Player" or "Main+Player" becomes "Main
            // Player"; a missing attribute leaves the name null.
            setName((attributeNode != null ? URLDecoder.decode(attributeNode.getNodeValue(), "UTF-8") : null));

        } catch (UnsupportedEncodingException xcpt) {

            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, name would simply stay null.
            log.error("<init>", xcpt);
        }
    }

    /**
     * The copy shares this model's layout node, so setAssignment on either one edits the same
     * tree; name is not carried over and reads as null on the copy.
     */
    public Object clone() {

        PlayerModel newModel = new PlayerModel();
        newModel.layout = this.layout;
        return newModel;
    }

    public Node getLayout() {

        return layout;
    }

    public String getStringLayout() {

        // Serialised form of the same node, as produced by Utils.getXMLString.
        return Utils.getXMLString(layout);
    }

    public Element getElement(final Document layoutDoc, String direction) {

        return null;
    }

    public String getDescription() {

        // Relies on the DOM implementation's toString for the node, so the exact text depends on
        // the parser in use.
        return layout.toString();
    }

    /**
     * Maps each found label name to the raw string value of its attribute; the result is empty
     * when the layout has no "miranda:player" child or that child has no matching params.
     */
    public HashMap getAssignment() {

        HashMap map = new HashMap();
        Node node = null;
        NodeList nodeList = layout.getChildNodes(); // <layout>
        Node parentNode = null;

        // Only direct children of layout are checked, so a player element nested deeper is not
        // found.
        for (int i = 0; i < nodeList.getLength(); i++) {
            node = nodeList.item(i);
            if (node.getNodeName().equals("miranda:player")) {
                parentNode = node;
                nodeList = parentNode.getChildNodes();

                for (int j = 0; j < nodeList.getLength(); j++) {
                    node = nodeList.item(j);
                    if (node.getNodeName().equals("param")) {
                        NamedNodeMap nodeAtt = node.getAttributes();
                        Node att = null;
                        for (int k = 0; k < allLabels.length; k++) {
                            // Each label is looked up by exact name; when two params carry the
                            // same label, the later one wins, so params video1.url="a" then
                            // video1.url="b" yield "b".
                            if ((att = nodeAtt.getNamedItem(allLabels[k])) != null) {
                                map.put(allLabels[k], att.getNodeValue());
                            }
                        }
                    }
                }
                // Stops after the first player element; without the break the outer loop would go
                // on over the player's own child list, which replaced nodeList above.
                break;
            }
        }

        return map;
    }

    /**
     * Applies the map to every "miranda:player" child of layout, not just the first. Only params
     * that already exist are changed or replaced, so a map key with no matching param adds
     * nothing. If anything inside the try throws, for example a non-String value under an
     * exchanged name, the error is logged, no change event is fired, edits already made stay in
     * the tree, and the replacements queued for the current player are never appended.
     */
    public void setAssignment(Map newAssignment) {

        // Replacement params are created from the layout's own document so they can be appended
        // into this tree; elements from another document would be rejected by appendChild.
        Document d = layout.getOwnerDocument();
        try {
            NodeList nodeList = layout.getChildNodes(); // <layout>
            Node layoutChild;
            Node parentNode = null;
            // Unlike getAssignment there is no break, so each player element among layout's
            // children is processed in turn.
            for (int i = 0; i < nodeList.getLength(); i++) {
                layoutChild = nodeList.item(i);
                if (layoutChild.getNodeName().equals("miranda:player")) {
                    parentNode = layoutChild;
                    Element nodeToAdd = null;
                    // Replacement params for this player only, gathered during the walk and
                    // appended after it.
                    Vector newElements = new Vector();

                    // Walks by sibling links rather than by index because children are removed
                    // along the way.
                    for (Node node = parentNode.getFirstChild(); node != null;) {

                        // Captured before any removeChild, since a node that has been removed no
                        // longer has a next sibling and the walk would otherwise end early.
                        Node nextSibling = node.getNextSibling();

                        if (node.getNodeName().equals("param")) {

                            NamedNodeMap nodeAtt = node.getAttributes();
                            // Only the attribute at index 0 is examined, so each param is expected
                            // to carry exactly one attribute; a param with none gives a null att,
                            // the next line throws, and the whole call ends in the catch below.
                            Node att = nodeAtt.item(0);
                            String attName = att.getNodeName();

                            if (publicLabels.contains(attName)) {
                                Object voValue = newAssignment.get(att.getNodeName());
                                if (voValue instanceof String) {
                                    att.setNodeValue((String) voValue);
                                } else {
                                    if (attName.endsWith(".url"))
                                    att.setNodeValue("rtsp://");
                                }
                            }

                            // carigo en el nuevo Vector las nuevas etiquetas, por si ya existe
                            // una etiqueta del elemento contrario
                            if (attName.equals("audio1.url") && newAssignment.get("ralm1.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("ralm1.url", (String) newAssignment.get("ralm1.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } else if (attName.equals("ralm1.url") && newAssignment.get("audio1.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("audio1.url", (String) newAssignment.get("audio1.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } 

                            else if (attName.equals("audio2.url") && newAssignment.get("ralm2.url") != null) {
                                // Same exchange for index 2; each index from 1 to 8 has its own
                                // pair of branches, and at most one branch of this else-if chain
                                // runs for each param.
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("ralm2.url", (String) newAssignment.get("ralm2.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } else if (attName.equals("ralm2.url") && newAssignment.get("audio2.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("audio2.url", (String) newAssignment.get("audio2.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } 

                            else if (attName.equals("audio3.url") && newAssignment.get("ralm3.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("ralm3.url", (String) newAssignment.get("ralm3.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } else if (attName.equals("ralm3.url") && newAssignment.get("audio3.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("audio3.url", (String) newAssignment.get("audio3.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } 

                            else if (attName.equals("audio4.url") && newAssignment.get("ralm4.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("ralm4.url", (String) newAssignment.get("ralm4.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } else if (attName.equals("ralm4.url") && newAssignment.get("audio4.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("audio4.url", (String) newAssignment.get("audio4.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            }

                            else if (attName.equals("audio5.url") && newAssignment.get("ralm5.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("ralm5.url", (String) newAssignment.get("ralm5.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } else if (attName.equals("ralm5.url") && newAssignment.get("audio5.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("audio5.url", (String) newAssignment.get("audio5.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            }  

                            else if (attName.equals("audio6.url") && newAssignment.get("ralm6.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("ralm6.url", (String) newAssignment.get("ralm6.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } else if (attName.equals("ralm6.url") && newAssignment.get("audio6.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("audio6.url", (String) newAssignment.get("audio6.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } 

                            else if (attName.equals("audio7.url") && newAssignment.get("ralm7.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("ralm7.url", (String) newAssignment.get("ralm7.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } else if (attName.equals("ralm7.url") && newAssignment.get("audio7.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("audio7.url", (String) newAssignment.get("audio7.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } 

                            else if (attName.equals("audio8.url") && newAssignment.get("ralm8.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("ralm8.url", (String) newAssignment.get("ralm8.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } else if (attName.equals("ralm8.url") && newAssignment.get("audio8.url") != null) {
                                nodeToAdd = d.createElement("param");
                                nodeToAdd.setAttribute("audio8.url", (String) newAssignment.get("audio8.url"));
                                newElements.add(nodeToAdd);
                                parentNode.removeChild(node);
                            } 

                            // En caso de que el usuario no desee, un waveform
                            else if (attName.equals("waveform1.url") && newAssignment.get("waveform1.url") == null) {
                                    nodeToAdd = d.createElement("param");
                                    nodeToAdd.setAttribute("waveform1.url", "rtsp://");
                                    newElements.add(nodeToAdd);
                                    parentNode.removeChild(node);
                            }

                            // En caso de que el usuario no desee, un vector vector
                            else if (attName.equals("vector1.url") && newAssignment.get("vector1.url") == null) {
                                    // Same replacement for vector1.url when the map has no value
                                    // for it.
                                    nodeToAdd = d.createElement("param");
                                    nodeToAdd.setAttribute("vector1.url", "rtsp://");
                                    newElements.add(nodeToAdd);
                                    parentNode.removeChild(node);
                            }

                            // En caso de que el usuario no desee, un video
                            else if (attName.equals("video1.url") && newAssignment.get("video1.url") == null) {
                                    // Same for video1.url; a value present in the map was already
                                    // written above and leaves the param where it is.
                                    nodeToAdd = d.createElement("param");
                                    nodeToAdd.setAttribute("video1.url", "rtsp://");
                                    newElements.add(nodeToAdd);
                                    parentNode.removeChild(node);
                            }
                        }

                        // Continues from the sibling saved before any removal.
                        node = nextSibling;

                    } // endfor

                    // Inserto los nodos que represetan las nuevas etiquetas
                    // hacia los elementos
                    Iterator iter = newElements.iterator();

                    // Appending only after the walk means the loop over the original children
                    // never reaches the new params, so no branch acts on them again; they end up
                    // after all remaining children.
                    while (iter.hasNext()) {
                        parentNode.appendChild((Node) iter.next());
                    }
                }
            } // end for

            // Fired only after every player element has been updated, with null as the old value
            // and the caller's own map as the new one.
            firePropertyChange("assignment", null, newAssignment);

        } catch (Exception xcpt) {
            // The failure is logged and swallowed, so the caller gets no signal that the tree may
            // be partly updated.
            log.error("setAssignment", xcpt);
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
