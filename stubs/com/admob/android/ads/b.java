// Stand-in for class b of the legacy AdMob SDK (com.admob.android.ads), which is no longer
// distributed: only its static publisher-id setter b(String), which MainMenu calls. Does nothing.
package com.admob.android.ads;

public class b
{
    public static void b(String publisherId)
    {
    }
}
