package com.aldenor.lockScreen.terms;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the report's HTTP client whole: android-all holds a few org.apache.http classes
 * of an older API, among them the TLS socket factory, which would replace the client's own.
 */
public class HostHttpClientRunner extends RobolectricTestRunner
{

    public HostHttpClientRunner(final Class<?> testClass) throws InitializationError
    {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(final FrameworkMethod method)
    {
        // The class is named too: Robolectric tells its sandboxes apart by the classes they leave
        // to the host, not by the packages.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
    }
}
