package com.briberia.icontrol.common.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import org.mozilla.javascript.EcmaError;

/**
 * Shows error reports. {@link ErrorDialogManager#getFactory()} gives the one the program uses.
 */
public interface ErrorDialogFactory {

    void showErrorDialog(Window owner, String title, String msg, Throwable t);

    void showErrorDialog(Frame owner, String title, String msg, Throwable t);

    void showErrorDialog(Dialog owner, String title, String msg, Throwable t);

    void showErrorDialog(Window owner, String title, String msg, String details);

    void showErrorDialog(Frame owner, String title, String msg, String details);

    void showErrorDialog(Dialog owner, String title, String msg, String details);

    void reportEcmaError(Window owner, String title, String msg, EcmaError err);

    void reportEcmaError(Frame owner, String title, String msg, EcmaError err);

    void reportEcmaError(Dialog owner, String title, String msg, EcmaError err);
}
