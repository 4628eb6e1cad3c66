/*
 * Holds the step over, run and close flags in one shared instance, created on first request, so
 * parts of the debugger that hold no reference to each other read and write the same state. Each
 * flag starts false and changes only through its setter.
 */
package com.briberia.icontrol.web.runtime.js.debugger;

/**
 * Manager of Run, Step into Step over
 *
 */
class StepButtonManager {

    private static StepButtonManager buttonManager;
    private boolean isStepOver = false;
    private boolean isRun = false;
    private boolean isClose = false;

    private StepButtonManager() {
    };

    public void setStepOver(boolean value) {
        isStepOver = value;
    }

    public void setRun(boolean value) {
        isRun = value;
    }

    public void setClose(boolean value) {
        isClose = value;
    }

    public boolean isStepOver() {
        return isStepOver;
    }

    public boolean isRun() {
        return isRun;
    }

    public boolean isClose() {
        return isClose;
    }

    public static StepButtonManager getInstance() {
        if (buttonManager == null) {
            buttonManager = new StepButtonManager();
        }
        return buttonManager;
    }

}
