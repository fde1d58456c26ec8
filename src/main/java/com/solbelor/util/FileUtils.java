/*
 * HTTP download to a local file: downloadFile does the request and copy and throws on failure,
 * while saveFile wraps it and only prints the error.
 */
package com.solbelor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils
{
    /**
     * Like downloadFile, but a failure is only printed.
     */
    public static void saveFile(String url,String path)
    {
        try
        {
            // A malformed URL is also an IOException here, so it is printed rather than thrown;
            // runtime exceptions still pass through.
            downloadFile(url, path);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * HTTP GET of url into path, creating the parent folders. Any status other than 200 throws.
     */
    public static void downloadFile(String url,String path) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            // getResponseCode sends the request; a non-200 reply throws before the file is opened,
            // so a file already at path stays as it was.
            if(conn.getResponseCode()!=HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP Response code: "+conn.getResponseCode()+" for "+url);
            File file = new File(path);
            // Parent folders have to exist before FileOutputStream can create the file.
            StorageUtils.prepareFile(file);
            InputStream in = conn.getInputStream();
            // Opening the stream truncates any existing file; a copy that fails midway leaves the
            // bytes written so far.
            OutputStream out = new FileOutputStream(file);
            try
            {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 only at the end of the stream, and each pass writes exactly the
                // n bytes just read.
                while((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            }
            finally
            {
                out.close();
                in.close();
            }
        }
        finally
        {
            // Runs on success and on every exception above.
            conn.disconnect();
        }
    }
}
