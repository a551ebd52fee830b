/*
 * LinkPanel subclass that adds nothing, so it draws the same red rubber-band line.
 */
package com.telvetor.vantage.applet.vpneditor;

public class VPNLinkPanel extends LinkPanel
{
}
