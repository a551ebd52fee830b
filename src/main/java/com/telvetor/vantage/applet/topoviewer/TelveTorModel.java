/*
 * Plain mutable holder for one device: its ID, name, status and the UID of the account it belongs
 * to, each set through a setter, with only the ID and the account UID readable back.
 */
package com.telvetor.vantage.applet.topoviewer;

import com.telvetor.vantage.commons.TelveTorStatus;

/**
 * A device of the account, with the account it belongs to.
 */
public class TelveTorModel
{
    /**
     * TelveTorModelMgr files the model under this value, so set it before the model is added
     * there.
     */
    private long id;
    private String name;
    private TelveTorStatus status;
    private String accountUID;

    public long getID()
    {
        return id;
    }

    public void setID(long id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setTelveTorStatus(TelveTorStatus status)
    {
        this.status = status;
    }

    public String getAccountUID()
    {
        return accountUID;
    }

    public void setAccountUID(String accountUID)
    {
        this.accountUID = accountUID;
    }
}
