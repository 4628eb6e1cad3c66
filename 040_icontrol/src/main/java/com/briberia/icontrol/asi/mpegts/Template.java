package com.briberia.icontrol.asi.mpegts;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A Template is an collection of Validators to be executed for an MpegTS stream.
 * The Template will notify a listener with the results via updateValidation().
 */
public class Template {
  private static final Logger log = Logger.getLogger(Template.class);

  private Listener listener;
  
  /**
   * Validators run in the order they were added.
   */
  private Vector validators = new Vector();
  
  public void setListener(Listener aListener) {
    if (log.isDebugEnabled()) log.debug("setListener - "+this+" - "+aListener);
    this.listener = aListener;
  }
  
  /**
   * For an MpegTS instance, execute the validate method on each of
   * the 'tests' associated with this template and pass each test
   * to this Template's listener to notify the caller.
   * 
   * @param mpegTS
   */
  public void validate(MpegTS mpegTS) {
    if (log.isDebugEnabled()) log.debug("validate - "+validators.size()+" validators");
    // Every validator runs even when no listener is set. The listener gets the validator itself,
    // not the pass flag, and reads the outcome from it.
    for (Iterator i = validators.iterator(); i.hasNext(); ) {
      Validator v = (Validator) i.next();
      boolean passed = v.validate(mpegTS);
      if (log.isDebugEnabled()) log.debug(this+"] validate "+v.getName()+" passed="+passed);
      
      if (log.isDebugEnabled()) log.debug("validate - listener="+listener);
      if (listener != null) {
        // A listener exception is only logged, so the remaining validators still run and notify.
        try {
          if (log.isDebugEnabled()) log.debug(this+"] passed validation "+v.getName()+": "+passed);
          listener.updateValidation(v);
        } catch(Exception e) {
          log.error("validate", e);
        }
      }
    }
  }

  public void addValidator(Validator v) {
    if (log.isDebugEnabled()) log.debug("addValidator - "+this+" - "+v.getName());
    validators.add(v);
  }
  
  /**
   * Called once per validator on each validate call, from the thread that calls validate.
   */
  public interface Listener {
    public void updateValidation(Validator v);
  }
  
  public interface Validator {
    public boolean validate(MpegTS mpegTS);
    public Object[] getResults();
    public String getName();
  }
  
  public interface Result {
  }
  
}
