/*
 * Stand-in for the ads SDK's AdView, which no package registry serves here: a view that takes
 * the ad unit id, size and request and shows no ad, so the app's code runs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/** Loads nothing: no ad is shown. */
	public void loadAd(AdRequest request) {
	}
}
