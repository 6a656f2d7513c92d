package Util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * The hardware address of this machine.
 */
public final class CL_Mac
{
	private CL_Mac()
	{
	}

	/**
	 * Get the first hardware address of this machine: the one of the network interface with the
	 * lowest index, loopback and virtual interfaces left out, whether the interface is up or not.
	 *
	 * @return It returns the address as upper-case hex pairs joined by "-" (e.g. "00-1E-4F-0A-12-C3"), or "" when there is none.
	 */
	public static String getMacAddress()
	{
		NetworkInterface niFirst = null;
		byte[] mac = null;
		try
		{
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			if ( interfaces == null )
				return "";
			for ( NetworkInterface ni : Collections.list( interfaces ) )
			{
				if ( ni.isLoopback() || ni.isVirtual() )
					continue;
				byte[] address = ni.getHardwareAddress();
				// Interfaces with no hardware address are skipped before they can be chosen.
				if ( address == null || address.length == 0 )
					continue;
				// The lowest index picks the address, not the listing order, so the same machine
				// gives the same result whatever order the interfaces come in.
				if ( niFirst == null || ni.getIndex() < niFirst.getIndex() )
				{
					niFirst = ni;
					mac = address;
				}
			}
		}
		catch ( SocketException e )
		{
			return "";
		}
		if ( mac == null )
			return "";

		StringBuilder sb = new StringBuilder();
		for ( int i = 0; i < mac.length; i++ )
		{
			if ( i > 0 )
				sb.append( "-" );
			// Formatter adds 256 to a negative byte, so -61 prints as "C3" with no sign.
			sb.append( String.format( "%02X", mac[i] ) );
		}
		return sb.toString();
	}
}
