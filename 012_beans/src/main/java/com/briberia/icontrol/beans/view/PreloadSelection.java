package com.briberia.icontrol.beans.view;

/**
 * The list of preloaded clips that a panel registers with ClipIDKeypad.setClipIcon, so that the
 * clip ID typed on the keypad moves the list's selection.
 */
public interface PreloadSelection {

  /**
   * Returns the index of the first entry that matches the regular expression, or a negative value
   * when none does.
   */
  int searchData(String regex);

  /** Selects the entry at index. */
  void setDataIndex(int index);
}
