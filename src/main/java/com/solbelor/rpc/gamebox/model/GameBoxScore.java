/*
 * Serializable record of one user's score for a game package, with a long timestamp and a locale
 * string.
 */
package com.solbelor.rpc.gamebox.model;

import java.io.Serializable;

public class GameBoxScore implements Serializable
{
    private static final long serialVersionUID = -8577219943489954705L;
    public long id;
    public String userName;
    public String packageName;
    public int score;
    public long dateTime;
    public String locale;

    /**
     * Leaves id at the long default of 0; use the other constructor when the id is known.
     */
    public GameBoxScore(String uname, String gamePackageName, int gameScore, long dt, String loc)
    {
        this.userName = uname;
        this.packageName = gamePackageName;
        this.score = gameScore;
        this.dateTime = dt;
        this.locale = loc;
    }

    /**
     * Same as the shorter constructor, but it also sets id.
     */
    public GameBoxScore(long iid, String uname, String gamePackageName, int gamescore, long dt, String loc)
    {
        this.id = iid;
        this.userName = uname;
        this.packageName = gamePackageName;
        this.score = gamescore;
        this.dateTime = dt;
        this.locale = loc;
    }
}
