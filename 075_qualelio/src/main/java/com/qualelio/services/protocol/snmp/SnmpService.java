/*
 * Declares the operations an SNMP service offers: stopping it, reaching its security manager,
 * managing trap listeners and their profiles, and placing get, get-next, get-bulk, set, report,
 * trap, inform, modification and inspection orders. Most order methods take OIDs as a string
 * array, with type bytes and values in separate arrays where data is sent, plus an SnmpCustomer
 * and a caller-chosen order number. In this package, clerks hand results back to a customer
 * through deliverSuccessfulOrder or deliverFailedOrder, keyed by that order number. Orders placed
 * on a session return an int, while the address-based modification and inspection overloads return
 * nothing.
 */
package com.qualelio.services.protocol.snmp;

import java.net.InetAddress;
import java.net.SocketException;
import java.util.NoSuchElementException;

public interface SnmpService {

	public abstract  void stop();

    public SnmpSecurityManager getSecurityManager();
	
	/**
	 * NoSuchElementException is unchecked, so naming it here only warns callers about a listener
	 * the service does not know; the compiler does not force them to catch it.
	 */
	public abstract  void removeTrapListener(SnmpTrapListener trapListener)
		throws NoSuchElementException;

	public abstract  SnmpTrapProfile[] listTrapListenerProfiles(SnmpTrapListener trapListener)
		throws NoSuchElementException;

	public abstract  boolean removeTrapListenerProfile(SnmpTrapListener trapListener, SnmpTrapProfile prof)
		throws NoSuchElementException;

	/**
	 * SocketException is the only checked exception in this interface, so adding a profile is the
	 * one call where callers must handle a socket failure.
	 */
	public abstract  boolean addTrapListenerProfile(SnmpTrapListener trapListener, SnmpTrapProfile prof)
		throws SocketException;

	/**
	 * Unlike the other session-based orders, this method and placeTrapOrder declare no
	 * IllegalArgumentException.
	 */
	public abstract  int placeReportOrder(SnmpAuthoritativeSession session,
                                       SnmpOrderInfo snmpCredentials,
									   String[] saOids,
									   byte[] abTypes,
									   Object[] oaValues,
									   SnmpCustomer customer,
									   int orderNumber);

	/**
	 * Takes no customer or order number and returns a boolean, so a trap's outcome reaches the
	 * caller directly rather than through a customer.
	 */
	public abstract  boolean placeTrapOrder(SnmpAuthoritativeSession session,
									  String oTrap,
									  int nSpecific,
									  String[] saOids,
									  byte[] abTypes,
									  Object[] oaValues) throws IllegalArgumentException;

    /**
     * Takes the same trap OID and specific code as a trap, plus a customer and an order number.
     */
    public abstract  int placeInformOrder(SnmpAuthoritativeSession session,
                                       SnmpOrderInfo snmpCredentials,
									   String oTrap,
									   int nSpecific,
									   String[] saOids,
									   byte[] abTypes,
									   Object[] oaValues,
									   SnmpCustomer customer,
									   int orderNumber) throws IllegalArgumentException;

	/**
	 * The boolean secure flag appears here and on get and get-next orders, but not on bulk, report
	 * or inform orders.
	 */
	public abstract  int placeSetOrder(SnmpAuthoritativeSession session,
                                    SnmpOrderInfo snmpCredentials,
                                    boolean secure,
									String[] saOids,
									byte[] abTypes,
									Object[] oaValues,
									SnmpCustomer customer,
									int orderNumber) throws IllegalArgumentException;

	/**
	 * The four modification overloads differ in two ways: a String or InetAddress target, and
	 * either SnmpOrderInfo credentials or an explicit version and retry count.
	 */
	public abstract  void placeModificationOrder(String oIP,
												int nPort,
									   SnmpOrderInfo snmpCredentials,
											  String oCommunity,
											 boolean bSecure,
									          String[] saOids,
									          byte[] abTypes,
									          Object[] oaValues,
									          SnmpCustomer customer,
									          int orderNumber);

	public abstract  void placeModificationOrder(InetAddress oIP,
												int nPort,
									   SnmpOrderInfo snmpCredentials,
											  String oCommunity,
											 boolean bSecure,
									          String[] saOids,
									          byte[] abTypes,
									          Object[] oaValues,
									           SnmpCustomer customer,
									          int orderNumber);

	public abstract  void placeModificationOrder(String oIP,
												 int nPort,
												 int nVersion,
												 int nRetry,
												 String oCommunity,
												 boolean bSecure,
												 String[] saOids,
												 byte[] abTypes,
												 Object[] oaValues,
												 SnmpCustomer customer,
												 int orderNumber);

	public abstract  void placeModificationOrder(InetAddress oIP,
												 int nPort,
												 int nVersion,
												 int nRetry,
												 String oCommunity,
												 boolean bSecure,
												 String[] saOids,
												 byte[] abTypes,
												 Object[] oaValues,
												 SnmpCustomer customer,
												 int orderNumber);

	/**
	 * Splits OIDs into fixed and repeating lists, with nMaxOIDs as a separate count argument.
	 */
	public abstract  int placeGetBulkOrder(SnmpAuthoritativeSession session,
                                        SnmpOrderInfo snmpCredentials,
										String[] saFixedOids,
										String[] saRepeatingOids,
										int nMaxOIDs,
										SnmpCustomer customer,
										int orderNumber) throws IllegalArgumentException;

	public abstract  int placeGetNextOrder(SnmpAuthoritativeSession session,
                                        SnmpOrderInfo snmpCredentials,
                                        boolean secure,
										String[] saOids,
										SnmpCustomer customer,
										int orderNumber) throws IllegalArgumentException;

	public abstract  int placeGetOrder(SnmpAuthoritativeSession session,
                                    SnmpOrderInfo snmpCredentials,
                                    boolean secure,
									String[] saOids,
									SnmpCustomer customer,
									int orderNumber) throws IllegalArgumentException;

	/**
	 * Inspection orders take one type byte for the whole request instead of a per-OID type array,
	 * and they carry no values.
	 */
	public abstract  void placeInspectionOrder(String nIP,
 											int nPort,
 								   SnmpOrderInfo snmpCredentials,
                                         byte oType,
									   String oCommunity,
									   String[] saOids,
 									   SnmpCustomer customer,
									   int orderNumber);

	public abstract  void placeInspectionOrder(InetAddress nIP,
 											int nPort,
 								   SnmpOrderInfo snmpCredentials,
                                         byte oType,
									   String oCommunity,
									   String[] saOids,
									   SnmpCustomer customer,
									   int orderNumber);

	/**
	 * Only these two inspection overloads take a long timeout, next to the version and retry
	 * count.
	 */
	public abstract  void placeInspectionOrder(String oIP,
												 int nPort,
												 int nVersion,
												 int nRetry,
												 long nTimeout,
                                         byte oType,
												 String oCommunity,
												 String[] saOids,
 												 SnmpCustomer customer,
												 int orderNumber);

	public abstract  void placeInspectionOrder(InetAddress oIP,
												 int nPort,
												 int nVersion,
												 int nRetry,
												 long nTimeout,
												 byte oType,
												 String oCommunity,
												 String[] saOids,
												 SnmpCustomer customer,
												 int orderNumber);


}
