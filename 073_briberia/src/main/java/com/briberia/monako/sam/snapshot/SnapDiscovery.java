/*
 * Collects card discovery records per head and per output card, then runs the consistency checks
 * that decide whether the cabling is correct and whether cards can be configured automatically.
 * Each head has a list of records indexed by discovery level and padded with nulls, and a separate
 * list marks which heads are enabled; the head count comes from that enabled list alone. Callers
 * set head enablement, the frame type's card limit and the records, then ask hasConnectionError,
 * isConfigurationRequired or isAutomaticConfigurationPossible, which build on the smaller count
 * and per-level checks. Some read methods pad the lists as a side effect.
 */
package com.briberia.monako.sam.snapshot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SnapDiscovery implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * These three sizes only set initial list capacities; no method caps head, card or output counts
   * by them.
   */
  private static final int MAX_HEAD_COUNT = 4;
  private static final int MAX_CARD_INFO_COUNT = 8;
  private static final int MAX_OUTPUT_CARD_COUNT = 2;
  private static final short UNCONFIGURED = -1;
  /**
   * Check methods return ERROR (true) when they find a problem and OK (false) otherwise.
   */
  private static final boolean OK = false;
  private static final boolean ERROR = true;

  /**
   * The outer index is the head id and the inner index the discovery level; gaps hold null.
   */
  private List<List<SnapCardDiscovery>> headDiscoveryList = new ArrayList<List<SnapCardDiscovery>>(MAX_HEAD_COUNT);
  /**
   * Defaults to 0, so until it is set any card on an enabled head counts as too many.
   */
  private int maxVideoCardCountForFrameType = 0;
  private List<Boolean> headEnabledList = new ArrayList<Boolean>(MAX_HEAD_COUNT);
  private List<SnapCardDiscovery> outputCardDiscoveryList = new ArrayList<SnapCardDiscovery>(MAX_OUTPUT_CARD_COUNT);

  public SnapDiscovery() {
  }

  /**
   * With create, appends empty lists until headId exists, e.g. headId 2 on an empty list adds
   * three lists; without it an unknown head gives null, which readers treat as a head with no
   * cards.
   */
  private List<SnapCardDiscovery> getCardDiscoveryList(final int headId, final boolean create) {
    if (create) {
      while (this.headDiscoveryList.size() <= headId) {
        final List<SnapCardDiscovery> cardDiscoveryList = new ArrayList<SnapCardDiscovery>(MAX_CARD_INFO_COUNT);
        this.headDiscoveryList.add(cardDiscoveryList);
      }
    }
    if (this.headDiscoveryList.size() <= headId) {
      return null;
    }
    return this.headDiscoveryList.get(headId);
  }

  public SnapCardDiscovery getCardDiscovery(final int headId, final int index) {
    final List<SnapCardDiscovery> cardDiscoveryList = getCardDiscoveryList(headId, false);
    if (cardDiscoveryList == null) {
      return null;
    }

    // Reading pads the head's list with nulls up to index, so a lookup past the end grows the
    // list; counts are unchanged because they stop at the first null.
    while (cardDiscoveryList.size() <= index) {
      cardDiscoveryList.add(null);
    }
    final SnapCardDiscovery cardDiscoveryData = cardDiscoveryList.get(index);
    if (cardDiscoveryData == null || !cardDiscoveryData.isDataValid()) {
      return null;
    }
    return cardDiscoveryData;
  }

  public SnapCardDiscovery getOutputCardDiscovery(final int outputCardIndex) {

    while (this.outputCardDiscoveryList.size() <= outputCardIndex) {
      this.outputCardDiscoveryList.add(null);
    }
    final SnapCardDiscovery cardDiscoveryData = this.outputCardDiscoveryList.get(outputCardIndex);
    if (cardDiscoveryData == null || !cardDiscoveryData.isDataValid()) {
      return null;
    }
    return cardDiscoveryData;
  }

  public int getHeadCount() {
    return this.headEnabledList.size();
  }

  /**
   * Counts only the leading run of valid records, e.g. [valid, null, valid] gives 1, so a gap
   * hides every card after it.
   */
  public int getCardDiscoveryCount(final int headId) {
    final List<SnapCardDiscovery> cardDiscoveryList = getCardDiscoveryList(headId, false);
    if (cardDiscoveryList == null) {
      return 0;
    }

    for (int index = 0; index < cardDiscoveryList.size(); index++) {
      final SnapCardDiscovery cardDiscoveryData = cardDiscoveryList.get(index);
      if (cardDiscoveryData == null || !cardDiscoveryData.isDataValid()) {
        return index;
      }
    }
    return cardDiscoveryList.size();
  }

  /**
   * Unlike the head count, gaps are skipped here: the result is the highest valid index plus one,
   * e.g. [null, valid] gives 2.
   */
  public int getOutputCardDiscoveryCount() {
    int size = 0;
    for (int index = 0; index < this.outputCardDiscoveryList.size(); index++) {
      final SnapCardDiscovery cardDiscoveryData = this.outputCardDiscoveryList.get(index);
      if (cardDiscoveryData == null || !cardDiscoveryData.isDataValid()) {
        continue;
      }
      size = index+1;
    }
    return size;
  }

  public void setCardDiscovery(final int headId, final int index, final SnapCardDiscovery data) {
    final List<SnapCardDiscovery> cardDiscoveryList = getCardDiscoveryList(headId, true);

    // Pads with nulls so a record can be placed at any index; storing null or an invalid record
    // cuts the head's count off at that index.
    while (cardDiscoveryList.size() <= index) {
      cardDiscoveryList.add(null);
    }
    cardDiscoveryList.set(index, data);
  }

  public void setOutputCardDiscovery(final int outputCardIndex, final SnapCardDiscovery data) {
    while (this.outputCardDiscoveryList.size() <= outputCardIndex) {
      this.outputCardDiscoveryList.add(null);
    }
    this.outputCardDiscoveryList.set(outputCardIndex, data);
  }

  /**
   * Highest card count among the enabled heads.
   */
  public int getMaxCardDiscoveryCount() {
    int maxDiscoveryCount = 0;
    for (int headId = 0; headId < getHeadCount(); headId++) {
      if (!isHeadEnabled(headId)) {
        continue;
      }
      maxDiscoveryCount = Math.max(maxDiscoveryCount, getCardDiscoveryCount(headId));
    }
    return maxDiscoveryCount;
  }

  /**
   * Retrieves the sdi index value based on the card location
   */
  public short getDetectedSdiIndex(final int headId, final int index) {
    // Levels are numbered in reverse: with three cards, index 0 maps to 2 and index 2 maps to 0.
    return (short) (getCardDiscoveryCount(headId) - index - 1);
  }
  /**
   * Retrieves the storage index of a card based on its sdi index value
   */
  public int getCardIndex(final int headId, final int detectedInputSdiIndex) {
    // Reuses the same formula because reversing twice gives back the original index.
    return getDetectedSdiIndex(headId, detectedInputSdiIndex);
  }

  /**
   * constraint #1: all enabled heads should have the same number of cards attached
   */
  public boolean isDiscoveryLevelCountInconsistent(final int headId) {
    // If this head has 2 cards while another enabled head has 3, the maximum is 3 and this head is
    // flagged.
    if (getMaxCardDiscoveryCount() != getCardDiscoveryCount(headId)) {
      return ERROR;
    }
    return OK;
  }

  /**
   * constraint #2: at a given discovery level, all enabled heads should be connected to the same frame in the same slot
   */
  public boolean isDiscoveryLevelInconsistent(final int index) {
    // The reference is the first non-null record at this level among enabled heads; heads with no
    // record here are skipped, leaving missing cards to the count check. Slots are compared by
    // numeric address.
    SnapCardDiscovery lastDiscovery = null;
    for (int headId = 0; headId < getHeadCount(); headId++) {
      if (!isHeadEnabled(headId)) {
        continue;
      }
      final SnapCardDiscovery discovery = getCardDiscovery(headId, index);
      if (lastDiscovery == null) {
        lastDiscovery = discovery;
      }
      else if (discovery != null) {
        if (discovery.getDensiteFrameIpAddress() != lastDiscovery.getDensiteFrameIpAddress()) {
          return ERROR;
        }
        if (discovery.getDensiteFrameSlotNumber() != lastDiscovery.getDensiteFrameSlotNumber()) {
          return ERROR;
        }
      }
    }
    return OK;
  }

  /**
   * Same walk as isDiscoveryLevelInconsistent, but only frame IP addresses are compared.
   */
  public boolean isFrameIpDiscoveryLevelInconsistent(final int index) {
    SnapCardDiscovery lastDiscovery = null;
    for (int headId = 0; headId < getHeadCount(); headId++) {
      if (!isHeadEnabled(headId)) {
        continue;
      }
      final SnapCardDiscovery discovery = getCardDiscovery(headId, index);
      if (lastDiscovery == null) {
        lastDiscovery = discovery;
      }
      else if (discovery != null) {
        if (discovery.getDensiteFrameIpAddress() != lastDiscovery.getDensiteFrameIpAddress()) {
          return ERROR;
        }
      }
    }
    return OK;
  }

  /**
   * Same walk as isDiscoveryLevelInconsistent, but only numeric slot addresses are compared.
   */
  public boolean isFrameSlotDiscoveryLevelInconsistent(final int index) {
    SnapCardDiscovery lastDiscovery = null;
    for (int headId = 0; headId < getHeadCount(); headId++) {
      if (!isHeadEnabled(headId)) {
        continue;
      }
      final SnapCardDiscovery discovery = getCardDiscovery(headId, index);
      if (lastDiscovery == null) {
        lastDiscovery = discovery;
      }
      else if (discovery != null) {
        if (discovery.getDensiteFrameSlotNumber() != lastDiscovery.getDensiteFrameSlotNumber()) {
          return ERROR;
        }
      }
    }
    return OK;
  }

  /**
   * The last card of a head should report a head ID of the same parity as the head;
   * the other cards should report the same head ID as the next card.
   */
  public boolean isHeadConnectionInconsistent(final int headId, final int index) {
    // For head 1 with three cards, the last card must report an odd head id and each earlier card
    // the same head id as the card after it, so ids 3, 3, 3 pass and 3, 1, 3 fail. A missing
    // record counts as consistent.
    final SnapCardDiscovery cardDiscovery = getCardDiscovery(headId, index);
    if (cardDiscovery == null) {
      return false;
    }
    final int cardDiscoveryCount = getCardDiscoveryCount(headId);
    if (index == cardDiscoveryCount - 1) {
      return cardDiscovery.getHeadId() % 2 != headId % 2;
    }
    final SnapCardDiscovery nextCardDiscovery = getCardDiscovery(headId, index+1);
    if (nextCardDiscovery == null) {
      return false;
    }
    return cardDiscovery.getHeadId() != nextCardDiscovery.getHeadId();
  }

  /**
   * Heads should be connected in 2n pairs
   */
  public boolean isHeadConnectionInconsistent() {
    // Heads are taken in pairs 0 and 1, 2 and 3, and headPair resets at each even head. The last
    // card's head id divided by 2 must match the partner head's value, e.g. ids 4 and 5 both give
    // 2 and pass, while 4 and 3 give 2 and 1 and fail. A pair with only one enabled, connected
    // head passes.
    int headPair = -1;
    for (int headId = 0; headId < getHeadCount(); headId++) {
      if (headId % 2 == 0) {
        headPair = -1;
      }
      if (!isHeadEnabled(headId)) {
        continue;
      }
      if (hasNoVideoCardConnected(headId)) {
        continue;
      }

      final int index = getCardDiscoveryCount(headId) - 1;
      final SnapCardDiscovery cardDiscovery = getCardDiscovery(headId, index);
      if (cardDiscovery == null) {
        return false;
      }
      if (headPair != -1) {
        if (cardDiscovery.getHeadId() / 2 != headPair) {
          return ERROR;
        }
      }
      headPair = cardDiscovery.getHeadId() / 2;
    }
    return OK;
  }

  public boolean isCardUnconfigured(final int headId, final int index) {
    final SnapCardDiscovery cardDiscovery = getCardDiscovery(headId, index);
    if (cardDiscovery == null) {
      return false;
    }
    // -1 is the default configuredSdiIndex of a new SnapCardDiscovery.
    return (cardDiscovery.getConfiguredSdiIndex() == UNCONFIGURED);
  }

  public boolean isCardConfigurationDifferentFromDetected(final int headId, final int index) {
    final SnapCardDiscovery cardDiscovery = getCardDiscovery(headId, index);
    if (cardDiscovery == null) {
      return false;
    }
    // Unconfigured cards are reported by isCardUnconfigured instead, so they never count as
    // mismatched here.
    if(isCardUnconfigured(headId, index)) {
      return false;
    }
    final short detectedSdiIndex = getDetectedSdiIndex(headId, index);
    return (cardDiscovery.getConfiguredSdiIndex() != detectedSdiIndex);
  }

  public boolean hasConnectionError() {
    return this.hasConnectionError(false);
  }
  public boolean hasConnectionError(final boolean tolerateHeadNotConnected) {
    // Checks run from broadest to narrowest and the first failure ends the call: no cards
    // anywhere, too many cards, an enabled head with none, per-head count and chaining, head
    // pairing, then frame and slot agreement at each level.
    if (hasNoVideoCardConnected()) {
      return ERROR;
    }

    if (hasTooManyVideoCardConnected()) {
      return ERROR;
    }

    // With tolerateHeadNotConnected, enabled heads without cards pass here and are skipped in the
    // per-head loop below; they also give null at every level, so the level checks ignore them.
    if (!tolerateHeadNotConnected) {
      if (hasDisconnectedEnabledHead()) {
        return ERROR;
      }
    }

    for (int headId = 0; headId < getHeadCount(); headId++) {
      if (!isHeadEnabled(headId)) {
        continue;
      }
      if (tolerateHeadNotConnected && hasNoVideoCardConnected(headId)) {
        continue;
      }
      if (isDiscoveryLevelCountInconsistent(headId)) {
        return ERROR;
      }
      for (int index = 0; index < getCardDiscoveryCount(headId); index++) {
        if (isHeadConnectionInconsistent(headId, index)) {
          return ERROR;
        }
      }
    }
    if (isHeadConnectionInconsistent()) {
      return ERROR;
    }

    for (int index = 0; index < getMaxCardDiscoveryCount(); index++) {
      if (isDiscoveryLevelInconsistent(index)) {
        return ERROR;
      }
    }

    return OK;
  }
  public int getMaxVideoCardCountForFrameType() {
    return this.maxVideoCardCountForFrameType;
  }
  public boolean hasTooManyVideoCardConnected(final int headId) {
    return getCardDiscoveryCount(headId) > getMaxVideoCardCountForFrameType();
  }
  public boolean hasNoVideoCardConnected(final int headId) {
    return getCardDiscoveryCount(headId) == 0;
  }
  public boolean hasTooManyVideoCardConnected() {
    // Compares the largest count among enabled heads with the frame-type limit, e.g. limit 2 with
    // counts 1 and 3 gives true.
    return getMaxCardDiscoveryCount() > getMaxVideoCardCountForFrameType();
  }
  public boolean hasDisconnectedEnabledHead() {
    for (int headId = 0; headId < getHeadCount(); headId++) {
      if (!isHeadEnabled(headId)) {
        continue;
      }
      if (getCardDiscoveryCount(headId) == 0) {
        return ERROR;
      }
    }

    return OK;
  }
  public boolean hasNoVideoCardConnected() {
    return getMaxCardDiscoveryCount() == 0;
  }
  public boolean isConfigurationRequired() {
    // True as soon as any card on an enabled head is unconfigured or has a configured index that
    // differs from its detected one.
    for (int headId = 0; headId < getHeadCount(); headId++) {
      if (!isHeadEnabled(headId)) {
        continue;
      }
      for (int index = 0; index < getCardDiscoveryCount(headId); index++) {
        if(isCardConfigurationDifferentFromDetected(headId, index)) {
          return true;
        }
        if(isCardUnconfigured(headId, index)) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isAutomaticConfigurationPossible() {
    // Returns true only when there is no connection error (heads without cards tolerated),
    // configuration is needed, and no configured card disagrees with its detected index; a single
    // such mismatch makes it false.
    if (hasConnectionError(true)) {
      return OK;
    }
    if (!isConfigurationRequired()) {
      return OK;
    }

    // A configured card whose index differs from the detected one prevents automatic configuration
    for (int headId = 0; headId < getHeadCount(); headId++) {
      if (!isHeadEnabled(headId)) {
        continue;
      }
      for (int index = 0; index < getCardDiscoveryCount(headId); index++) {
        final boolean configurationDifferentFromDetected = isCardConfigurationDifferentFromDetected(headId, index);
        final boolean cardUnconfigured = isCardUnconfigured(headId, index);
        if (configurationDifferentFromDetected && !(cardUnconfigured)) {
          return OK;
        }
      }
    }
    return ERROR;
  }

  public boolean isHeadEnabled(final int headId) {
    // Heads past the end of the list and null padding entries both count as disabled.
    if (headId >= getHeadCount()) {
      return false;
    }
    final Boolean value = this.headEnabledList.get(headId);
    if (value == null) {
      return false;
    }
    return value;
  }

  public boolean hasDisabledHeads() {
    for (int headId = 0; headId < getHeadCount(); headId++) {
      if (!isHeadEnabled(headId)) {
        return true;
      }
    }
    return false;
  }

  public void setHeadEnabled(final int headId, final boolean value) {
    // Pads with null, so enabling only head 3 gives a head count of 4, with heads 0 to 2 disabled.
    while (this.headEnabledList.size() <= headId) {
      this.headEnabledList.add(null);
    }
    this.headEnabledList.set(headId, Boolean.valueOf(value));
  }
  public void setMaxVideoCardCountForFrameType(int maxVideoCardCountForFrameType) {
    this.maxVideoCardCountForFrameType = maxVideoCardCountForFrameType;
  }

  public Set<Integer> getAllDensiteFrameIpAddresses() {
    final Set<Integer> ipAddresses = new HashSet<Integer>();
    // Output cards are read up to the highest valid index. Head lists are read only for heads
    // below getHeadCount, but in full, including records after a gap and records on disabled
    // heads.
    for (int index = 0; index < getOutputCardDiscoveryCount(); index++) {
      final SnapCardDiscovery data = getOutputCardDiscovery(index);
      if (data != null && data.isDataValid()) {
        ipAddresses.add(data.getDensiteFrameIpAddress());
      }
    }

    for (int headId = 0; headId < getHeadCount(); headId++) {
      final List<SnapCardDiscovery> headCardDiscoveryData = getCardDiscoveryList(headId, false);
      if (headCardDiscoveryData == null) {
        continue;
      }
      for (final SnapCardDiscovery data : headCardDiscoveryData) {
        if (data == null || !data.isDataValid()) {
          continue;
        }
        ipAddresses.add(data.getDensiteFrameIpAddress());
      }
    }

    return ipAddresses;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    // Each head prints its enabled flag and its leading valid cards in full form; output cards use
    // the short form without head id and configured index.
    for (int headId = 0; headId < getHeadCount(); headId++) {
      if (headId != 0) {
        builder.append(", ");
      }
      builder.append("{");
      builder.append("head" + headId + ":");
      builder.append(" enabled=" + isHeadEnabled(headId) + ", ");
      builder.append("{");
      for (int index = 0; index < getCardDiscoveryCount(headId); index++) {
        if (index != 0) {
          builder.append(", ");
        }
        builder.append("index" + index);
        final SnapCardDiscovery cardDiscovery = getCardDiscovery(headId, index);
        if (cardDiscovery == null) {
          builder.append("{null}");
        } else {
          builder.append(cardDiscovery.toString());
        }
      }
      builder.append("}}");
    }
    for (int outputIndex = 0; outputIndex < getOutputCardDiscoveryCount(); outputIndex++) {
      builder.append(", ");
      builder.append("output" + outputIndex);
      final SnapCardDiscovery cardDiscovery = getOutputCardDiscovery(outputIndex);
      if (cardDiscovery == null) {
        builder.append("{null}");
      } else {
        builder.append(cardDiscovery.toString(true));
      }
    }
    return builder.toString();
  }
}
