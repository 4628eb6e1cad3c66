/*
 * Starts one encoder service for the channel chosen by "-c", wraps its generic proxy in a
 * ProxyHolder, and binds that holder in the RMI registry on port 1199 of the local host. It prints
 * the registry's bound names before and after the bind.
 */
package com.briberia.icontrol.streaming.services;

import com.briberia.common.util.FileUtilities;
import com.briberia.icontrol.streaming.encoder.Encoder;
import com.briberia.icontrol.streaming.encoder.EncoderSettings;

import java.rmi.Naming;

class Test {
  public static void main(String[] args) {

    int inputChannel = 0;

    // Retrieve the input channel number
    for(int i = 0; i < args.length; i++)
    {
      if(args[i].equals("-c"))
      {
          try
          {
              i++;
              // The argument after -c is one-based and stored zero-based, so "-c 2" gives 1; a
              // non-number keeps the previous value, and a later -c overrides an earlier one.
              inputChannel = Integer.parseInt(args[i]) - 1;
          }
          catch(NumberFormatException nfe)
          { }
      }
    }

    // Create the encoder service.
    EncoderService encoderService;
    try {
     // The service reads its labels from the channel's encoder, built as StreamingEncoderApp
     // builds it (without a capture device the encoder ends the program).
     EncoderSettings settings = new EncoderSettings();
     // Channel 0 reads encoder_1.cfg from the working directory.
     settings.fromFile(FileUtilities.getWorkingDirectory() + "encoder_" + (inputChannel + 1) + ".cfg");
     settings.inputChannel = inputChannel;
     encoderService = new EncoderService(new Encoder(settings), args);
    } catch (Exception e) {
      System.out.println(e);
      return;
    }

    if (encoderService == null) {
      System.err.println("ERROR: 'encoderService' is null");
      return;
    }

    // Create a proxy holder.
    ProxyHolder proxyHolder = null;
    try {
      proxyHolder = new ProxyHolder();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // If the holder cannot be created, the program still lists the registry but binds nothing.
    if (proxyHolder == null) {
      System.out.println("proxyHolder is null");
    }
    else {
      proxyHolder.setGenericProxy(encoderService.getGenericProxy());
    }

    try
    {
      String[] boundNames = Naming.list("//:1199");
      System.out.println(boundNames.length + " RMI bounded names.");
      for(int i = 0; i < boundNames.length; i++)
      {
        System.out.println("nom["+i+"]: "+boundNames[i]);
      }
     }
    catch(Exception exc)
    {
      System.out.println("could not get list of RMI bounded names");
      exc.printStackTrace();
    }

    // Channel 0 is bound as StreamingEncoder_1; rebind replaces any holder already bound under
    // that name.
    String proxyHolderName = "//:1199/StreamingEncoder_" + (inputChannel + 1);
    if (proxyHolder != null)
      try {
        java.rmi.Naming.rebind(proxyHolderName, proxyHolder);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // This second listing is outside the if above, so it runs whether or not a holder was bound.
      try
      {
        String[] boundNames = Naming.list("//:1199");
        System.out.println(boundNames.length + "RMI bounded names.");
        for(int i = 0; i < boundNames.length; i++)
        {
          System.out.println("nom["+i+"]: "+boundNames[i]);
        }
       }
      catch(Exception exc)
      {
        System.out.println("could not get RMI bounded names");
        exc.printStackTrace();
      }

  }
}
