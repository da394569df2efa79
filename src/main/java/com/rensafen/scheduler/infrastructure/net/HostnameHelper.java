package com.rensafen.scheduler.infrastructure.net;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Returns some information about the current host.
 */
public class HostnameHelper {
	static final Versions VERSION_HostnameHelper =
		Versions.register(com.rensafen.scheduler.infrastructure.net.HostnameHelper.class, "(C) Copyright 2011-2015 Example Software Corp., Exampleville", "$Id: HostnameHelper.java 80333 2015-01-01 21:40:00Z jdoe $");

	/**
	 * Get the IP address of the current host
	 * 
	 * @return the IP address
	 * @throws UnknownHostException
	 */
	public static String getHostIP() throws UnknownHostException {
		return getHostAddress().getHostAddress();
	}
	
	/**
	 * Get the hostname of the current host
	 * 
	 * @return the hostname
	 * @throws UnknownHostException
	 */
	public static String getHostName() throws UnknownHostException {
		return getHostAddress().getHostName();
	}
	
    /**
     * getting lokal hostname as InetAddress
     */
    private static InetAddress getHostAddress() throws UnknownHostException{
        // Resolves the local host, then all addresses for its canonical name, so a host with
        // several interfaces yields more than one candidate.
        final InetAddress localhost = InetAddress.getLocalHost();
        InetAddress localhostAddress = null;
        final InetAddress[] initAddresses = InetAddress.getAllByName(localhost.getCanonicalHostName());
        if (initAddresses != null)
            localhostAddress = filterFromInitAddresses(Arrays.asList(initAddresses));

        // A loopback result (127.0.x or 127.1.x) or none at all triggers a second search over the
        // addresses of every network interface.
        if (localhostAddress == null || localhostAddress.getHostAddress().startsWith("127.1") || localhostAddress.getHostAddress().startsWith("127.0")){
            final List newInitFoundAddresses = getAllInitAddressesFromNetworkInterfaces();
            final InetAddress newFoundAddress = filterFromInitAddresses(newInitFoundAddresses);
            // Only replaces the earlier pick when the interface search found something, so a
            // loopback result survives if nothing better exists.
            if (newFoundAddress != null)
                localhostAddress = newFoundAddress;
        }
        // Last resort: the first resolved address, even if it is IPv6 or 127.0.1.x, so a null is
        // returned only when resolution produced nothing.
        if (localhostAddress == null && initAddresses != null && initAddresses.length > 0)
            //Insert InetAddress of initAddresses if absolutely no InetAddress was found
            localhostAddress = initAddresses[0];
        return localhostAddress;
    }

    /**
     * returns all InetAddresses of all NetworkInterface found e.g. eth0, eth1
     * @return list with all InetAddresses
     */
    private static List getAllInitAddressesFromNetworkInterfaces(){
        final List result = new ArrayList();
        try{
            // A SocketException leaves the list empty or partial; callers then keep their earlier
            // result.
            final Enumeration enumNWs = NetworkInterface.getNetworkInterfaces();
            if (enumNWs != null){
                while (enumNWs.hasMoreElements()) {
                    final NetworkInterface nf = (NetworkInterface)enumNWs.nextElement();
                    final Enumeration enumInet = nf.getInetAddresses();
                    if (enumInet != null)
                        while(enumInet.hasMoreElements()){
                            final InetAddress addr = (InetAddress)enumInet.nextElement();
                            result.add(addr);
                        }
                }
                return result;
            }
        }catch(SocketException ignored){
        }
        return result;


    }

    /**
     * Filters addresses from the InetAddress list and returns the last one that is
     * neither IPv6 nor a 127.0.1.x address, preferring non-loopback addresses.
     *
     * @param initladdresses contains InetAddresses which should be filtered
     * @return inetaddress with best match
     */
    private static InetAddress filterFromInitAddresses(final List initladdresses){
        InetAddress resultAddress = null;
        InetAddress tmpAddress = null;
        for (final Iterator itr = initladdresses.iterator(); itr.hasNext();) {
            tmpAddress = (InetAddress)itr.next();
            if ((tmpAddress.getHostAddress().startsWith("127.0.1") || tmpAddress.getHostAddress().indexOf(":") >= 0 || resultAddress != null && (tmpAddress.getHostAddress().startsWith("127."))))
                continue;
            // Later matches overwrite earlier ones, so the last acceptable address wins.
            resultAddress = tmpAddress;
        }
        return resultAddress;
    }	
}
