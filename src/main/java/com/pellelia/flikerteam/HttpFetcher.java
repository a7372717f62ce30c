/*
 * Performs a blocking HTTP GET and returns the response body as text, or null if anything fails.
 * fetch opens the connection and passes the buffered stream to readStream, which joins the lines.
 * The finally block then disconnects. Because it blocks on network I/O, callers run it off the
 * main thread, as the splash screen's background task does.
 */
package com.pellelia.flikerteam;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpFetcher
{

    private static final String TAG = "HttpFetcher";

    public String fetch(String URLAddress)
    {
        HttpURLConnection con = null;
        InputStream is = null;
        try
        {
            // Any exception is logged and leads to the null return at the end. That includes an
            // error status, which getInputStream reports as an IOException.
            con = (HttpURLConnection) new URL(URLAddress).openConnection();
            con.setRequestMethod("GET");
            // Start the query
            is = new BufferedInputStream(con.getInputStream());
            // Read results from the query
            return readStream(is);
        }
        catch (MalformedURLException ex)
        {
            Log.e(TAG, "MalformedURLException: " + ex.getMessage());
        }
        catch (ProtocolException ex)
        {
            Log.e(TAG, "ProtocolException: " + ex.getMessage());
        }
        catch (IOException ex)
        {
            Log.e(TAG, "IOException: " + ex.getMessage());
        }
        catch (Exception ex)
        {
            Log.e(TAG, "Exception: " + ex.getMessage());
        }
        finally
        {
            // This runs even after the return inside try, so the connection is released only once
            // readStream has finished reading.
            if (con != null)
            {
                con.disconnect();
            }
        }
        return null;
    }

    // Converting InputStream to String
    private String readStream(InputStream is)
    {
        // Decodes the bytes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuilder sb = new StringBuilder();
        try
        {
            while ((line = reader.readLine()) != null)
            {
                // Every line gets a trailing newline, including the last. So a body of "a\r\nb"
                // comes back as "a\nb\n", and an empty body comes back as an empty string rather
                // than null.
                sb.append(line).append('\n');
            }
        }
        catch (IOException e1)
        {
            // A read error partway through returns null, as fetch does for other failures.
            e1.printStackTrace();
            return null;
        }
        finally
        {
            try
            {
                // The stream is closed whether reading succeeded or failed. A failure to close is
                // only printed.
                is.close();
            }
            catch (IOException e2)
            {
                e2.printStackTrace();
            }
        }
        return sb.toString();
    }

}
