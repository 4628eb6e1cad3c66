package com.briberia.icontrol.gsm.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Ergebnis einer Abfrage; enthaelt ggf. Exception oder Result-Objekt(e).
 * 
 */
public class QueryResult<T extends Serializable> implements Serializable  {
    private static final long serialVersionUID = 300L;

    private int     totalCount;
    private T uniqueResult;
    private List<T> resultList;
    private Throwable exception;
    private Object customData;


    /**
     * Creates a new instance of QueryResult
     */
    public QueryResult() {
    }


    /**
     * Erzeugt Ergebnis-Objekt der Abfrage.
     * 
     * @param result Ergebnis-Objekt
     */
    public QueryResult(T result) {
        setUniqueResult(result);
    }

    
    /**
     * Erzeugt Ergebnis-Liste der Abfrage.
     * 
     * @param list Liste von Ergebnis-Objekten
     */
    public QueryResult(List<T> list) {
        setResultList(list);
    }
    
    
    /**
     * Gibt Anzahl der in {@link #getResultList()} enthaltenen Ergebniselemente zurueck.
     * 
     * @return Anzahl der Ergebniselemente
     * @see #getTotalCount()
     */
    public int getCurrentCount() {
        if (resultList != null) {
            return resultList.size();
        } else if (uniqueResult != null) {
            return 1;
        } else {
            return 0;
        }
    }
    
    
    /**
     * Gibt die Anzahl der verfuegbaren Ergebniselemente zurueck, unabhaengig davon, ob sie in {@link #getResultList()}
     * auch tatsaechlich enthalten sind.
     * 
     * @return (theoretische) Anzahl der Ergebniselemente
     * @see #getCurrentCount()
     */
    public int getTotalCount() {
        return totalCount;
    }
    
    
    public void setTotalCount(int total) {
        this.totalCount = total;
    }


   /**
    * Setzt das Ergebnis-Objekt der Abfrage.
    * 
    * @param uniqueResult Objekt
    * 
    * @see #getUniqueResult()
    * @see #setResultList(List)
    */
   public void setUniqueResult(T uniqueResult) {
       this.uniqueResult = uniqueResult;
       setTotalCount(uniqueResult == null ? 0 : 1);
   }

   
   /**
    * Gibt das Einzel-Ergebnis-Objekt der Abfrage zurueck.
    * 
    * @return Ergebnis-Objekt
    * 
    * @see #setUniqueResult(Serializable)
    * @see #getResultList()
    */
   public Object getUniqueResult() {
       return uniqueResult;
   }

   
   /**
    * Setzt die Ergebnis-Liste der Abfrage. Dabei wird {@link #getUniqueResult()} zurueckgesetzt.
    * 
    * @param resultList Liste von Ergebnis-Objekten
    * 
    * @see #getResultList()
    * @see #setUniqueResult(Serializable)
    */
   public void setResultList(List<T> resultList) {
       assert resultList instanceof Serializable;
       if (resultList != null) {
           this.uniqueResult = null;
       }
       this.resultList = resultList;
   }

   
   /**
    * Gibt die Liste von Ergebnis-Objekten zurueck.
    * Ist noch keine Liste gesetzt, so wird eine leere Liste erzeugt und zurueckgegeben; ist jedoch
    * {@link #getUniqueResult()} belegt, so wird eine Liste mit diesem enthaltenen Element erzeugt und zurueckgegeben
    * (das Listen-Objekt wird nur beim ersten Aufruf erzeugt; weitere Aufrufe geben das gleiche Objekt zurueck).
    * 
    * @return Liste von Ergebnis-Objekten
    * 
    * @see #setResultList(List)
    * @see #getUniqueResult()
    */
   public List<T> getResultList() {
       if (resultList == null) {
           resultList = new ArrayList<T>(1);
           if (uniqueResult != null) {
               resultList.add(uniqueResult);
           }
       }
       return resultList;
   }
   
   
   /**
    * Setzt die aufgetretene(n) Exception(s), die mit der Abfrage verbunden sind.
    * 
    * @param exception Exception, bzw. Throwable
    * 
    * @see #getException()
    */
   public void setException(Throwable exception) {
       this.exception = exception;
   }
   
   
   /**
    * Gibt aufgetretene(n) Exception(s) zurueck, die mit der Abfrage verbunden sind.
    * 
    * @return Exception bzw. Throwable oder null, wenn keine Exception aufgetreten ist
    * 
    * @see #hasException()
    * @see #setException(Throwable)
    */
   public Throwable getException() {
       return exception;
   }
   
   
   /**
    * Prueft, ob Exceptions, die mit der Abfrage verbunden sind, gesetzt wurden.
    * 
    * @return true, wenn Exceptions angelegt sind, sonst false
    * 
    * @see #getException()
    */
   public boolean hasException() {
       return exception != null;
   }

   
   public void setCustomData(Object customData) {
       this.customData = customData;
   }
   
   
   public Object getCustomData() {
       return customData;
   }

   
   @Override
   public String toString() {
       return
           "QueryResult {\n" +
           "  totalCount="+totalCount+"\n" +
           "  uniqueResult="+uniqueResult+"\n" +
           "  resultList="+resultList+"\n" +
           "  exception="+exception+"\n" +
           "}";
    }
     
}
