/*
 * Tree node for one directory service, holding a copy of its descriptive fields taken from a
 * DirectoryNode when built, for the tree-table columns to read. Each of the four setters writes a
 * change through to the reference database via updateServiceInfo with the field key and the old
 * and new values, then updates the local copy; an unchanged value writes nothing. getConfigStatus
 * instead asks the service's frame for the slot status each time it is called.
 */
package com.briberia.icontrol.browser.treetable;

import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

public class NodeEntry
    extends MTDeviceNode
{

	private static final long serialVersionUID = 1313043100082974923L;

	private static final Logger log = Logger.getLogger( NodeEntry.class );

    private String name;
    private String shortLabel;
    private String sourceID;
    private String type;
    private String serviceNameInfo;
    private String comments;
    private String frame;
    private Integer slot;
    private String customInfo;

    public NodeEntry()
        {
        }

    /**
     * Comments come from the superclass's getComment rather than from dn directly; the other
     * fields are copied here, so later reassignments on dn are not seen.
     */
    public NodeEntry(DirectoryNode dn, DefaultTreeModel model)
        {
        super(dn, model);
        name = dn.name;
        shortLabel = dn.shortLabel;
        sourceID = dn.sourceID;
        type = dn.type;
        serviceNameInfo = dn.serviceNameInfo;
        comments = super.getComment();
        frame = dn.frame;
        slot=dn.slot;
        customInfo= dn.customInfo;
        }

    public String getName()
        {
        return name;
        }

    public String getShortLabel()
        {
        return shortLabel;
        }

    public void setShortLabel(String newShortLabel)
        {
        // The new value must not be null, as equals is called on it; the database is updated
        // before the field, so the old value sent is the one still held.
        if(!newShortLabel.equals(shortLabel))
            {
            MTInstanceRepository.getInstance().mReferenceDBManager.updateServiceInfo(getJoinAdmin(), "ShortLabel", shortLabel, newShortLabel);
            shortLabel = newShortLabel;
            }
        }

    public String getSourceID()
        {
        return sourceID;
        }

    public void setSourceID(String newSourceID)
        {
        if(!newSourceID.equals(sourceID))
            {
            MTInstanceRepository.getInstance().mReferenceDBManager.updateServiceInfo(getJoinAdmin(), "SourceID", sourceID, newSourceID);
            sourceID = newSourceID;
            }
        }

    public String getType()
        {
        return type;
        }

    public String getServiceNameInfo()
        {
        return serviceNameInfo;
        }

    public String getComments()
        {
        return comments;
        }

    public void setComments(String newComments)
        {
        if(!newComments.equals(comments))
            {
            MTInstanceRepository.getInstance().mReferenceDBManager.updateServiceInfo(getJoinAdmin(), "Comment", comments, newComments);
            comments = newComments;
            }
        }

    public String getConfigStatus()
        {
        log.debug("getConfigStatus");
        DirectoryNode dn = (DirectoryNode)this.getUserObject();

        try
            {
            // A missing frame, a missing slot or a proxy of another kind gives an empty status
            // rather than an error.
            if(dn.parentFrameNode == null || dn.slot == null || !(dn.parentFrameNode.getProxy() instanceof MTGenericAccess))
               return "";

            // The parameter name is built from the slot number, so slot 3 reads refStatus3 from
            // the frame.
            String xxx = "refStatus" + String.valueOf(dn.slot.intValue());

            MTGenericAccess proxy = (MTGenericAccess)dn.parentFrameNode.getProxy();
            MTParameter x = (MTParameter)proxy.getParameter(xxx);

            if(x==null)
               return "";

            String val = x.getValue().toString();

            // Side effect: marks the DirectoryNode as in reference only when the status text is
            // exactly In Ref. Configuration.
            dn.reference = (val==null||(!val.equals("In Ref. Configuration")))?false:true;

            return x.getValue().toString();
            }
        catch(Exception ex)
            {
            // Any failure while asking the proxy is logged and shown as an empty status.
            log.error("getConfigStatus - node: " + dn, ex);
            return "";
            }
    }

    public String getFrame()
        {
        return frame;
        }

    public Integer getSlot()
        {
        return slot;
        }

    public String getCustomInfo()
        {
        return customInfo;
        }

    public void setCustomInfo(String newInfo)
        {
        // Unlike the other setters, a null value is ignored here instead of being compared.
        if(newInfo!=null&&!newInfo.equals(customInfo))
            {
            MTInstanceRepository.getInstance().mReferenceDBManager.updateServiceInfo(getJoinAdmin(), "CustomInfo", customInfo, newInfo);
            customInfo = newInfo;
            }
        }
}
