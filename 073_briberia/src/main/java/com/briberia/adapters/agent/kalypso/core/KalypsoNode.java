/*
 * Holds one vertex of the routing graph: a SourceName, an arbitrary current message, and an
 * internal id whose range decides the node's type (me 93-116, still store 121-128, output from 129
 * up to the last output id). BasicTreeNode keeps the links under integer child keys, and
 * getDefaultChild picks the key that matters for each type. getLabel walks default children to
 * build a display name in one of four formats. It records each visited node, so reaching a node a
 * second time raises ParameterException.
 */
package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KalypsoNode extends BasicTreeNode {

  private static final Log log = LogFactory.getLog(KalypsoNode.class);

  private SourceName mSourceNameMsg;

  private Object mCurrentMsg;

  private int mInternalId;

  private int numOfPhysicalOutputs;
  
  public KalypsoNode(int iInternalId, int numOfPhysicalOutputs) {
    this.numOfPhysicalOutputs = numOfPhysicalOutputs;
    // Ids are limited to 0 through the internal id of the last physical output, which matches the
    // size of KalypsoCore's node array.
    if (iInternalId < 0 || iInternalId > KalypsoCommon.convertOutputToOutputId(this.numOfPhysicalOutputs)) {
      throw new RuntimeException("invalid internal id= " + iInternalId);
    }

    mInternalId = iInternalId;
  }


  public void setSourceNameMsg(SourceName iSourceNameMsg) {
    mSourceNameMsg = iSourceNameMsg;
  }


  public SourceName getSourceNameMsg() {
    return mSourceNameMsg;
  }


  public void setCurrentMsg(Object iCurrentMsg) {
    mCurrentMsg = iCurrentMsg;
  }


  public Object getCurrentMsg() {
    return mCurrentMsg;
  }


  public void getLabel(int iLabelFormat, 
                       StringBuffer oBuf, 
                       String iDelimiter)
                throws ParameterException {
    // Each top-level call starts a new history, so separate label requests never see each other's
    // visits.
    Set lNodeHistory = new HashSet();
    getLabel(iLabelFormat, oBuf, iDelimiter, lNodeHistory);
  }


  private void getLabel(int iLabelFormat, 
                        StringBuffer oBuf, 
                        String iDelimiter, 
                        Set iNodeHistory)
                 throws ParameterException {
    //Check if any loop have been found
    if (iNodeHistory.contains(new Integer(this.hashCode()))) {
      // Nodes are recorded by hashCode, so the walk stops the second time a node with the same
      // hash is reached.
      throw new ParameterException(" Node already search in - invalid loop detected this=" + this);
    }
    iNodeHistory.add(new Integer(this.hashCode()));

    // Format 10001 appends the default child's name without going further down.
    if (iLabelFormat == 10001) {
      //name of the default child only
      KalypsoNode lChildNode = this.getDefaultChild();
      if (lChildNode != null) {
        SourceName lSourceNameMsg = lChildNode.getSourceNameMsg();
        if (lSourceNameMsg != null) {
          oBuf.append(lSourceNameMsg.getName());
        }
      } else {
        log.debug("current node (" + mInternalId + ") has no child node");
      }
    } else if (iLabelFormat == 10002) {
      // Format 10002 follows default children down to a leaf and appends only that leaf's name.
      if (this.isLeaf()) {
        SourceName lSourceNameMsg = this.getSourceNameMsg();
        if (lSourceNameMsg != null) {
          oBuf.append(lSourceNameMsg.getName());
        }
      } else {
        KalypsoNode lChildNode = this.getDefaultChild();
        if (lChildNode != null) {
          lChildNode.getLabel(iLabelFormat, oBuf, iDelimiter, iNodeHistory);
        } else {
          log.debug("current node (" + mInternalId + ") has no child node");
        }
      }
    } else if (iLabelFormat == 10003) {
      // Format 10003 writes the default child's name and the delimiter only while the buffer is
      // empty, then recurses, and a leaf appends its own name. Example: output O, default child A,
      // then C, then leaf B gives "A -> B"; C adds nothing.
      KalypsoNode lChildNode = this.getDefaultChild();
      if (lChildNode != null) {
        if (oBuf.length() == 0) {
          SourceName lSourceNameMsg = lChildNode.getSourceNameMsg();
          if (lSourceNameMsg != null) {
            oBuf.append(lSourceNameMsg.getName());
          }
          oBuf.append(iDelimiter);
        }

        lChildNode.getLabel(iLabelFormat, oBuf, iDelimiter, iNodeHistory);
      }
      if (this.isLeaf()) {
        //leaf found - get name
        SourceName lSourceNameMsg = this.getSourceNameMsg();
        if (lSourceNameMsg != null) {
          oBuf.append(lSourceNameMsg.getName());
        }
      }
    } else if (iLabelFormat == 10004) {
      SourceName lSourceNameMsg = this.getSourceNameMsg();
      if (lSourceNameMsg != null) {
        oBuf.append(lSourceNameMsg.getName());
      }
    } else {
      log.error("unknown Label format=" + iLabelFormat);
      throw new ParameterException("unknown Label format=" + iLabelFormat);
    }
  }


  private KalypsoNode getDefaultChild() {
    KalypsoNode lChildNode = null;

    // Me sources prefer key 20000 and fall back to 20001. Still store sources use 30000 and
    // outputs use 40000. Every other id has no default child, so this returns null.
    if (this.isMeSource()) {
      lChildNode = (KalypsoNode) this.getChild(20000);
      if (lChildNode == null) {
        //no prority so look for the next
        lChildNode = (KalypsoNode) this.getChild(20001);
      }
    } else if (this.isStillStoreSource()) {
      lChildNode = (KalypsoNode) this.getChild(30000);
    } else if (this.isOutputSource()) {
      lChildNode = (KalypsoNode) this.getChild(40000);
    }

    return lChildNode;
  }


  public boolean isMeSource() {
    boolean lMeSource = false;
    if (mInternalId >= 93 && mInternalId <= 116) {
      lMeSource = true;
    }
    return lMeSource;
  }


  public boolean isStillStoreSource() {
    boolean lStillSource = false;
    if (mInternalId >= 121 && mInternalId <= 128) {
      lStillSource = true;
    }
    return lStillSource;
  }


  public boolean isOutputSource() {
    boolean lOutputSource = false;
    // The upper bound follows numOfPhysicalOutputs, the same limit the constructor checks.
    if (mInternalId >= 129 && mInternalId <= KalypsoCommon.convertOutputToOutputId(numOfPhysicalOutputs)) {
      lOutputSource = true;
    }
    return lOutputSource;
  }


  @Override
  public String toString() {
    String lName = null;
    if (mSourceNameMsg != null) {
      lName = mSourceNameMsg.getName();
    }

    // Prints null as the name when no SourceName is set. This text appears in the loop-detection
    // error message.
    return (" name = " + lName + " super-> " + super.toString());
  }


  /**
   * @return the mInternalId
   */
  public int getInternalId() {
    return mInternalId;
  }


  /**
   * @param internalId the mInternalId to set
   */
  public void setInternalId(int internalId) {
    // There is no range check here, unlike the constructor. The new id decides which of the
    // source-type tests hold, and so which child key getDefaultChild reads.
    mInternalId = internalId;
  }
}
