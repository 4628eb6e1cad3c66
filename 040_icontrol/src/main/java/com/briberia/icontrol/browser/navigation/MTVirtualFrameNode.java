/*
 * Represents a hardware frame found through a directory lookup as a node in the physical-view
 * tree, with one child per slot. The constructor copies the directory entries into fields,
 * including the network path. initNode hangs the node under group nodes built from that path and
 * then registers a remote state listener on a pool thread. Listener events read slot, label and
 * token parameters from the proxy. They then pass them through invokeLater to the synchronized
 * four-argument processNode, which swaps the child at that slot's position. discard blocks slot
 * updates until initNode runs again, and getStatus rolls up the child statuses.
 */
package com.briberia.icontrol.browser.navigation;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.browser.treetable.BookmarksGeneralModel;
import com.briberia.icontrol.browser.treetable.NodeDirectory;
import com.briberia.icontrol.browser.treetable.NodeEntry;
import com.briberia.icontrol.browser.treetable.PhysicalView;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTReferenceAtom;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.NetworkPath;
import com.briberia.icontrol.service.ServiceStateListener;

import foxtrot.Task;
import foxtrot.Worker;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTVirtualFrameNode extends NodeDirectory implements MTTreeNode
{
    private static final long serialVersionUID = 4215360959300262993L;

   /**
     *    A logger.
     */
    private static final Logger log = Logger.getLogger(MTVirtualFrameNode.class);

	private String		mNodeLabel;					// here we hold the label of this node
	private Entry[]		mEntries;					// here we hold all the entries
	public String		mComment;					// here we hold the comment of a module
	public String		mManufacturer;				// here we hold the manufacturer of a module
	public String		mVendor;					// here we hold the vendor of a module
	public String		mVersion;					// here we hold the version of a module
	public String		mSerialNumber;				// here we hold the serialNumber of a module
	private String 		mNetworkPath;				// here we hold the network path of the node
    /**
     * Set from a MirandaShortID entry in readEntries; stays null when no such entry exists.
     */
    private String      shortID;
	private String		mLatchStatus = "NONE";		// here we hold the latch status of a module
	private boolean		mMismatch = false;			// here we hold the mismatch flag
	private boolean		mDisable;					// here we hold the disable flag of a module
	protected PhysicalView physicalView;            // here the physical view of the tree is stored
	protected BookmarksGeneralModel model;          // the model of the tree
	MutableTreeNode myClone = null;

	protected DirectoryNode iNode;                  // the corresponding iNode

	/**
	 * Scratch value rewritten by every getStatus call; holds the highest non-error status seen so
	 * far.
	 */
	String mStatus = "NONE";

	/**
	 * Stays -1 until processNode receives index -1, then becomes 100; isRemoved treats any value
	 * other than -1 as removed.
	 */
	private int flg = -1;
	/**
	 * Set by discard and cleared by initNode; while true, processNode ignores every slot update.
	 */
	private boolean discarded = false;

	public void discard() {
		discarded = true;
	}

	/**
	 * Leaves model, physicalView, iNode and mEntries null, and initNode, processNode and
	 * readEntries all dereference them.
	 */
	public MTVirtualFrameNode() {
		super("", "FrameNode Node");
		mNodeLabel = "Empty Device";
	}

	/**
	 * Takes the label from the directory node's name and caches its entries; readEntries may fill
	 * mNetworkPath from a NetworkPath entry.
	 */
	public MTVirtualFrameNode(DirectoryNode _iNode, final PhysicalView _physicalView ) {
		super( _iNode.name, "FrameNode Node");

		mNodeLabel = _iNode.name;
		physicalView = _physicalView;
		model = physicalView.getModel();
		iNode = _iNode;
		setUserObject(iNode);
		mEntries = iNode.getEntries();
		readEntries();

		// The service's long ID serves as the path only when no NetworkPath entry supplied one.
		if ( mNetworkPath == null && iNode.id!=null ) {
			mNetworkPath = iNode.id.longId;
		}

	}

	/**
	 * Walks the network path from the model root, reusing or creating one MTGroupNode per token,
	 * then appends this node under the deepest group.
	 */
	public void initNode() {

		discarded = false;
		// StringTokenizer treats each character of the delimiter string as a delimiter, so any run
		// of '*' splits; "A***B" and "A*B" both give A then B, and empty tokens are skipped.
		StringTokenizer st = new StringTokenizer(getNetworkPath(), "***");

		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) model.getRoot();
		while (st.hasMoreTokens())
		{
			String temp = st.nextToken();
			MTGroupNode newChild = new MTGroupNode(temp);

			boolean exists = false;
			// Compares the user object of a fresh MTGroupNode with each child's, so a group
			// already created by another frame with the same prefix is reused rather than
			// duplicated.
			for (int j = 0; j < model.getChildCount(parent); j++) {
				if (((DefaultMutableTreeNode) (model.getChild(parent, j))).getUserObject().equals(newChild.getUserObject())) {
					exists = true;
					parent = (DefaultMutableTreeNode) model.getChild(parent, j);
					break;
				}
			}

			// Only when no child matched is the new group inserted, and it becomes the parent for
			// the next token.
			if (!exists) {
				model.insertNode(newChild, parent);
				parent = newChild;
			}
		}

		// Index equal to the current child count places this node after its existing siblings.
		model.insertNodeInto(this, parent, model.getChildCount(parent));

		// The proxy lookup and registration run on a pool thread, off the caller's thread;
		// registration needs both interfaces because the listener later casts the proxy to
		// MTGenericAccess.
		ThreadPool.start(new Runnable() {
			public void run() {
				Object proxy = iNode.getProxy();
				if ( proxy instanceof MTGenericAccess && proxy instanceof MirandaProxy_I ) {
					registerForUpdates((MirandaProxy_I) proxy);
				}
			}
		}, "Add register for update");

		log.debug("initNode - Added register for update");

	}

	/**
	 * Only NodeEntry children count as content; children of any other type leave the node reported
	 * as empty.
	 */
	public boolean isEmpty() {

		for ( Enumeration e= children(); e.hasMoreElements(); ) {
			if ( e.nextElement() instanceof NodeEntry ) {
				return false;
			}
		}

		return true;
	}

	public boolean isRemoved() {
		return flg != -1;
	}

	/**
	 * Worker.post runs the task on a foxtrot worker thread while the calling Swing event thread
	 * keeps dispatching events and waits; the fetched parameters then go to the four-argument
	 * overload.
	 */
	public void processNode(final int i) {

		// An array, because the anonymous Task can only write through final captured references.
		final MTParameter[] params = new MTParameter[3];

		try {
			Worker.post(new Task() {
				public Object run() throws RemoteException {
					MTGenericAccess gen = (MTGenericAccess) iNode.getProxy();

					params[0] = (MTParameter) gen.getParameter("slot" + i);
					params[1] = (MTParameter) gen.getParameter("label" + i);
					params[2] = (MTParameter) gen.getParameter("token" + i);

					return null;
				}
			});
		} 
		catch (Exception e) {
			// On any remote failure the slot is left unchanged.
			log.error("processNode", e);
			return;
		}

		processNode(i, params[0], params[1], params[2]);
	}

	/**
	 * Synchronized on this node so that slot replacements from different callers do not
	 * interleave.
	 */
	synchronized public void processNode(int i, MTParameter pSlot, MTParameter pLabel, MTParameter pToken) {

		if (discarded) {
			return;
		}

		try {

			DefaultMutableTreeNode update_node = null;

			// Index -1 is the removal signal: it marks the node removed and, like any negative
			// index, touches no children.
			if (i == -1) {
				flg = 100;
			}
			if (i < 0) return;

			boolean slot = false;

			// The slot parameter must hold a Boolean; any other type throws, and the catch below
			// logs it.
			if (pSlot != null) {
				slot = ((Boolean) (pSlot.getValue())).booleanValue();
			}

			int childCount = model.getChildCount(this);

			// Maps the 1-based slot index to a 0-based position: slot 3 among 5 children gives
			// position 2. Slot 8 among 5 keeps 5, so the node is appended at the end.
			if (i < childCount + 1) {
				childCount = i - 1;
			}

			// A true slot flag yields a placeholder labelled from the label parameter, or "Empty :
			// i" when the label parameter is absent.
			if (slot && pSlot != null) {
				String label;
				if (pLabel != null) {
					label = (String) pLabel.getValue();
				}
				else {
					label = "Empty : " + i;
				}
				MTVirtualDeviceNode empty_node = new MTVirtualDeviceNode(label, i);

				// Replace rather than add: the child already at that position is removed first, so
				// each slot keeps one node.
				if (childCount >= 0 && childCount < getChildCount()) {
					MutableTreeNode te = (MutableTreeNode) model.getChild(this, childCount);
					model.removeNodeFromParent(te);
				}

				model.insertNodeInto(empty_node, this, childCount);
				update_node = empty_node;
			}
			else if (pToken != null) {
				String token = (String) pToken.getValue();
				MirandaLongID longID = new MirandaLongID(token);

				// Recorded for this frame before the lookup, whether or not the service is known
				// yet.
				physicalView.addTempToken(longID, this);

				Object serviceID = physicalView.longIDtoServiceID.get(longID);

				DirectoryNode dn = null;

				if (serviceID != null) {
					dn = (DirectoryNode) physicalView.mServices.get(serviceID);
				}
				else {
					dn = null;
					log.warn("processNode - service not known for " + token);
				}

				if (dn != null) {
					NodeEntry lTreeNode_dev = new NodeEntry(dn, model);
					// Links the device's directory node back to this frame's iNode and files the
					// new tree node under the device's service ID in the view's table.
					dn.parentFrameNode = iNode;

					physicalView.mServiceIDTable_n.put(dn.getServiceID(), lTreeNode_dev);

					if (childCount >= 0 && childCount < getChildCount()) {
						MutableTreeNode te = (MutableTreeNode) model.getChild(this, childCount);
						model.removeNodeFromParent(te);
					}

					model.insertNodeInto(lTreeNode_dev, this, childCount);
					update_node = lTreeNode_dev;
				}
				else {
					// Unknown service: the placeholder uses the label parameter, or "unknown
					// module" when that is absent.
					String label;
					if (pLabel != null) {
						label = (String) pLabel.getValue();
					}
					else {
						label = "unknown module";
					}
					MTVirtualDeviceNode empty_node = new MTVirtualDeviceNode(label, i);

					if (childCount >= 0 && childCount < getChildCount()) {
						MutableTreeNode te = (MutableTreeNode) model.getChild(this, childCount);
						model.removeNodeFromParent(te);
					}

					model.insertNodeInto(empty_node, this, childCount);
					update_node = empty_node;
				}
			}
			else {
				// Neither a true slot flag nor a token: a placeholder with the fixed label "xxx".
				MTVirtualDeviceNode empty_node = new MTVirtualDeviceNode("xxx", i);

				if (childCount >= 0 && childCount < getChildCount()) {
					MutableTreeNode te = (MutableTreeNode) model.getChild(this, childCount);
					model.removeNodeFromParent(te);
				}

				model.insertNodeInto(empty_node, this, childCount);
				update_node = empty_node;
			}

			// Lets the model refresh the display of the node just inserted.
			if (update_node != null) {
				model.nodeChanged(update_node);
			}
		}
		catch (Exception exc) {
			// Errors such as unexpected parameter value types are logged, leaving the slot in
			// whatever state it reached.
			log.error("processNode", exc);
		}
	}

	/**
	 * Runs the unregistration on a pool thread, and only when a proxy implementing MirandaProxy_I
	 * is present.
	 */
	public void removeRemoteListener() {

		if ( iNode!=null && iNode.getProxy() instanceof MirandaProxy_I ) {
			ThreadPool.start(new Runnable() {
				public void run() {
					MirandaProxy_I tmp = (MirandaProxy_I) iNode.getProxy();
					try {
						tmp.removeServiceStateListener();
					}
					catch (Exception exc) {
						log.error("removeRemoteListener", exc);
					}
				}
			}, "remove remote listener");
		}
	}

    /**
     * Registers a callback that receives an array of state keys. An int[] key whose first element
     * is 1000 makes it re-read every slot, counted by num_of_slots. The string key "slot_changed"
     * re-reads only the slot named by the slot_changed parameter. Remote reads happen in the
     * callback, and processNode runs later on the Swing event thread.
     */
    private void registerForUpdates(MirandaProxy_I proxyI) {

        if ( log.isDebugEnabled() ) {
        	log.debug("registerForUpdates - " + iNode );
        }
        
        try {
            proxyI.addServiceStateListener(new ServiceStateListener()
            {
                // Synchronized on the anonymous listener, not on the frame node, so it only
                // serialises callbacks against each other.
                synchronized public void serviceStateChanged( Object[] states )
                {
                    try {
                    	for ( int i=0;i<states.length;i++ ) {
                        	if ( states[i] instanceof int[] ) {
                        		int[] key = (int[]) states[i];
	                			if ( key[0]==1000 ) {
	                				final MTGenericAccess gen = (MTGenericAccess) iNode.getProxy();
	                				MTParameter param = (MTParameter) gen.getParameter("num_of_slots");
	                				
	                				if ( param==null ) {
	                					// A missing num_of_slots ends the whole callback, skipping
	                					// any remaining keys in states.
	                					return;
	                				}

	                				final int slots = ((Integer)param.getValue()).intValue();

	                				// Slot numbers are 1-based and slot n is stored at index n-1;
	                				// with 4 slots, slot1..slot4 land at indexes 0..3.
	                				final MTParameter pSlots[] = new MTParameter[slots];
	                				final MTParameter pLabels[] = new MTParameter[slots];
	                				final MTParameter pTokens[] = new MTParameter[slots];

	                				for ( int slot=1;slot<=slots;slot++) {
	                					pSlots[slot-1] = (MTParameter) gen.getParameter("slot"+slot);
	                					pLabels[slot-1] = (MTParameter) gen.getParameter("label"+slot);
	                					pTokens[slot-1] = (MTParameter) gen.getParameter("token"+slot);
	                				}

	                				SwingUtilities.invokeLater(new Runnable() {
	                					public void run() {
	                						for ( int i=1;i<=slots;i++ ) {
	                							processNode(i, pSlots[i-1] , pLabels[i-1], pTokens[i-1]);
	                						}
	                					}
	                				});
	                			}
                        	} else {
                        		// Every key that is not an int[] is cast to String; any other type
                        		// throws, and the exception is logged, ending the loop.
                        		String key = (String) states[i];
                        		if ( key.equals("slot_changed") ) {
                        			final MTGenericAccess gen = (MTGenericAccess) iNode.getProxy();
                        			MTParameter te = (MTParameter) gen.getParameter("slot_changed");
                        			if ( te!=null ) {
                        				// Final copies let the Runnable apply the values fetched
                        				// now rather than later remote state.
                        				final int index = ((Integer)te.getValue()).intValue();
                        				final MTParameter pSlot = (MTParameter) gen.getParameter("slot"+index);
                        				final MTParameter pLabel = (MTParameter) gen.getParameter("label"+index);
                        				final MTParameter pToken = (MTParameter) gen.getParameter("token"+index);

                        				SwingUtilities.invokeLater(new Runnable() {
                        					public void run() {
                        						processNode(index, pSlot, pLabel, pToken);
                        					}
                        				});
                        			}
                        			else {
                        				log.debug("registerForUpdates - param is null");
                        			}
                        		}
                        	}
                    	}
                    }
                    catch (Exception exc ) {
                    	log.error("registerForUpdates", exc);
                    }
                }
            });
        }
        catch (Exception e) {
        	log.error("registerForUpdates", e);
        }
    }

    public String toString() {
            return mNodeLabel;
    }

    /**
     * Ranks child statuses ERROR > WARNING > OK > NONE: the first ERROR returns at once, otherwise
     * the highest status seen wins. For example, children OK, WARNING, OK give WARNING. Only
     * NodeEntry and MTFrameNode children count, so no such children gives NONE.
     */
    public String getStatus() {

            int lChildCount = getChildCount();
            // Reset on every call so that a result from an earlier call cannot carry over.
            mStatus = "NONE";
            String lStatus = "NONE";

            for (int i = 0; i < lChildCount; i++) {
                    DefaultMutableTreeNode lTreeNode = (DefaultMutableTreeNode)getChildAt(i);

                    if (lTreeNode instanceof NodeEntry) {
                            lStatus = ((NodeEntry)lTreeNode).getStatus();

                            if (lStatus.equals("ERROR"))
                                    return lStatus;
                            if (lStatus.equals("WARNING") && (mStatus.equals("OK") || mStatus.equals("NONE")))
                                    mStatus = lStatus;
                            else if (lStatus.equals("OK") && mStatus.equals("NONE"))
                                    mStatus = lStatus;
                    }
                    else if (lTreeNode instanceof MTFrameNode) {
                            lStatus = ((MTFrameNode)lTreeNode).getStatus();

                            if (lStatus.equals("ERROR"))
                                    return lStatus;
                            if (lStatus.equals("WARNING") && (mStatus.equals("OK") || mStatus.equals("NONE")))
                                    mStatus = lStatus;
                            else if (lStatus.equals("OK") && mStatus.equals("NONE"))
                                    mStatus = lStatus;
                    }
            }
            return mStatus;
    }


    public String getLatchStatus() {
            return mLatchStatus;
    }

    public boolean getMismatchStatus() {
            return mMismatch;
    }

    public boolean getDisableStatus() {
            return mDisable;
    }

    public String getComment() {
            return mComment;
    }

    public String getNetworkPath() {
            return mNetworkPath;
    }

    public String getShortID() {
        return shortID;
    }


    /**
     * Scans the cached entries once, skipping nulls; when an entry type repeats, the later entry
     * overwrites the earlier values.
     */
    public void readEntries() {
        for (int i = 0; i < mEntries.length; i++) {
            if (mEntries[i] == null) {
                continue;
            }
            else if (mEntries[i] instanceof Comment) {
                mComment = ((Comment)mEntries[i]).comment;
            }
            else if (mEntries[i] instanceof ServiceInfo ) {
                mManufacturer = ((ServiceInfo)mEntries[i]).manufacturer;
                mVendor = ((ServiceInfo)mEntries[i]).vendor;
                mVersion = ((ServiceInfo)mEntries[i]).version;
            	mSerialNumber = ((ServiceInfo)mEntries[i]).serialNumber;
            }
            else if (mEntries[i] instanceof MTReferenceAtom) {
                // The reference atom's Boolean value becomes the disable flag.
                Boolean lDisable = ((MTReferenceAtom)mEntries[i]).value;
                mDisable = lDisable.booleanValue();
            }
            else if (mEntries[i] instanceof NetworkPath) {
                mNetworkPath = ((NetworkPath)mEntries[i]).networkPath;
            }
            else if (mEntries[i] instanceof MirandaShortID ) {
                shortID = ((MirandaShortID)mEntries[i]).shortId;
            }
        }
    }

     
}
