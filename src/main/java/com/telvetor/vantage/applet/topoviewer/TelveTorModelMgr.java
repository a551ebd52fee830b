/*
 * Keeps one shared table of device models, keyed by each model's ID boxed as a Long, so that a
 * lookup with the same number finds it.
 */
package com.telvetor.vantage.applet.topoviewer;

import java.util.Hashtable;
import java.util.Map;

/**
 * Singleton of the devices loaded so far, by device ID.
 */
public class TelveTorModelMgr
{
    private static TelveTorModelMgr instance = null;
    private Map models = new Hashtable();

    public static TelveTorModelMgr getInstance()
    {
        if (instance == null)
            instance = new TelveTorModelMgr();
        return instance;
    }

    public void add(TelveTorModel model)
    {
        // A second model with an ID already present replaces the first one.
        models.put(Long.valueOf(model.getID()), model);
    }

    /**
     * Returns null for an ID that was never added.
     */
    public TelveTorModel getTelveTorModel(long id)
    {
        return (TelveTorModel)models.get(Long.valueOf(id));
    }
}
