package com.briberia.icontrol.directory.tree;

/**
 * A basic TreeNode can be used to build hierarchies without the need to
 * subclass TreeNode
 */
public class BasicTreeNode extends AbstractTreeNode {

    private Object payload;

    /**
     * Only records the parent; the parent's child list is unchanged until addChild is called on
     * it.
     */
    public BasicTreeNode(TreeNode a_parent, Object a_payload) {
        super(a_parent);
        setPayload(a_payload);
    }

    /**
     * Sets the payload.
     * 
     * @param a_payload
     *            The payload to set
     */
    public void setPayload(Object a_payload) {
        payload = a_payload;
    }

    /**
     * Returns the payload.
     * 
     * @return Object
     */
    public Object getPayload() {
        return payload;
    }

}
