package com.telvetor.vantage.communicator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;

/**
 * Sends the applet's requests to the management server at the PROVIDER_URL. Every answer is one
 * Java-serialized object; an answer other than 200 OK, or no answer, throws IllegalStateException.
 */
public class Communicator
{
    private static String site;
    private static Communicator instance = null;
    private String url;

    public static void setSite(String providerURL)
    {
        site = providerURL;
    }

    public static Communicator getInstance()
    {
        if (instance == null)
            instance = new Communicator();
        return instance;
    }

    /**
     * The path and query of the next request, appended to the site.
     */
    public void setUrl(String path)
    {
        url = path;
    }

    public Object getData()
    {
        try
        {
            HttpURLConnection con = (HttpURLConnection)new URL(site + url).openConnection();
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IllegalStateException(url + " failed: " + con.getResponseCode() + " " + con.getResponseMessage());
            try (ObjectInputStream in = new ObjectInputStream(con.getInputStream()))
            {
                return in.readObject();
            }
        }
        catch (IOException | ClassNotFoundException e)
        {
            throw new IllegalStateException(url + " failed: " + e, e);
        }
    }

    public void setData2Server()
    {
        getData();
    }

    public Collection getTunnel()
    {
        return (Collection)getData();
    }

    public Collection getTopoIcon()
    {
        return (Collection)getData();
    }
}
