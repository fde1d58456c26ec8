/*
 * One static Logger, an AndroidLogger unless replaced, that callers reach through this field.
 */
package com.solbelor.logger;

public class LoggerFactory
{
    public static Logger logger=new AndroidLogger();
}
