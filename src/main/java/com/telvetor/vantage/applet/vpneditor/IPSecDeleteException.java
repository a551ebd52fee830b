/*
 * Checked exception whose message the tunnel dialog shows the user when a delete fails.
 */
package com.telvetor.vantage.applet.vpneditor;

public class IPSecDeleteException extends Exception
{
    public IPSecDeleteException(String message)
    {
        super(message);
    }
}
