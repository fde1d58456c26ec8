// Stand-in for com.solbelor.stats.client.StatsClient of the maker's event-statistics client
// library, which is not part of this project (its server is unknown). logEvent only records the
// event in memory, where a test can read it; nothing goes over the network.
package com.solbelor.stats.client;

import com.solbelor.stats.error.StatsException;

import java.util.ArrayList;
import java.util.List;

public class StatsClient
{
    public static StatsClient instance = new StatsClient();

    /**
     * The logged events, oldest first.
     */
    public final List<String> events = new ArrayList<String>();

    public synchronized void logEvent(String event) throws StatsException
    {
        events.add(event);
    }
}
