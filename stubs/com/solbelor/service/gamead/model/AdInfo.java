// Stand-in for com.solbelor.service.gamead.model.AdInfo of the maker's game-ad service client
// library, which is not part of this project: the splash-ad description that AdLoadTask reads.
package com.solbelor.service.gamead.model;

import java.util.ArrayList;
import java.util.List;

public class AdInfo
{
    /**
     * Only a positive version makes AdCache show the downloaded image.
     */
    public int version;

    public int imageCount;

    public List<String> imageUrls = new ArrayList<String>();

    /**
     * The package name of the advertised game.
     */
    public String marketLink = "";
}
