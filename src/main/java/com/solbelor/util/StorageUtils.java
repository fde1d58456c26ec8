package com.solbelor.util;

import java.io.File;

public class StorageUtils
{
    /**
     * Creates the parent folders of file if they are missing. The file itself is not created.
     */
    public static void prepareFile(File file)
    {
        File parent = file.getParentFile();
        if(parent!=null && !parent.exists())
            parent.mkdirs();
    }
}
