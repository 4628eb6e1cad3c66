package com.briberia.icontrol.beans.view;

/**
 * The frame list view of the density manager (see FrameListHelper). The program names it only
 * as the log category of the option-key check in activation.Activation.
 */
public class FrameList {
}
