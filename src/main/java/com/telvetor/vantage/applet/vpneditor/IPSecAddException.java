/*
 * Checked exception with no message of its own, so callers can tell it apart only by its type.
 */
package com.telvetor.vantage.applet.vpneditor;

public class IPSecAddException extends Exception
{
}
