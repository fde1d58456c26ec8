/*
 * Opens a store search for the package name that the menu's splash loader supplies. It then stores
 * a clicked flag in preferences and logs a stats event.
 */
package com.solbelor.physical;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solbelor.util.StringUtil;
import com.solbelor.stats.client.StatsClient;
import com.solbelor.stats.error.StatsException;

final class MainMenuAdListener implements View.OnClickListener {
	final MainMenu menu;

	MainMenuAdListener(final MainMenu mainMenu) {
		this.menu = mainMenu;
	}

	public final void onClick(View view) {
		String packageName = this.menu.splashLoader.getMarketLink();
		// An empty package name makes the tap do nothing, with no preference write and no event.
		if (StringUtil.isNotEmpty(packageName)) {
			Uri uri = Uri
					.parse("http://market.android.com/search?q=pname:" + packageName);
			Intent intent = new Intent(
					"android.intent.action.VIEW", uri);
			this.menu.startActivity(intent);
			// Records the click under game_ad_isclicked.
			this.menu
					.getSharedPreferences("game_ad_version_preference", Context.MODE_PRIVATE)
					.edit().putBoolean("game_ad_isclicked", true).commit();
			// A stats failure is only printed, so it cannot undo the store launch or the stored
			// flag.
			try {
				StatsClient.instance.logEvent("HOMEADS_V1_ROPE");
			} catch (StatsException e) {
				e.printStackTrace();
			}
		}
	}
}
