package com.briberia.icontrol.common.gui;

import java.util.Comparator;

/**
 * NumericalStringComparator compares strings containing text and numbers in the
 * most intuitive way on the numbers. 1B3 below B4, B20 below B100
 * 
 * The class that implements the comparison first compares character by
 * character, until a difference is found. When a difference is found it checks
 * whether the difference is caused by the numerical order. When both characters
 * where numeric, all surrounding digits are examined. If numerically they
 * represent an equal number, the digits are distinguished in their true
 * meaning. This makes that 01 and 1 are treated equally except for the
 * representation.
 */
public class NumericalStringComparator<T> implements Comparator<T>
{
  /**
   * Applies only to non-digit characters; digits are compared as they are.
   */
  private final boolean ignoreCase;

  /**
   * Ignores Case
   */
  public NumericalStringComparator()
  {
    this.ignoreCase = true;
  }

  /**
   * 
   * @param ignoreCase
   *          true when you want to ignore case, otherwise false
   */
  public NumericalStringComparator(boolean ignoreCase)
  {
    this.ignoreCase = ignoreCase;
  }

  /**
   * Compares 2 objects by transforming them to their string representation.
   * 
   * @return -1 when object1 is smaller then object2, 0 when the string
   *         representation is identical, 1 when object1 is greater then object2
   */
  public int compare(T object1, T object2)
  {
    // Null sorts before any non-null object, and two nulls are equal.
    String string1 = (object1 == null) ? null : object1.toString();
    String string2 = (object2 == null) ? null : object2.toString();
    if ((string1 == null) && (string2 == null))
    {
      return 0;
    } else if (string1 == null)
    {
      return -1;
    } else if (string2 == null)
    {
      return 1;
    }
    int idx1 = 0;
    int idx2 = 0;

    while ((idx1 < string1.length()) && (idx2 < string2.length()))
    {
      boolean str1IsDigit = Character.isDigit(string1.charAt(idx1));
      boolean str2IsDigit = Character.isDigit(string2.charAt(idx2));
      // Non-digit pairs compare by char value after optional upper-casing. For example, '1' sorts
      // before 'B', so "1B3" comes before "B4".
      if ((!str1IsDigit) || (!str2IsDigit))
      { // simple character compare needed, at least one char isn't numeric
        char char1 = string1.charAt(idx1);
        char char2 = string2.charAt(idx2);
        if (ignoreCase)
        {
          char1 = Character.toUpperCase(char1);
          char2 = Character.toUpperCase(char2);
        }
        // Only -1, 0 or 1 is ever returned.
        int compare = (char1 == char2) ? 0 : ((char1 < char2) ? -1 : 1); // no
        // String.compareTo
        // needed
        if (compare != 0)
        {
          return compare;
        }
        idx1++;
        idx2++;
        continue;
      }
      // so both chars are numeric, let's look for the real number value
      // Start by skipping the leading zeroes
      while ((idx1 < string1.length()) && (string1.charAt(idx1) == '0'))
      {
        idx1++;
      }
      while ((idx2 < string2.length()) && (string2.charAt(idx2) == '0'))
      {
        idx2++;
      }
      // One of the strings is trailing with zeroes, process only if both are
      // trailing with zeroes
      boolean idx1Zero = (idx1 == string1.length());
      // Leading zeros were just skipped, so "007" and "7" compare by value. A zero run that ends
      // its string is the value zero and sorts below a non-zero run, and two such runs end the
      // comparison.
      boolean idx2Zero = (idx2 == string2.length());
      if (idx1Zero && idx2Zero)
      {
        break;
      } else if (idx1Zero)
      {
        return -1;
      } else if (idx2Zero)
      {
        return 1;
      }
      // after this loops examine the amount of digits, if different one has the
      // least amount of digits and must be smaller
      int nrOfDigits1 = 0;
      while (((idx1 + nrOfDigits1) < string1.length())
            && Character.isDigit(string1.charAt(idx1 + nrOfDigits1)))
         nrOfDigits1++;

      int nrOfDigits2 = 0;
      while (((idx2 + nrOfDigits2) < string2.length())
            && Character.isDigit(string2.charAt(idx2 + nrOfDigits2)))
         nrOfDigits2++;
      // With leading zeros gone, fewer digits means a smaller number, e.g. "B20" before "B100".
      if (nrOfDigits1 < nrOfDigits2)
      {
        return -1;
      } else if (nrOfDigits1 > nrOfDigits2)
      {
        return 1;
      }
      // ok the both digit rows have the same amount of digits, so a normal read
      // should work
      for (int i = 0; i < nrOfDigits1; i++)
      {
        // Equal digit counts compare digit by digit from the most significant.
        char char1 = string1.charAt(idx1);
        char char2 = string2.charAt(idx2);
        int compare = (char1 == char2) ? 0 : ((char1 < char2) ? -1 : 1);
        if (compare != 0)
        {
          return compare;
        }
        idx1++;
        idx2++;
      }
    }
    // Loop finished, either one of the strings is at end or both.
    boolean idx1Done = (idx1 == string1.length());
    boolean idx2Done = (idx2 == string2.length());

    // both done, finish compared by the length of
    // the String, cause this one is the result
    if (idx1Done && idx2Done)
    {
      // Everything matched, so the lengths differ only by leading zeros and the shorter string
      // comes first, e.g. "a7" before "a007".
      if (string1.length() == string2.length())
      {
        return 0;
      } else if (string1.length() < string2.length())
      {
        return -1;
      } else
      {
        return 1;
      }
    }
    // one of the strings is done, this one is the smaller
    else if (idx1Done)
    {
      // The string used up first matched a prefix of the other and sorts first.
      return -1;
    } else
    {
      return 1;
    }
  }
}
