package com.briberia.icontrol.routers.quartz;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
* Simple test client that sends name and route requests to a router
* and waits for a reply after each one.
*/

public class QuartzDriver {

	private static final Logger log = Logger.getLogger(QuartzDriver.class);
	
	/**
	* The sending thread wait()s on this object until the reply thread
	* has notify()-ed it.
	*/
	public Object waitObject = new Object();
	
	
	/**
	 * The router's address, from the system properties named after this class plus ".host" and
	 * ".port"; without them, the router that the code names.
	 */
	private static final String HOST = System.getProperty(QuartzDriver.class.getName() + ".host", "10.6.4.1");
	private static final int PORT = Integer.getInteger(QuartzDriver.class.getName() + ".port", 3990);

	public QuartzDriver() {
		try {
			Socket s = new Socket(HOST, PORT);
			OutputStream os = s.getOutputStream();
			InputStream ins = s.getInputStream();
		
			MyRunnable myRunnable = new MyRunnable(ins);
			new Thread(myRunnable).start();

			Calendar instance = Calendar.getInstance();
			long start = System.currentTimeMillis();
			instance.setTimeInMillis(start);
			System.out.println("start time = "+instance.getTime());

			// The monitor is held for the whole loop. wait() releases it, which lets the reader
			// thread enter and notify.
			synchronized (waitObject) {
				// Five passes over indices 1 to 1000 with three requests each gives 15000
				// request/reply round trips.
				for (int j=0; j<5; j++){
					for (int i=1; i<1001; i++){						
						System.out.print(".RD"+Integer.toString(i)+" --> ");
						os.write((".RD"+i+"\r").getBytes());
						// The sender blocks until the reader has received some bytes, one notify
						// per request.
						waitObject.wait();
						System.out.print(".RS"+Integer.toString(i)+" --> ");
						os.write((".RS"+i+"\r").getBytes());
						waitObject.wait();
						System.out.print(".IV"+Integer.toString(i)+" --> ");
						os.write((".IV"+i+"\r").getBytes());
						waitObject.wait();
					}
				}	
			}
			instance.setTimeInMillis(System.currentTimeMillis());
			System.out.println("end time = "+instance.getTime());
			System.out.println("duration = "+(System.currentTimeMillis()-start)+"ms");
	
			System.out.println("waiting to hit a key");
			// Stops the reader loop before the socket and streams are closed.
			myRunnable.out();
			s.close();
			os.close();
			ins.close();
			
		} catch (UnknownHostException e) {
			log.error("<init>", e);		
		} catch (IOException e) {
			log.error("<init>", e);
		} catch (InterruptedException e) {
			log.error("<init>", e);
		}	
	}
	
    /**
	 * Reads the input stream whenever bytes are available and notifies
	 * the waiting sender.
	 */
    class MyRunnable implements Runnable {
    	boolean rec = false;
		boolean out = false;
		InputStream ins;
		
		public MyRunnable(InputStream ins){
    		this.ins = ins;
    	}
    	
    	public void out(){out=true;}
    	
		public void run() {
			while(!out){
				try {
					// Polls without blocking and reads only the bytes already buffered, so one
					// reply may arrive as several chunks.
					if(ins.available() >0){
						byte[] bytes = new byte[ins.available()];
						ins.read(bytes, 0, bytes.length);
						System.out.print(new String(bytes));
						// notify() needs the monitor. The sender holds it except while inside
						// wait(), so this waits until the sender is waiting.
						synchronized (waitObject) {
							waitObject.notify();
						}
					}
				} catch (IOException e) {
					log.error("MyRunnable.run", e);
				}				
			}
		}
    }
    
	
	public static void main(String[] args) {
		new QuartzDriver();
	}
}
