/*
 * Keeps a routing graph of KalypsoNode objects, one per internal id from 0 up to the id of the
 * last physical output, and answers which input sources reach which outputs. Callers store source
 * names and current messages on nodes and link outputs to sources, and sources to sources, through
 * child keys. They then ask for labels, change flags or feed membership. findProgAndPrevOutputs
 * fills the program and preview output lists, from the configured comma-separated strings when
 * they yield valid outputs and otherwise by scanning each output for fixed me sources. reset
 * empties both lists, so membership checks return false until the lists are filled again.
 */
package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KalypsoCore {

  private static final Log log = LogFactory.getLog(KalypsoCore.class);

  /**
   * Indexed by internal id. The constructor fills every slot, so a lookup inside the array bounds
   * never gets null.
   */
  private KalypsoNode mNodes[];

  /**
   * Physical output numbers, as Integer, that carry the program feed. initProgOutputs replaces the
   * whole Vector, while findAutoProgOutputs clears and refills it in place.
   */
  public Vector mProgramOutputNumber = new Vector(2, 2);

  public Vector mPreviewOutputNumber = new Vector(2, 2);

  /**
   * Comma-separated physical output numbers given at construction. When this is null, the program
   * outputs are always auto-detected.
   */
  private String mProgOutputs = null;

  private String mPrevOutputs = null;

  private int mNumOfPhysicalOutputs;
  private int mArraySize;
  
  public int getNumOfPhysicalOutputs() {
    return mNumOfPhysicalOutputs;
  }


  public KalypsoCore(String iProgOuts, String iPrevOut, int numOfPhysicalOutputs) {
    mProgOutputs = iProgOuts;
    mPrevOutputs = iPrevOut;
    mNumOfPhysicalOutputs = numOfPhysicalOutputs;
    //create all the nodes
    mArraySize = KalypsoCommon.convertOutputToOutputId(numOfPhysicalOutputs) + 1;     // + 1 so the highest output id is a valid index
    mNodes = new KalypsoNode[mArraySize];
    for (int i = 0; i < mArraySize; i++) {
      // Each node gets its own array index as its internal id, which keeps the id inside the range
      // the node's constructor checks.
      mNodes[i] = new KalypsoNode(i, numOfPhysicalOutputs);
    }
  }


  public void setSourceNameMsg(int iSourceId,
                               SourceName iSourceNameMsg)
                        throws ParameterException {
    // Only 0-128 is accepted here, so output nodes above 128 cannot get a source name through this
    // method even though they exist in the array.
    if (iSourceId < 0 || iSourceId > 128) {
      throw new ParameterException("invalid child source id= " + iSourceId);
    }

    KalypsoNode lCurrentNode = mNodes[iSourceId];
    lCurrentNode.setSourceNameMsg(iSourceNameMsg);
  }


  public SourceName getSourceNameMsg(int iSourceId)
                              throws ParameterException {
    if (iSourceId < 0 || iSourceId > 128) {
      throw new ParameterException("invalid child source id= " + iSourceId);
    }

    KalypsoNode lCurrentNode = mNodes[iSourceId];
    return lCurrentNode.getSourceNameMsg();
  }


  public void setCurrentMsg(int iSourceId,
                            Object iCurrentMsg)
                     throws ParameterException {
    if (iSourceId < 0 || iSourceId > 128) {
      throw new ParameterException("invalid child source id= " + iSourceId);
    }

    KalypsoNode lCurrentNode = mNodes[iSourceId];
    lCurrentNode.setCurrentMsg(iCurrentMsg);
  }


  public Object getCurrentMsg(int iSourceId)
                       throws ParameterException {
    if (iSourceId < 0 || iSourceId > 128) {
      throw new ParameterException("invalid child source id= " + iSourceId);
    }

    KalypsoNode lCurrentNode = mNodes[iSourceId];
    return lCurrentNode.getCurrentMsg();
  }


  /**
   * 
   * Used to set the ouput to input linking
   * 
   * @param iOutputNumber
   *          physical output id
   * @param iChildSourceId
   *          input source id
   * @throws ParameterException
   */
  public void setNodeChild(int iOutputNumber, 
                           int iChildSourceId)
                    throws ParameterException {
    // The try also covers the link step, so an invalid child id or child key is logged and dropped
    // just like an output that cannot be converted. The caller never sees a ParameterException
    // from this overload.
    try {
    int lInternalOutputId = KalypsoCommon.convertPhysicalOutputIdToInternalOutputId(iOutputNumber, mNumOfPhysicalOutputs);
    // Output nodes accept only child key 40000, which is the key getDefaultChild reads for
    // outputs.
    setNodeChildUsingInternalIds(lInternalOutputId,iChildSourceId, 40000);
    } catch(ParameterException ex) {
      log.debug("unable to convert output: "+iOutputNumber+" to internal id - ex="+ex);
      //outputs that cannot be converted are ignored
    }
    
    
  }


  /**
   * 
   * Used to set the input to input/me linking
   * 
   * @param iParentSourceId
   *          input source id
   * @param iChildSourceId
   *          input source id or me source id
   * @param iChildKey
   * @throws ParameterException
   */
  public void setNodeChild(int iParentSourceId, 
                           int iChildSourceId,
                           int iChildKey)
                    throws ParameterException {
    // Only the parent id is range-checked here; setNodeChildUsingInternalIds checks the child id
    // and key. Example: parent 100, child 5 and key 20000 pass, since 100 lies in the me range
    // 93-116 and 20000 lies in 20000-20013, so node 5 becomes child 20000 of node 100.
    if (iParentSourceId < 0 || iParentSourceId > 128) {
      throw new ParameterException("invalid parent source id= " + iParentSourceId);
    }
    
    setNodeChildUsingInternalIds(iParentSourceId,iChildSourceId, iChildKey);                
  }


  private void setNodeChildUsingInternalIds(int iInternalId, 
                                            int iInternalChildId,
                                            int iChildKey)
                                     throws ParameterException {
    // A child id of -1 passes this check and clears the link, because a null child node is then
    // stored under the key.
    if (((iInternalChildId < 0 || iInternalChildId > 128) && iInternalChildId != -1)) {
      throw new ParameterException("invalid child source id= " + iInternalChildId);
    }

    if (!isValidChildKey(iInternalId, iChildKey)) {
      throw new ParameterException("invalid source id= " + iInternalId + " with specified child key= " + iChildKey);
    }

    KalypsoNode lCurrentNode = mNodes[iInternalId];
    KalypsoNode lChildNode = null;
    if (iInternalChildId != -1) {
      lChildNode = mNodes[iInternalChildId];
    }

    lCurrentNode.setChild(iChildKey, lChildNode);
  }


  /**
   * 
   * define which node is allowed to have the specified child key
   * 
   * @param iSourceId
   *          id of the input source
   * @param iChildKey
   *          id of the child node
   * @return true if the source may hold a child under the given key
   */
  private boolean isValidChildKey(int iSourceId,
                                  int iChildKey) {
    // Ids outside all three ranges, such as 0-92 or 117-120, get false, so those nodes cannot take
    // any child. An id of -1 is taken by the first branch, so it is accepted only with me keys
    // 20000-20013.
    boolean lValid = false;
    //  each source range only accepts its own range of child keys:
    //  me sources 20000-20013, still store sources 30000-30001, outputs 40000
    if ((iSourceId >= 93 && iSourceId <= 116) || iSourceId == -1) {  // me source node types
      if (iChildKey >= 20000 && iChildKey <= 20013) {
        lValid = true;
      }
    } else if ((iSourceId >= 121 && iSourceId <= 128) || iSourceId == -1) { // ssd source node types
      if (iChildKey >= 30000 && iChildKey <= 30001) {
        lValid = true;
      }
    } else if ((iSourceId >= 129 && iSourceId <= KalypsoCommon.convertOutputToOutputId(mNumOfPhysicalOutputs)) || iSourceId == -1) { // ouputs source
                                                                                                                                     // node
                                                                                                                                     // types
      if (iChildKey == 40000) {
        lValid = true;
      }
    }

    return lValid;
  }


  public void clearChanges() {
    //clear all changes for all the nodes
    for (int i = 1; i < mArraySize; i++) {
      mNodes[i].clearChangeOnCurrentNode();
    }
  }


  public boolean isOutputChanged(int iOutputNumber)
                          throws ParameterException {
    // The physical output number is converted to an internal id first, and a number that cannot be
    // converted raises ParameterException from the conversion.
    int lInternalOutputId = KalypsoCommon.convertPhysicalOutputIdToInternalOutputId(iOutputNumber, mNumOfPhysicalOutputs);
    KalypsoNode lNode = mNodes[lInternalOutputId];
    return lNode.isChanged();
  }


  public String getOutputLabel(int iOutputNumber, 
                               int iLabelFormat)
                        throws ParameterException {
    int lInternalOutputId = KalypsoCommon.convertPhysicalOutputIdToInternalOutputId(iOutputNumber, mNumOfPhysicalOutputs);
    KalypsoNode lNode = mNodes[lInternalOutputId];
    StringBuffer lLabels = new StringBuffer();
    // Only format 10003 uses the " -> " delimiter, to chain names along the default-child path.
    lNode.getLabel(iLabelFormat, lLabels, " -> ");
    return lLabels.toString();
  }


  public String getInputLabel(int iInputNumber)
                       throws ParameterException {
    int lInternalInputId = KalypsoCommon.convertInputIdToInternalInputId(iInputNumber);
    KalypsoNode lNode = mNodes[lInternalInputId];
    StringBuffer lLabels = new StringBuffer();
    // Format 10004 appends only this node's own source name, so an input's label ignores any
    // children it has.
    lNode.getLabel(10004, lLabels, "");
    return lLabels.toString();
  }


  public void findProgAndPrevOutputs()
                              throws ParameterException {
    // Each list falls back to auto-detection on its own, so one list may come from configuration
    // and the other from the graph.
    if (initProgOutputs(mProgOutputs) == false)
      findAutoProgOutputs();

    if (initPrevOutputs(mPrevOutputs) == false)
      findAutoPrevOutputs();
  }


  public boolean initProgOutputs(String iProg) {
    String lnextToken = null;
    boolean lReturn = false;

    if (iProg != null) {
      Vector lProg = new Vector(2, 2);

      // StringTokenizer skips empty tokens, but a token holding spaces or letters, such as " 3",
      // makes the Integer constructor throw NumberFormatException, which escapes this method.
      StringTokenizer lTempKeyToken = new StringTokenizer(iProg, ",");

      while (lTempKeyToken.hasMoreElements()) {
        lnextToken = lTempKeyToken.nextToken();

        Integer lIntToken = new Integer(lnextToken);
        // Numbers outside 1 to mNumOfPhysicalOutputs are dropped without notice, and duplicates
        // are kept. With 8 outputs, "5,9,5" gives [5, 5].
        if ((lIntToken.intValue() >= 1 && lIntToken.intValue() <= mNumOfPhysicalOutputs)) {
          lProg.add(lIntToken);
        }
      }

      // If no valid number remains, the current list stays as it is, and the false result tells
      // findProgAndPrevOutputs to auto-detect.
      if (lProg.isEmpty() == false) {
        mProgramOutputNumber = lProg;
        lReturn = true;
      }
    }

    return lReturn;
  }


  public boolean initPrevOutputs(String iPrev) {
    String lnextToken = null;
    boolean lReturn = false;

    if (iPrev != null) {
      Vector lPrev = new Vector(2, 2);

      StringTokenizer lTempKeyToken = new StringTokenizer(iPrev, ",");

      while (lTempKeyToken.hasMoreElements()) {
        lnextToken = lTempKeyToken.nextToken();

        Integer lIntToken = new Integer(lnextToken);
        // The filtering matches initProgOutputs.
        if ((lIntToken.intValue() >= 1 && lIntToken.intValue() <= mNumOfPhysicalOutputs)) {
          lPrev.add(lIntToken);
        }
      }

      // An empty result leaves mPreviewOutputNumber untouched.
      if (lPrev.isEmpty() == false) {
        mPreviewOutputNumber = lPrev;
        lReturn = true;
      }
    }

    return lReturn;
  }


  public void findAutoPrevOutputs()
                           throws ParameterException {
    // The list is cleared in place first, so results from an earlier scan do not linger.
    mPreviewOutputNumber.clear();

    Integer lOutput = null;

    for (int i = 1; i <= mNumOfPhysicalOutputs; i++) {
      lOutput = new Integer(i);
      // An output that contains both me 115 and me 116 is added twice.
      if (isInputPartOfOutput(115, i)) {
        //me 115
        mPreviewOutputNumber.add(lOutput);
      }
      if (isInputPartOfOutput(116, i)) {
        //me 116
        mPreviewOutputNumber.add(lOutput);
      }
    }

    // The fallback 6 is used whenever no output contains me 115 or 116, whatever
    // mNumOfPhysicalOutputs is.
    if (mPreviewOutputNumber.isEmpty()) // none of the outputs are preview feed so assume it is output 6
    {
      mPreviewOutputNumber.add(new Integer(6));
    }
  }


  public void findAutoProgOutputs()
                           throws ParameterException {
    mProgramOutputNumber.clear();

    Integer lOutput = null;

    for (int i = 1; i <= mNumOfPhysicalOutputs; i++) {
      lOutput = new Integer(i);
      // Program outputs are those containing any of me sources 111-114. An output that matches
      // several of them is listed once per match.
      if (isInputPartOfOutput(111, i)) {
        //me 111
        mProgramOutputNumber.add(lOutput);
      }
      if (isInputPartOfOutput(112, i)) {
        //me 112
        mProgramOutputNumber.add(lOutput);
      }
      if (isInputPartOfOutput(113, i)) {
        //me 113
        mProgramOutputNumber.add(lOutput);
      }
      if (isInputPartOfOutput(114, i)) {
        //me 114
        mProgramOutputNumber.add(lOutput);
      }
    }

    // The fallback 5 is used whenever none of me 111-114 reaches any output, whatever
    // mNumOfPhysicalOutputs is.
    if (mProgramOutputNumber.isEmpty()) // none of the outputs are main program feed so assume it is output 5
    {
      mProgramOutputNumber.add(new Integer(5));
    }
  }


  public boolean isInputPartOfProgramFeed(int iInputNumber)
                                   throws ParameterException {
    // Returns true at the first listed output whose node contains the input. An empty list yields
    // false.
    for (int i = 0; i < mProgramOutputNumber.size(); i++) {
      if (isInputPartOfOutput(iInputNumber, (Integer) mProgramOutputNumber.get(i))) {
        return true;
      }
    }
    return false;
  }


  public boolean isInputPartOfPreviewFeed(int iInputNumber)
                                   throws ParameterException {
    for (int i = 0; i < mPreviewOutputNumber.size(); i++) {
      if (isInputPartOfOutput(iInputNumber, (Integer) mPreviewOutputNumber.get(i))) {
        return true;
      }
    }
    return false;
  }


  private boolean isInputPartOfOutput(int iInputNumber, 
                                      int iOutputNumber)
                               throws ParameterException {
    //convert to nodes
    int lInternalInputId = KalypsoCommon.convertInputIdToInternalInputId(iInputNumber);
    // Inputs and outputs each go through their own KalypsoCommon conversion, because their
    // external numbering differs from the internal node ids.
    int lInternalOutputId = KalypsoCommon.convertPhysicalOutputIdToInternalOutputId(iOutputNumber, mNumOfPhysicalOutputs);

    KalypsoNode lOutputNode = mNodes[lInternalOutputId];
    KalypsoNode lInputNode = mNodes[lInternalInputId];

    //Test if the output contains the input
    boolean lPartOf = lOutputNode.contains(lInputNode);

    return lPartOf;
  }


  /**
   * Only the two output lists are cleared; node links, names and messages stay.
   */
  public void reset() {
    mPreviewOutputNumber.clear();
    mProgramOutputNumber.clear();
  }
}
