/*
 * Serializable value object for one game entry: display label, id, package name, icon and download
 * links, description, two flags and two counters. All fields are public and are set once by the
 * single constructor.
 */
package com.solbelor.rpc.gamebox.model;

import java.io.Serializable;

public class Game implements Serializable
{
    private static final long serialVersionUID = -6491022126239477598L;
    public String labelName;
    public long id;
    public String packageName;
    public String iconLink;
    public String downloadURI;
    public String desc;
    public boolean isOwn;
    public boolean isHot;
    public int downloadCnt;
    public int clickCnt;

    /**
     * Arguments map to fields in order; iname fills iconLink and downloadLink fills downloadURI.
     */
    public Game(long iid, String lname, String pname, String iname, String downloadLink, String description,
            boolean isOwnApp, boolean isHotApp, int downloadCount, int clickCount)
    {
        this.id = iid;
        this.labelName = lname;
        this.packageName = pname;
        this.iconLink = iname;
        this.downloadURI = downloadLink;
        this.desc = description;
        this.isOwn = isOwnApp;
        this.isHot = isHotApp;
        this.downloadCnt = downloadCount;
        this.clickCnt = clickCount;
    }
}
