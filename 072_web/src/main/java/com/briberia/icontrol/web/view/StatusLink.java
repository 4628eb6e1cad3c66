/*
 * A link destination that holds only a status ID inside a ModelStatusLink, and whose link string
 * is that ID. clone copies through a cloned modeller, and initialize swaps in an empty one. read
 * and write save the ID as one string, with a null ID written as the literal text null.
 */
package com.briberia.icontrol.web.view;

import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.web.model.ModelStatusLink;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Logger;

public class StatusLink implements LinkDestination {

  private static final Logger log = Logger.getLogger(StatusLink.class);
  private ModelStatusLink myClass = new ModelStatusLink();

  public StatusLink () {
  }

  public Object clone() {
    StatusLink figure = new StatusLink();
    // The copy gets a clone of the modeller instead of sharing this one.
    figure.setModellerClass((ModelStatusLink)myClass.clone());
    return figure;
  }
/**
 * Returns the link String, which is the ID of the status link.
 */
  public String getLinkString() {
    return getID();
  }
/**
 * Sets the link String as the ID of the status link.
 */
  public void setLinkString(String link){
    setID(link);
  }
/*
 * Resets the modeller to a new, empty ModelStatusLink.
 */
  public void initialize(){
    setModellerClass(new ModelStatusLink());
  }

  public ModelStatusLink getModellerClass() {
    return this.myClass;
  }

  public void setModellerClass(ModelStatusLink newClass) {
    this.myClass = newClass;
  }

  public void setID(String ID) {
    getModellerClass().setID(ID);
  }

  public String getID() {
    return getModellerClass().getID();
  }

  public void read(StorableInput dr) throws IOException {
    try {
      String stringRead = dr.readString();
      // The text null reads back as a null ID, which matches what write stores for a missing ID.
      if(stringRead.equals("null")) {
        setID(null);
      }
      else {
        setID(stringRead);
      }
    }
    catch(Exception e) {
      // Read errors are logged and not passed on, so the ID keeps its earlier value when the
      // string cannot be read.
      log.error("read - Could not create StatusLink", e);
    }
  }

  public void write(StorableOutput dw) {
    String ID = getID();
    dw.writeString(ID != null ? ID : "null");
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
  }

}
