package com.briberia.adapters.agent.kalypso.core;

/**
 * All the packets of the switcher's state: 4 ME contributions, a name for each of the 129
 * sources, nbOutputContribution output contributions (8 outputs each), a still store contribution
 * and 2 external process contributions, each created by the factory with its instance (from 1) as
 * block id.
 */
public class ContributionData implements Cloneable {

    public static final int NB_ME_CONTRIBUTION = 4;

    public static final int NB_SOURCE_NAME = KalypsoCommon.MAX_SOURCE_ID + 1;

    /** 48 outputs. */
    public int nbOutputContribution = 6;

    private MEContribution[] meContributions;

    private SourceName[] sourceNames;

    private OutputContribution[] outputContributions;

    private StillStoreContribution[] stillStores;

    private ExternalProcessContribution[] externalProcessContributions;

    private boolean initPrevAndProgOutputs;

    public ContributionData(DataFactory iFactory) {
        meContributions = new MEContribution[NB_ME_CONTRIBUTION];
        for (int i = 0; i < meContributions.length; i++) {
            meContributions[i] = iFactory.createMEContribution(i + 1);
        }
        sourceNames = new SourceName[NB_SOURCE_NAME];
        for (int i = 0; i < sourceNames.length; i++) {
            sourceNames[i] = iFactory.createSourceName(1, (short) i);
        }
        outputContributions = new OutputContribution[nbOutputContribution];
        for (int i = 0; i < outputContributions.length; i++) {
            outputContributions[i] = iFactory.createOutputContribution(i + 1);
        }
        stillStores = new StillStoreContribution[] { iFactory.createStillStoreContribution(1) };
        externalProcessContributions = new ExternalProcessContribution[] {
                iFactory.createExternalProcessContribution(1), iFactory.createExternalProcessContribution(2) };
    }

    public MEContribution[] getMEContributionList() {
        return meContributions;
    }

    public SourceName[] getSourceNameList() {
        return sourceNames;
    }

    public OutputContribution[] getOutputContributionList() {
        return outputContributions;
    }

    public StillStoreContribution[] getStillStoreList() {
        return stillStores;
    }

    public ExternalProcessContribution[] getStillExternalProcessContributionList() {
        return externalProcessContributions;
    }

    public boolean isInitPrevAndProgOutputs() {
        return initPrevAndProgOutputs;
    }

    public void setInitPrevAndProgOutputs(boolean init) {
        initPrevAndProgOutputs = init;
    }

    private ContributionPacket[][] all() {
        return new ContributionPacket[][] { meContributions, sourceNames, outputContributions, stillStores,
                externalProcessContributions };
    }

    /** Whether the packets the tallies rest on (ME, output and still store) were all received. */
    public boolean isAllDataValid() {
        for (ContributionPacket[] list : new ContributionPacket[][] { meContributions, outputContributions,
                stillStores }) {
            for (ContributionPacket packet : list) {
                if (!packet.isValid()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void resetChangeFlags() {
        for (ContributionPacket[] list : all()) {
            for (ContributionPacket packet : list) {
                packet.reset();
            }
        }
    }

    /** Forgets everything received. */
    public void resetData() {
        for (ContributionPacket[] list : all()) {
            for (ContributionPacket packet : list) {
                packet.clear();
            }
        }
        initPrevAndProgOutputs = false;
    }

    /** A copy whose packets are copies too. */
    public Object deepClone() {
        try {
            ContributionData copy = (ContributionData) super.clone();
            copy.meContributions = copyOf(meContributions, new MEContribution[meContributions.length]);
            copy.sourceNames = copyOf(sourceNames, new SourceName[sourceNames.length]);
            copy.outputContributions = copyOf(outputContributions, new OutputContribution[outputContributions.length]);
            copy.stillStores = copyOf(stillStores, new StillStoreContribution[stillStores.length]);
            copy.externalProcessContributions = copyOf(externalProcessContributions,
                    new ExternalProcessContribution[externalProcessContributions.length]);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends ContributionPacket> T[] copyOf(T[] from, T[] to) {
        for (int i = 0; i < from.length; i++) {
            to[i] = (T) from[i].deepClone();
        }
        return to;
    }
}
