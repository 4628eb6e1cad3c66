/*
 * Stores an Ndc's matrix ids, level ids and protocol names in three parallel lists filled by add
 * calls, so position in each list is the index the getters take. An index of -1 or past the end
 * gives -1 for ids and an empty string for protocol names rather than throwing. Ordering compares
 * toString output, which reduces to the name.
 */
package com.briberia.icontrol.routers.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NdcImpl implements Ndc, Comparable, Serializable
{
  private static final long serialVersionUID = 340L;
  /**
   * Each list grows in call order, so the n-th add call (counting from 0) sets what index n
   * returns.
   */
  private List matrixIDList = new ArrayList();
  private List levelIDList = new ArrayList();
  private String name;
  private List protocolNameList = new ArrayList();


  public NdcImpl()
  {
  }

  public NdcImpl( String name )
  {
    this.name = name;
  }

  public void addMatrixId(int matrixID)
  {
    matrixIDList.add(new Integer(matrixID));
  }

  /**
   * E.g. after addMatrixId(7) then addMatrixId(9), getMatrixId(1) gives 9 and getMatrixId(2) gives
   * -1; indexes below -1 pass both checks and make List.get throw IndexOutOfBoundsException.
   */
  public int getMatrixId(int levelId)
  {
    if (levelId == -1)
    {
      return -1;
    }
    if (levelId < matrixIDList.size())
    {
       Integer value = (Integer) matrixIDList.get(levelId);
       return value.intValue();
    }
    else
    {
      return -1;
    }
  }

  public void addLevelId(int levelID)
  {
    levelIDList.add(new Integer(levelID));
  }

  public int getLevelId(int levelId)
  {
    if (levelId == -1)
    {
      return -1;
    }
    if (levelId < levelIDList.size())
    {
      Integer value = (Integer) levelIDList.get(levelId);
      return value.intValue();
    }
    else
    {
      return -1;
    }
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void addProtocolName(String name)
  {
    protocolNameList.add(name);
  }

  /**
   * Missing indexes yield the empty string rather than null; e.g. with one protocol added, index 1
   * returns "".
   */
  public String getProtocolName(int index)
  {
    String value = "";
    if (index == -1)
    {
      return value;
    }
    if (index < protocolNameList.size())
    {
       value = (String) protocolNameList.get(index);
    }
    return value;
  }

   /**
    * Returns the first matching position, so a name added twice resolves to its earlier index; -1
    * when absent.
    */
   public int getIndexOfProtocol(String protocolName)
   {
     for(int i=0; i<protocolNameList.size() ;i++)
     {
       String value = (String) protocolNameList.get(i);
       if(value.equals(protocolName))
         return i;
     }
      return -1;
   }

  public String toString()
  {
    return  "ndc name = " + name ;
  }

  /**
   * Both sides print the same "ndc name = " prefix, so ordering is by name, and a null name
   * compares as the text null.
   */
  public int compareTo(Object o)
  {
    return toString().compareTo(o.toString());
  }
}
