// Stand-in for com.solbelor.stats.error.StatsException of the maker's event-statistics client
// library, which is not part of this project: the checked exception StatsClient.logEvent declares.
package com.solbelor.stats.error;

public class StatsException extends Exception
{
    private static final long serialVersionUID = 1L;
}
