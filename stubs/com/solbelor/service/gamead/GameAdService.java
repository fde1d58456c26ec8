// Stand-in for com.solbelor.service.gamead.GameAdService of the maker's game-ad service client
// library, which is not part of this project (its server and format are unknown). It answers from
// Java system properties instead of the network: without gamead.image.url there is no ad
// (version 0, no images); with it, version 1, that one image URL, and the package name from
// gamead.market.link.
package com.solbelor.service.gamead;

import com.solbelor.service.error.ServiceException;
import com.solbelor.service.gamead.model.AdInfo;

public class GameAdService
{
    public static GameAdService instance = new GameAdService();

    public AdInfo requestAdInfo(boolean portrait) throws ServiceException
    {
        AdInfo adInfo = new AdInfo();
        String imageUrl = System.getProperty("gamead.image.url");
        if(imageUrl != null && imageUrl.length() > 0)
        {
            adInfo.version = 1;
            adInfo.imageCount = 1;
            adInfo.imageUrls.add(imageUrl);
            adInfo.marketLink = System.getProperty("gamead.market.link", "");
        }
        return adInfo;
    }
}
