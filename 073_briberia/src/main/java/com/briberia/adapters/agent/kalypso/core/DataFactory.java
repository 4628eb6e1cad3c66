package com.briberia.adapters.agent.kalypso.core;

/** Creates the packets of a {@link ContributionData}. */
public interface DataFactory {

    MEContribution createMEContribution(int iBlockID);

    OutputContribution createOutputContribution(int iBlockID);

    SourceName createSourceName(int iBlockID, short iSourceID);

    StillStoreContribution createStillStoreContribution(int iBlockID);

    ExternalProcessContribution createExternalProcessContribution(int iBlockID);
}
