/*
 * Parses a configuration XML once and builds the matching priority panel from it. The root's id
 * must equal the given id. A sync attribute on the root selects the sync-loss panel. Otherwise the
 * root's first child CONFIG decides: with a pid_list attribute and a first child ITEM it builds
 * the PID-list panel, and with no attributes but an ITEM child it builds the text panel. Every
 * other shape returns null, and parse errors are thrown to the caller.
 */
package com.briberia.icontrol.panel.cdmp.priority;

import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.panel.cdmp.PriorityControlPanel;

import java.io.StringReader;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class PriorityPanelControlFactory
{
    private final static Logger log = Logger.getLogger(PriorityPanelControlFactory.class);

    /**
     * Only static methods are offered, so no instances are made.
     */
    private PriorityPanelControlFactory()
    {
    }

    /**
     * The checks run in a fixed order: id, then root sync, then CONFIG. So a root with sync yields
     * the sync-loss panel even if a CONFIG child follows.
     */
    public static PriorityControlPanel createPriorityControl(String xml, String id) throws Exception
    {
        InputSource is = new InputSource(
        new StringReader(xml));

        Document doc = ParserTool.getDocumentBuilderFactory()
            .newDocumentBuilder().parse(is);

        Element topElt = doc.getDocumentElement();
        if (topElt == null)
        {
            return null;
        }
        String theID = topElt.getAttribute("id");
        if (theID == null || !theID.equals(id))
        {
            return null;
        }

        // getAttributeNode is used so that the mere presence of sync, not its text, picks the
        // sync-loss panel.
        Attr sync = topElt.getAttributeNode("sync");
        if (sync != null)
        {
            String unsync = topElt.getAttribute("unsync");
            TS_SyncLossPriorityControlPanel pnl =
                            new TS_SyncLossPriorityControlPanel();
            pnl.setSync(sync.getValue());
            pnl.setUnsync(unsync);
            return pnl;
        }

        Node node = topElt.getFirstChild();
        if (node != null && node.getNodeName().equals("CONFIG"))
        {
            NamedNodeMap map = node.getAttributes();
            // A CONFIG with attributes but no pid_list, or with no ITEM first child, falls through
            // to null. The text panel is chosen only when CONFIG has no attributes at all.
            if (map != null && map.getLength() > 0)
            {
                Attr attr = (Attr)map.getNamedItem("pid_list");
                if (attr != null)
                {
                    String pid_list = attr.getValue();
                    if (pid_list != null)
                    {
                        String[] lst = null;
                        // An empty pid_list leaves lst null, which the panel's model turns into an
                        // empty list.
                        if (pid_list.length() > 0)
                        {
                            lst = pid_list.split(",");
                        }
                        node = node.getFirstChild();
                        if (node != null && node.getNodeName().equals("ITEM"))
                        {
                            String[] items = getItemContents(node);

                            PidListPriorityControlPanel pnl =
                                         new PidListPriorityControlPanel(lst, items[0], items[1], items[2], items[3]);
                            return pnl;
                        }
                    }
                }
            }
            else
            {
                node = node.getFirstChild();
                if (node != null && node.getNodeName().equals("ITEM"))
                {
                    String[] items = getItemContents(node);

                    TextPriorityControlPanel pnl =
                                 new TextPriorityControlPanel(items[0], items[1], items[2], items[3]);
                    return pnl;
                }
            }
        }

        return null;
    }

    /**
     * Reads label, title, value and unit from an ITEM node. Any attribute that is missing or fails
     * to read stays null.
     */
    private static String[] getItemContents(Node node)
    {
      NamedNodeMap map = node.getAttributes();
      String label = null;
      String title = null;
      String value = null;
      String unit = null;
      Node n = map.getNamedItem("label");
      if (n != null)
      {
          try
          {
              label= n.getNodeValue();
          }
          catch (Exception ex)
          {
              log.error("getItemContents", ex);
          }
      }

      n = map.getNamedItem("title");
      if (n != null)
      {
          try
          {
              title= n.getNodeValue();
          }
          catch (Exception ex)
          {
              log.error("getItemContents", ex);
          }
      }

      n = map.getNamedItem("value");
      if (n != null)
      {
          try
          {
              value= n.getNodeValue();
          }
          catch (Exception ex)
          {
              log.error("getItemContents", ex);
          }
      }

      n = map.getNamedItem("unit");
      if (n != null)
      {
          try
          {
              unit = n.getNodeValue();
          }
          catch (Exception ex)
          {
              log.error("getItemContents", ex);
          }
      }
      // The order is label, title, unit, value, matching the constructor parameters of both panels
      // that call this.
      return new String[]{label, title, unit, value};
    }
}
