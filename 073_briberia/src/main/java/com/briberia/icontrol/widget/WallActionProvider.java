package com.briberia.icontrol.widget;

import java.util.List;

import javax.swing.Action;

/**
 * Gives the wall's actions (unlatch all ...) that a widget's popup menu shows for its head.
 */
public interface WallActionProvider {

    List<Action> getActions();
}
