/*
 * Runs one HTTP POST with the given client when run is called, logs the status code or the I/O
 * failure, and shuts the client's connection manager down either way.
 */
package com.aldenor.lockScreen.terms;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends the report off the calling thread, logs the answer's status and then releases the
 * client's connection.
 */
final class RegisterTask implements Runnable
{

    private final DefaultHttpClient httpClient;
    private final HttpPost postMethod;

    RegisterTask(final DefaultHttpClient inHttpClient,
                 final HttpPost inPostMethod)
    {
        httpClient = inHttpClient;
        postMethod = inPostMethod;
    }

    @Override
    public void run()
    {
        try
        {
            HttpResponse response = httpClient.execute(postMethod);
            Log.d(TermsActivityController.TAG, "RegisterEventBucket status: " + response.getStatusLine().getStatusCode());
        }
        catch (IOException e)
        {
            Log.e(TermsActivityController.TAG, "RegisterEventBucket failed", e);
        }
        finally
        {
            // This is in finally, so it also runs on failure; the client cannot be used
            // afterwards, so each task needs its own client.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
