/*
 * Declares one callback by which an implementer receives a DirectoryNode.
 */
package com.briberia.icontrol.panel;

import com.briberia.icontrol.jiniLookup.DirectoryNode;

public interface DirectoryNodeListener {

    public void setDirectoryNode(DirectoryNode dn);

}
