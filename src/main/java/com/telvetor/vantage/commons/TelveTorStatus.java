package com.telvetor.vantage.commons;

/**
 * A device's status, from the number the management server sends.
 */
public class TelveTorStatus
{
    private final int status;

    private TelveTorStatus(int status)
    {
        this.status = status;
    }

    public static TelveTorStatus getTelveTorStatus(int status)
    {
        return new TelveTorStatus(status);
    }
}
