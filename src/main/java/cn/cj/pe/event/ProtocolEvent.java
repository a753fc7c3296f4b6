/*
 * Holds one public boolean flag, false until assigned.
 */
package cn.cj.pe.event;

public class ProtocolEvent {

    public boolean isAgreedProtocol;
}
