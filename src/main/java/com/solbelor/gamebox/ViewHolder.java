/*
 * Holds the six child views of one high-score row so a recycled row can skip findViewById.
 */
package com.solbelor.gamebox;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ViewHolder {
	ImageView flag;
	ProgressBar progressBar;
	TextView name;
	TextView rank;
	TextView score;
	ImageView rankImage;
}
