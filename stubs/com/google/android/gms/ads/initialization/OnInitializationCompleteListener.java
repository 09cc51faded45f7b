// Stand-in for the Google Mobile Ads SDK, which the registries here don't serve.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus initializationStatus);
}
