package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of DolbyVanc.
 */
public class DolbyVancData extends ProbingData {
    private int programConfig;
    private int dialnorm;
    private int debuncedProgramConfig;
    private int debuncedDialnorm;
    private boolean programConfigValid;
    private boolean dialnormValid;

    public DolbyVancData(URINode uri, Data parent) {
        super(uri, DataClassEnum.DOLBY_VANC, parent);
    }

    public int getProgramConfig() {
        return programConfig;
    }

    public int getDialnorm() {
        return dialnorm;
    }

    public void setDebuncedProgramConfig(int debuncedProgramConfig) {
        this.debuncedProgramConfig = debuncedProgramConfig;
    }

    public void setDebuncedDialnorm(int debuncedDialnorm) {
        this.debuncedDialnorm = debuncedDialnorm;
    }

    public boolean isProgramConfigValid() {
        return programConfigValid;
    }

    public boolean isDialnormValid() {
        return dialnormValid;
    }
}
