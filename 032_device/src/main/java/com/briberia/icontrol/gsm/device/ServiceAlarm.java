/*
 * Holds one service alarm as public, mutable fields: type, description, path segments, a static
 * flag, a logged flag and an overall status. Each constructor sets a subset of these, and every
 * field it skips keeps its declared default.
 */
package com.briberia.icontrol.gsm.device;

/**
 *
 * The alarm for a service
 *
 *
 */


public class ServiceAlarm
{
  /**
   * Stays true unless one of the two constructors taking p_IsLogged sets it.
   */
  public boolean m_IsLogged = true;
  public String m_Type;
  public String m_Description;
  /**
   * Stays null for constructors that take no path, so readers must check before using it.
   */
  public String[] m_Path = null;
  public boolean m_IsStatic = false;
  /**
   * Defaults to 14 unless a constructor taking p_OverallStatus overrides it.
   */
  public int m_OverallStatus = 14;


  /**
   * Stores the caller's array reference rather than a copy, so later changes to that array show up
   * in this alarm.
   */
  public ServiceAlarm ( String p_Type, String p_Description, String[] p_Path, int  p_OverallStatus  )
  {
    m_Type = p_Type;
    m_Description = p_Description;
    m_Path = p_Path;
    m_OverallStatus = p_OverallStatus;
  }

  public ServiceAlarm ( String p_Type, String p_Description, String[] p_Path, boolean p_IsStatic, int  p_OverallStatus )
  {
    m_Type = p_Type;
    m_Description = p_Description;
    m_Path = p_Path;
    m_OverallStatus = p_OverallStatus;
    m_IsStatic = p_IsStatic;
  }

  public ServiceAlarm ( String p_Type, String p_Description, String p_Path, int p_OverallStatus )
  {
    m_Type = p_Type;
    m_Description = p_Description;
    // Wraps the single path in a one-element array; a null p_Path gives {null}, not a null m_Path.
    m_Path = new String[]{p_Path};
    m_OverallStatus = p_OverallStatus;
  }

  public ServiceAlarm ( String p_Type, String p_Description, String p_Path, boolean p_IsStatic, int  p_OverallStatus )
  {
    m_Type = p_Type;
    m_Description = p_Description;
    m_Path = new String[]{p_Path};
    m_OverallStatus = p_OverallStatus;
    m_IsStatic = p_IsStatic;
  }



  public ServiceAlarm ( String p_Type, String p_Description, String[] p_Path )
  {
    m_Type = p_Type;
    m_Description = p_Description;
    m_Path = p_Path;
  }

  public ServiceAlarm ( String p_Type, String p_Description, String[] p_Path, boolean p_IsStatic )
  {
    m_Type = p_Type;
    m_Description = p_Description;
    m_Path = p_Path;
    m_IsStatic = p_IsStatic;
  }


  public ServiceAlarm ( String p_Type, String p_Description, String p_Path )
  {
    m_Type = p_Type;
    m_Description = p_Description;
    m_Path = new String[]{p_Path};
  }

  public ServiceAlarm ( String p_Type, String p_Description, String p_Path, boolean p_IsStatic )
  {
    m_Type = p_Type;
    m_Description = p_Description;
    m_Path = new String[]{p_Path};
    m_IsStatic = p_IsStatic;
  }

  /**
   * Leaves m_Path null, m_IsStatic false, m_IsLogged true and m_OverallStatus at 14.
   */
  public ServiceAlarm ( String p_Type, String p_Description )
  {
    m_Type = p_Type;
    m_Description = p_Description;
  }

  public ServiceAlarm ( String p_Type, String p_Description, boolean p_IsLogged )
  {
    m_Type = p_Type;
    m_Description = p_Description;
    m_IsLogged = p_IsLogged;
  }


  public ServiceAlarm ( String p_Type, String p_Description, int  p_OverallStatus  )
  {
    m_Type = p_Type;
    m_Description = p_Description;
    m_OverallStatus = p_OverallStatus;
  }

  public ServiceAlarm ( String p_Type, String p_Description, int p_OverallStatus, boolean p_IsLogged )
  {
    m_Type = p_Type;
    m_Description = p_Description;
    m_OverallStatus = p_OverallStatus;
    m_IsLogged = p_IsLogged;
  }

}
