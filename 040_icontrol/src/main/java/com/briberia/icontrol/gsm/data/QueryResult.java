/*
 * Carries a query outcome as either one serializable value or a list, plus a total count and an
 * optional exception. setUniqueResult sets totalCount to 1 or 0, while setResultList leaves
 * totalCount alone and drops any unique value when given a non-null list. getResultList builds a
 * list on its first call when none was set, so callers get a non-null list.
 */
package com.briberia.icontrol.gsm.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryResult implements Serializable {
  private int totalCount;
  private List resultList;
  private Serializable uniqueResult;
  private static final long serialVersionUID = 300L;
  private Throwable exception;

  public QueryResult() {
  }

  public QueryResult(Serializable result) {
    this.setUniqueResult(result);
  }

  public QueryResult(List list) {
    this.setResultList(list);
  }

  /**
   * The list wins over the unique value: a three-element list gives 3, a unique value alone gives
   * 1, and neither gives 0.
   */
  public int getCurrentCount() {
    if (this.resultList != null) {
      return this.resultList.size();
    }
    if (this.uniqueResult != null) {
      return 1;
    }
    return 0;
  }

  public int getTotalCount() {
    return this.totalCount;
  }

  public void setTotalCount(int total) {
    this.totalCount = total;
  }

  public void setUniqueResult(Serializable obj) {
    this.uniqueResult = obj;
    this.setTotalCount(obj == null ? 0 : 1);
  }

  public Object getUniqueResult() {
    return this.uniqueResult;
  }

  public void setResultList(List resultList) {
    assert (resultList instanceof Serializable);
    if (resultList != null) {
      this.uniqueResult = null;
    }
    this.resultList = resultList;
  }

  public List getResultList() {
    if (this.resultList == null) {
      // The built list is kept, so a later setUniqueResult no longer shows through this getter or
      // through getCurrentCount.
      this.resultList = new ArrayList(1);
      if (this.uniqueResult != null) {
        this.resultList.add(this.uniqueResult);
      }
    }
    return this.resultList;
  }

  public void setException(Throwable exception) {
    this.exception = exception;
  }

  public Throwable getException() {
    return this.exception;
  }

  public boolean hasException() {
    return this.exception != null;
  }

  public String toString() {
    return new StringBuffer("QueryResult {").append('\n').append("  totalCount=").append(this.totalCount).append('\n').append("  uniqueResult=").append(this.uniqueResult).append('\n').append("  resultList=").append(this.resultList).append('\n').append("  exception=").append(this.exception).append('\n').append("}").toString();
  }
}
