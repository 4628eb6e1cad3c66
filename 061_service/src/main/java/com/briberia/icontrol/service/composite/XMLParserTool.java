/*
 * Rebuilds a markup string from a DOM tree, keeping only TABS, TAB and PARAM elements and their
 * attributes and dropping every other node. Attribute values are escaped on the way out.
 */
package com.briberia.icontrol.service.composite;

import org.w3c.dom.Node;

public class XMLParserTool{

  public static void getAllNodes(Node node, StringBuffer sb) {
    // Starting with nextSibling true lets the walk skip leading nodes such as whitespace text
    // until the first kept element. Only that element is written, because the kept branches never
    // move on to siblings.
    getAllNodes(node,sb,true);
  }

  /**
   * Extract All Child and attribute nodes from the node and add to string buffer.
   * @param node
   * @param sb
   * @param nextSibling whether to move on to the next sibling when the node is skipped
   */
  private static void getAllNodes(Node node, StringBuffer sb, boolean nextSibling) {
    if (node==null)
      return;
    String nName = node.getNodeName();
    
    if(nName.equals("PARAM")){
      sb.append("<").append(nName);
      for (int m = 0; m <node.getAttributes().getLength(); m++) {
        sb.append(" ").append(node.getAttributes().item(m).getNodeName());
        sb.append("=\"").append(escapeAttr(node.getAttributes().item(m).getNodeValue())).append("\"");
      }
      sb.append("/>\n");
    } else if(nName.equals("TABS")){
      sb.append("<").append(nName).append(">");

      if (node.hasChildNodes()){
        for (int i = 0; i < node.getChildNodes().getLength(); i++) {
          // Children get false, since this loop already visits each sibling. A pruned child is
          // simply dropped.
          getAllNodes(node.getChildNodes().item(i), sb, false);
        }
      }
      sb.append("</").append(node.getNodeName()).append(">\n");      
    } else if(nName.equals("TAB")){
      sb.append("<").append(nName);
      for (int m = 0; m <node.getAttributes().getLength(); m++) {
        sb.append(" ").append(node.getAttributes().item(m).getNodeName());
        sb.append("=\"").append(escapeAttr(node.getAttributes().item(m).getNodeValue())).append("\"");
      }

      sb.append(">\n");
      if (node.hasChildNodes()){
        for (int i = 0; i < node.getChildNodes().getLength(); i++) {
          getAllNodes(node.getChildNodes().item(i), sb, false);
        }
      }
      sb.append("</").append(node.getNodeName()).append(">\n");
      
    } else {
      // prune this Node
      if(nextSibling)
        getAllNodes(node.getNextSibling(), sb);
    }
  }

  private static String escapeAttr(String value) {
    if (value == null)
      return value;
    // The ampersand is replaced first so the entities added by later replacements are not escaped
    // again. For example, a<"b becomes a&lt;&quot;b.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }

}
