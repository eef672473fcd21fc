/*
 * Resolves a host name for OkHttp and reorders the result so IPv4 addresses come before IPv6 ones,
 * which OkHttp then tries in that order.
 */
package com.belrero.lib.http.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class ApiDns implements Dns {

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (host == null) {
            throw new UnknownHostException("hostname == null");
        }
        try {
            // IPv4 addresses are placed first
            List<InetAddress> tmp = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    // Inserting at index 0 reverses the IPv4 addresses among themselves: resolved
                    // order A1, A2 becomes A2, A1, while IPv6 addresses keep their order behind
                    // them.
                    tmp.add(0, address);
                } else {
                    tmp.add(address);
                }
            }
            return tmp;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behaviour");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
