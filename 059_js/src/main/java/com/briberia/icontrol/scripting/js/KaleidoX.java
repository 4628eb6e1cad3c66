package com.briberia.icontrol.scripting.js;

import java.io.IOException;
import java.net.UnknownHostException;

import org.mozilla.javascript.Scriptable;

/**
 * Implementation of high level access to a Kaleido X through scripting.
 */
public class KaleidoX extends KaleidoK2 {
   /**
    * Inherits the K2 port and the close that never throws. Adds an optional room, whose name is
    * sent as the openID target.
    */
   private static final long serialVersionUID = 310L;
   
   /** The room this Kaleido-X is in, or null for none. */
   protected String room;
   
   /**
    * Scripts see objects of this class under this name, not as KaleidoK2.
    */
   public String getClassName() {
      return "KaleidoX";
   }
   
   /**
    * Opens a connection for the given room.
    *
    * @param room Room name
    * @throws IOException For I/O errors
    */
   protected void openIDWithRoom(String room) throws IOException {
      // The room name is inserted without encoding, so it must not contain markup characters. This
      // sends openID directly, not through jsFunction_openID.
      sendCommand("<openID>" + room + "</openID>\r\n");
   }
   
   /**
    * Connect to a Kaleido-X device in direct mode.
    * 
    * @param remoteKX Name or address of Kaleido-X
    * @throws UnknownHostException
    * @throws IOException For I/O errors
    */
   public void jsConstructor(String remoteKX) throws UnknownHostException, IOException {
      // This calls the inherited two-argument constructor with the same port 13000, bypassing the
      // one-argument K2 version.
      super.jsConstructor(remoteKX, 13000);
   }

   /**
    * Create a screen from a multiviewer with the specified Id.
    *
    * @param ipAddress Id of multiviewer
    * @throws IOException For I/O errors
    */
   public void jsFunction_openID(String ipAddress) throws IOException {
      super.jsFunction_openID(ipAddress);
   }
   
   /**
    * Returns the name of the room this Kaleido is connected to.
    * 
    * @return Room name, or null
    */
   public String jsGet_room() {
      return room;
   }
   
   /**
    * Sets the current room name this Kaleido is in. This causes a close and open
    * if the room changes.
    */
   public void jsSet_room(String room) throws IOException {
      // Transitions: null to null does nothing. A room to null reopens the plain screen. null or
      // one room to a different room closes and reopens with the new room. The same room does
      // nothing.
      if (room == null) {
         if (this.room != null) {
            jsFunction_close();
            jsFunction_open();
         }
      }
      else if (!room.equals(this.room)) {
         // CLOSE SOCK AND OPEN
         jsFunction_close();
         // The close before this never throws, so a failed close still leads to the reopen.
         openIDWithRoom(room);
      }
      
      // This is reached only if the reopen did not throw. After a failed open, the previous room
      // is kept.
      this.room = room;
   }
   
   /**
    * Delete a screen from a multiviewer with the specified Id.
    *
    * @param ipAddress Id of multiviewer
    * @throws IOException For I/O errors
    */
   public void jsFunction_closeID(String ipAddress) throws IOException {
      super.jsFunction_closeID(ipAddress);
   }
   
   /**
    * Opens a screen in this Kaleido-X.
    * 
    * @throws IOException For I/O errors
    */
   public void jsFunction_open() throws IOException {
      super.jsFunction_open();
   }

   /**
    * Closes a Kaleido-X.
    * 
    * @throws IOException For I/O errors
    */
   public void jsFunction_close() throws IOException {
      // This ends in the K2 close, which logs errors rather than throwing them.
      super.jsFunction_close();
   }

   /**
    * Sets the <b>Text</b> content of a block or <b>Image</b> 
    * content of an image block within a Kaleido-X screen.
    *
    * @param block Name of block whose contents are being changed
    * @param text New content for the block
    * @throws IOException For I/O errors
    */
   public void jsFunction_setText(String block,String text) throws IOException {
      super.jsFunction_setText(block,text);
   }

   /**
    * Updates the color and text associated with a status block.
    *
    * @param id Block name of status block
    * @param color New color
    * @param message Status message to display
    * @throws IOException For I/O errors
    */
   public void jsFunction_setStatus(String id,Object color,String message)
   throws IOException {
      super.jsFunction_setStatus(id,color,message);
   }
   
   /**
    * Loads a layout.
    *
    * @param name Name of layout 
    * @throws IOException For I/O errors
    */
   public void jsFunction_loadLayout(String name) throws IOException {
      jsSet_layout(name);
   }
   
   /**
    * Loads a layout.
    *
    * @param name Name of layout 
    * @throws IOException For I/O errors
    */
   public void jsSet_layout(String name) throws IOException {
      super.jsSet_layout(name);
   }
   
   /**
    * Returns the name of the current layout.
    * 
    * @return The name of the current layout
    */
   public String jsGet_layout() throws IOException {
      return super.jsGet_layout();
   }
   
   /**
    * Returns the name of the current layout.
    * 
    * @return The name of the current layout
    * @deprecated Use method jsGet_layout or {Obj}.layout instead
    */
   public String jsFunction_getLayout() throws IOException {
      // Unlike KaleidoK2, this logs no deprecation warning.
      return jsGet_layout();
   }
   
   /**
    * Returns a list of all layouts supported.
    *
    * @return JavaScript array contining names of layouts supported.
    * @deprecated Use {Obj}.get_layouts or {Obj}.layouts instead
    */
   public Scriptable jsFunction_getLayouts() throws IOException {
      // Unlike KaleidoK2, this logs no deprecation warning.
      return jsGet_layouts();
   }

   /**
    * Returns a list of all layouts supported.
    *
    * @return JavaScript array contining names of layouts supported.
    */
   public Scriptable jsGet_layouts() throws IOException {
      return super.jsGet_layouts();
   }
   
   /**
    * Changes channel to monitor ID assignment.
    *
    * @param channel Name of channel block
    * @param id ID of terminal to assign to channel
    * @throws IOException For I/O errors
    */
   public void jsFunction_setAssignment(String channel,String id)
   throws IOException {
      super.jsFunction_setAssignment(channel,id);
   }
   
   /**
    * Returns the name of the audio input to audio out.
    *
    * @return Name of audio input
    * @throws IOException For I/O errors.
    */
   public Object jsGet_audioOut() throws IOException {
      return super.jsGet_audioOut();
   }
   
   /**
    * Sets the name of the audio input to audio out.
    *
    * @param inputName Name of input to set to audio out
    * @throws IOException For I/O errors.
    */
   public void jsSet_audioOut(Object inputName) throws IOException {
      super.jsSet_audioOut(inputName);
   }

   /**
    * Sends a raw command to the engine.
    *
    * @param command Command to send
    * @throws IOException For I/O errors
    */
   public void jsFunction_sendCommand(String command) throws IOException {
      // The command is sent verbatim, and no reply is read.
      super.jsFunction_sendCommand(command);
   }
   
   /**
    * Send a raw XML command <b>cmd</b> to the engine and return back
    * the XML response.
    *
    * @param cmd XML command
    * @return Response from engine
    * @throws IOException For I/O errors
    */
   public String jsFunction_sendReceiveCommand(String cmd) throws IOException {
      return super.jsFunction_sendReceiveCommand(cmd);
   }

}
