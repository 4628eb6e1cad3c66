package com.briberia.icontrol.browser.util;

import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.navigation.MTMutableNode;
import com.briberia.icontrol.browser.treetable.NodeDirectory;
import com.briberia.icontrol.browser.treetable.NodeEntry;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class BrowserUtils
{
    /**
     * This method checks the string value for the equality with one of the strings defined by the user objects of the children nodes.
     * 
     * @param node
     *            - parent node
     * @param value
     *            - required string
     * @return true the value exists in the children values, false otherwise
     */
    public static boolean hasChild(DefaultMutableTreeNode node, String value)
    {
        // Only String user objects count, matched case-sensitively.
        for (int i = 0; i < node.getChildCount(); i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            if (child.getUserObject() instanceof String && ((String) child.getUserObject()).equals(value))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any String-named node in the list matches a child of the selected navigation node;
     * always false unless that selection is an MTMutableNode.
     */
    public static boolean doFoldersExist(Vector aListOfTreeNodes)
    {
        DefaultMutableTreeNode lSelectedTreeNode = MTInstanceRepository.getInstance().mNavigationPane.getSelectedTreeNode();

        for (int x = 0; x < aListOfTreeNodes.size(); x++)
        {
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) aListOfTreeNodes.elementAt(x);

            if (aNode.getUserObject() instanceof String)
            {
                String filename = (String) aNode.getUserObject();

                if (lSelectedTreeNode instanceof MTMutableNode)
                {
                    if (hasChild(lSelectedTreeNode, filename))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void removeDuplicateFolders(Vector aListOfTreeNodes)
    {
        DefaultMutableTreeNode lSelectedTreeNode = MTInstanceRepository.getInstance().mNavigationPane.getSelectedTreeNode();

        // Walking backward keeps removeElementAt from shifting elements not yet visited.
        for (int x = aListOfTreeNodes.size() - 1; x >= 0; x--)
        {
            DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) aListOfTreeNodes.elementAt(x);

            if (aNode.getUserObject() instanceof String)
            {
                String filename = (String) aNode.getUserObject();

                if (lSelectedTreeNode instanceof MTMutableNode)
                {
                    if (hasChild(lSelectedTreeNode, filename))
                    {
                        aListOfTreeNodes.removeElementAt(x);
                    }
                }
            }
        }
    }

    /**
     * This method returns index in array of children, which is the place to insert this node with name nodeName2Insert.
     * 
     * @param nodeName2Insert
     *            - the new node name.
     * @param parent
     *            - parent node.
     * 
     * @return - index of place to insert this node within the array of children.
     */
    public static int getGroupRank(String nodeName2Insert, DefaultMutableTreeNode parent)
    {
        // Defaults to appending. Groups sort case-sensitively and all precede DirectoryNode
        // children: with children "A", "C", a directory, the name "B" ranks 1 and "D" ranks 2.
        int result = parent.getChildCount();
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getChildAt(i);
            String nodeName = null;
            if (node.getUserObject() instanceof DirectoryNode)
            {
                result = i;
                break;
            }
            nodeName = String.valueOf(node.getUserObject());
            if (nodeName.compareTo(nodeName2Insert) > 0)
            {
                result = i;
                break;
            }
        }
        
        return result;
    }

    /**
     * This method returns index of children node before which the new node should be inserted. Similar to getGroupRank().
     * Returns -1 if the node should be added to the end.
     * The new node must not be in the childen list of the parent.
     */
    public static int getChildPlace(DefaultMutableTreeNode parent, DefaultMutableTreeNode newNode)
    {
        // Directories come before entries; labels sort case-insensitively; equal entry labels are
        // ordered by frame, then slot.
        String newNodeLabel = newNode.toString();
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            DefaultMutableTreeNode existingNode = (DefaultMutableTreeNode) parent.getChildAt(i);
            String existingNodeLabel = existingNode.toString();
            // A directory goes before the first entry, whatever the labels.
            if (existingNode instanceof NodeEntry && newNode instanceof NodeDirectory)
                return i;
            else if (!(existingNode instanceof NodeDirectory) || !(newNode instanceof NodeEntry))
            {
                int result = existingNodeLabel.compareToIgnoreCase(newNodeLabel);
                if (result > 0)
                    return i;
                else if (result == 0 && existingNode instanceof NodeEntry && newNode instanceof NodeEntry)
                {
                    NodeEntry newEntry = (NodeEntry)newNode;
                    NodeEntry existingEntry = (NodeEntry) existingNode;
                    String existingEntryFrame = existingEntry.getFrame();
                    // The frame and slot tie-break applies only when both entries have a
                    // frame; with equal slots the new node is placed later.
                    if (existingEntryFrame != null && newEntry.getFrame() != null)
                    {
                        result = existingEntryFrame.compareToIgnoreCase(newEntry.getFrame());
                        if (result > 0)
                            return i;
                        else if (result == 0)
                        {
                            if (existingEntry.getSlot().compareTo(newEntry.getSlot())>0)
                                return i;
                        }
                    }
                }
            }
        }

        // -1 means append at the end.
        return -1;
    }
}
