/*
 * Serializable user record holding an id, a user name, a display label and a password string, all
 * set by the one constructor.
 */
package com.solbelor.rpc.gamebox.model;

import java.io.Serializable;

public class GameBoxUser implements Serializable
{
    private static final long serialVersionUID = 7478960642845412295L;
    public long id;
    public String userName;
    public String labelName;
    public String passWord;

    public GameBoxUser(long iid, String uname, String lName, String pwd)
    {
        this.id = iid;
        this.userName = uname;
        this.labelName = lName;
        this.passWord = pwd;
    }
}
