/*
 * Implements DataFactory by constructing each contribution or SourceName directly from the given
 * block id, plus a source id for SourceName, returning a new instance on every call with no shared
 * state.
 */
package com.briberia.adapters.agent.kalypso.core;

public class KalypsoFactory implements DataFactory {

  public KalypsoFactory() {
    super();
  }

  public MEContribution createMEContribution(int iBlockID) {
    return (new MEContribution(iBlockID));
  }
  
  public OutputContribution createOutputContribution(int iBlockID) {
    return (new OutputContribution(iBlockID));
  }

  public SourceName createSourceName(int iBlockID, short iSourceID) {
    return (new SourceName(iBlockID, iSourceID));
  }
  
  public StillStoreContribution createStillStoreContribution(int iBlockID) {
    return (new StillStoreContribution(iBlockID));
  }
  
  public ExternalProcessContribution createExternalProcessContribution(int iBlockID) {
    return (new ExternalProcessContribution(iBlockID));
  }
}
