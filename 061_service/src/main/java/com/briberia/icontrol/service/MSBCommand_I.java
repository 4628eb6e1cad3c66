/*
 * Declares getters and setters for a video slot, per-index audio values, setup values, a
 * kill-audio value, signal types and a DVB flag. It also declares a public clone that returns this
 * interface type.
 */
package com.briberia.icontrol.service;

public interface MSBCommand_I {

  /**
   * Video and audio type codes both use 1 to 3, so a number alone does not show which family it
   * belongs to; 0 means unknown for both.
   */
  public static final int VIDEO_ANALOG = 1;
  public static final int VIDEO_SDI = 2;
  public static final int VIDEO_DVB = 3;

  public static final int AUDIO_ANALOG = 1;
  public static final int AUDIO_AES    = 2;
  public static final int AUDIO_SDI    = 3;

  public static final int AV_UNKNOWN = 0;

  public void setVideoSlot(int videoSlot );
  public void setAudio(int idx, int val);
  public void setSetup_vbi(int val);
  public void setSetup_l21(int val);
  public void setSetup_ap(int val);
  public void setKillAudio(int val);

  public int getAudio(int idx);
  public int getVideoSlot();
  public int getVideoType();
  public boolean isDvb();
  public int getAudioType();

  public void setAudioSignalType(int type);

  public int getKillAudio();
  public int getSetup_vbi();
  public int getSetup_l21();
  public int getSetup_ap();

  public void setDvb( boolean value );
  public MSBCommand_I clone();

  public void setVideoSignalType(int type);

}
