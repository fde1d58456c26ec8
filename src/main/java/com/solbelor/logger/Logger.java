/*
 * Two levels, error and info, each taking either message parts or a Throwable, tagged by a class.
 */
package com.solbelor.logger;

public interface Logger
{
    public void error(Class<?> tagClass,Object...objs);

    public void error(Class<?> tagClass,Throwable t);

    public void info(Class<?> tagClass,Object...objs);

    public void info(Class<?> tagClass,Throwable t);
}
