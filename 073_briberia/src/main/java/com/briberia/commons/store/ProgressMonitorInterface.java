package com.briberia.commons.store;

/**
 * Follows a long operation on a store (a batch of beans created, changed or deleted): its note,
 * its progress out of a maximum, and whether the user cancelled it.
 */
public interface ProgressMonitorInterface {

    void setNoteHeader(String noteHeader);

    void setNote(String note);

    String getNote();

    void setMaximum(int maximum);

    int getMaximum();

    /** Progress is not counted: the operation shows as busy. */
    void setIndeterminate(boolean indeterminate);

    void increaseProgress(int progress);

    int getProgress();

    void cancel();

    boolean isCanceled();
}
