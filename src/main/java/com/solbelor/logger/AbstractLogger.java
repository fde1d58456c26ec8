/*
 * Base for loggers: each call is checked against its level, then passed to a subclass's errorImpl
 * or infoImpl, and helpers build tagged messages. Both levels are off by default, so a subclass
 * produces output only by overriding isErrorEnabled or isInfoEnabled.
 */
package com.solbelor.logger;

public abstract class AbstractLogger implements Logger
{
    public void error(Class<?> tagClass,Object...objs)
    {
        if(isErrorEnabled())
            errorImpl(tagClass,objs);
    }

    public void error(Class<?> tagClass,Throwable t)
    {
        if(isErrorEnabled())
            errorImpl(tagClass,t);
    }
    
    public void info(Class<?> tagClass,Object...objs)
    {
        if(isInfoEnabled())
            infoImpl(tagClass,objs);
    }

    public void info(Class<?> tagClass,Throwable t)
    {
        if(isInfoEnabled())
            infoImpl(tagClass,t);
    }

    public boolean isErrorEnabled()
    {
        return false;
    }
    
    public boolean isInfoEnabled()
    {
        return false;
    }

    /**
     * template method
     */
    protected abstract void errorImpl(Class<?> tagClass,Object...objs);

    
    protected abstract void errorImpl(Class<?> tagClass,Throwable t);
    
    /**
     * template method
     */
    protected abstract void infoImpl(Class<?> tagClass,Object...objs);

    protected abstract void infoImpl(Class<?> tagClass,Throwable t);

    /**
     * For GameBoxAdapter this yields "[GameBoxAdapter]:".
     */
    public String getTagString(Class<?> tagClass)
    {
        return '[' + tagClass.getSimpleName() + "]:";
    }
    
    
    public String getFormattedMsg(Class<?> tagClass,Object...objs)
    {
        // With one argument "x" the result is "[Tag]:x". With "url:" and "a" each argument gets a
        // trailing space: "[Tag]:url: a ". With no arguments only "[Tag]:" remains.
        if (objs.length != 1) {
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append(getTagString(tagClass));
            for(Object obj : objs)
            {
                stringBuilder.append(obj);
                stringBuilder.append(' ');
            }
            return stringBuilder.toString();
        } 
        else
        {
            return getTagString(tagClass) + objs[0];
        }
    }
}
