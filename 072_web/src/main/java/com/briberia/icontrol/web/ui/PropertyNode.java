package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.view.GenericView;

import javax.swing.tree.DefaultMutableTreeNode;

public class PropertyNode extends DefaultMutableTreeNode
{
    private GenericView figure;

    /**
     * Create a node with a figure as the user object, and allow children.
     */
    public PropertyNode(GenericView fig)
    {
        // The node text is the figure's script ID; fig must be non-null.
        super(fig.getScriptID(), true);
        figure = fig;
    }

    /**
     * Create a child node with the user object, and allow no children.
     */
    public PropertyNode(String prop)
    {
        super(prop, false);
    }

    /**
     * Create a child node with the user object, and specify
     * whether it can have children.
     */
    public PropertyNode(String prop, boolean allowsChildren)
    {
        super(prop, allowsChildren);
    }

    // return the figure or null if it's not set
    public GenericView getFigure()
    {
        return figure;
    }

    // a leaf if it has no figure
    public boolean isLeaf()
    {
        // Leaf status follows the figure, not the child count, so a String node built with
        // allowsChildren true still reports as a leaf.
        return figure == null;
    }
}
