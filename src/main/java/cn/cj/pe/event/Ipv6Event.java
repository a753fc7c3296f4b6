/*
 * Wraps one InetAddress passed to the constructor, stored as given, even null.
 */
package cn.cj.pe.event;

import java.net.InetAddress;

public class Ipv6Event
    {
        public InetAddress address;
        public Ipv6Event (InetAddress address){
            this.address = address;
        }
    }
