package com.telvetor.vantage.applet.vpneditor;

/**
 * The IKE settings of a tunnel, as IPSecModelMgr's add and edit take them.
 */
public class IPSecIkeModel
{
}
