package com.obletec.mgreadsdkbase.statistics;

/**
 * The info for the interface<br>
 * <Blockquote>
 * name, params, return code.
 * </Blockquote>
 */
public class InterfaceInfo
{
    /**
     * The name of the interface.
     */
    public String mInterfaceName;
    
    /**
     * The params of the interface.
     */
    public String mInterfaceParams;
    
    /**
     * The return code of the interface.
     */
    public String mReturnCode;
    
    /**
     * Constructor.
     * 
     * @param interfaceName The name of the interface
     * @param interfaceParams The params of the interface
     * @param returnCode The return code of the interface
     */
    public InterfaceInfo(String interfaceName, String interfaceParams,
            String returnCode)
    {
        // Values are stored as given, without null checks. The VIP log passes empty params and the
        // HTTP status as text.
        mInterfaceName = interfaceName;
        mInterfaceParams = interfaceParams;
        mReturnCode = returnCode;
    }
}
