/*
 * Holds one ticket record: remaining balance and face value as doubles, plus name, validity start,
 * validity end and status as strings. It has no JSON parsing of its own and, unlike the
 * neighbouring beans, does not implement Serializable. All access goes through native accessors,
 * after the static block has run at class initialization.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

public class TicketRecordInfo
{
    private double ticketBlance;
    private double ticketValue;
    private String ticketName;
    private String validDateStart;
    private String validDateEnd;
    private String status;
    
    static
    {
        fixHelper.fixfunc(new int[]{11765, 11766, 11767, 11768, 11769, 11770, 11771, 11772, 11773, 11774, 11775, 11776,
                11777});
    }
    
    public native double getTicketBlance() ;
    public native void setTicketBlance(double ticketBlance) ;
    public native double getTicketValue() ;
    public native void setTicketValue(double ticketValue) ;
    public native String getTicketName() ;
    public native void setTicketName(String ticketName) ;
    public native String getValidDateStart() ;
    public native void setValidDateStart(String validDateStart) ;
    public native String getValidDateEnd() ;
    public native void setValidDateEnd(String validDateEnd) ;
    public native String getStatus() ;
    public native void setStatus(String status) ;
}
