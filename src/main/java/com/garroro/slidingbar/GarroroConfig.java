package com.garroro.slidingbar;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The bar's settings, read once from garroro.properties beside this class.
 */
public final class GarroroConfig
{

    private static GarroroConfig instance;

    private final Properties properties = new Properties();

    private GarroroConfig()
    {
        try (InputStream is = GarroroConfig.class.getResourceAsStream("garroro.properties"))
        {
            properties.load(is);
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    public static synchronized GarroroConfig get()
    {
        if (instance == null)
        {
            instance = new GarroroConfig();
        }
        return instance;
    }

    /**
     * Base URL of the bar; it ends in "/" so the drawer extends it.
     */
    public String getBarUrl()
    {
        return properties.getProperty("bar_url");
    }
}
