package com.ralberex.pwftcsi;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

/**
 * Shows one chapter file, with its heading, for the verse picked on the main screen. It reads the
 * extras "heading", "filename" and "verseno".
 */
public class BibleBookActivity extends Activity {

	TextView tvHeading;
	TextView tvBibleBook;


	PWFTApplication objPWFTApp;
	String packageName = "com.ralberex.pwftcsi";
	String textBgImg = "Yes";
	String heading = "";
	String filename = "";
	String verseno = "";
	int intVerseNo = 0;

	/* Banner Ad for Admob */
	private AdView adView;
	private FrameLayout adContainerView;

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content view must be set before any findViewById call below, and before setupAdmob
		// looks up the ad container.
		super.onCreate(savedInstanceState);
		
		objPWFTApp = (PWFTApplication) getApplication();

		// Keep the screen on while this activity is shown
		Window w = getWindow();
		w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.biblebook);
				
		heading = getIntent().getStringExtra("heading");
		filename = getIntent().getStringExtra("filename");
		verseno = getIntent().getStringExtra("verseno");	
		// "verseno" must be a decimal integer string. A missing extra or one that is not a number
		// makes Integer.parseInt throw NumberFormatException, and onCreate fails.
		intVerseNo = Integer.parseInt(verseno);		
		
		
		tvHeading = (TextView) findViewById(R.id.tvHeading);		
		tvBibleBook = (TextView) findViewById(R.id.tvBibleBook);		
		
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = 0, y = 0;
        double screenInches = 0;	    
	    int widthPixels =  dm.widthPixels;
	    int heightPixels =  dm.heightPixels;
	    int screenDensity = dm.densityDpi;
        // Estimates the diagonal in inches from the pixel size and densityDpi. For example,
        // 1080x1920 at 480 dpi gives sqrt(2.25² + 4²) ≈ 4.59 in, which selects size 12. densityDpi
        // is a density bucket, so the result is approximate.
        x = Math.pow(widthPixels/(double)screenDensity,2);
        y = Math.pow(heightPixels/(double)screenDensity,2);
        screenInches = Math.sqrt(x+y);
      
        // Pick the text size from the screen diagonal in inches
        if(screenInches <= 4)
        {
        	// setTextSize(float) takes scaled pixels (sp).
        	tvHeading.setTextSize(10);
        	tvBibleBook.setTextSize(10); 
        }
	    else if(screenInches >4 && screenInches <=5)
		{ 
        	tvHeading.setTextSize(12);
        	tvBibleBook.setTextSize(12);  
		}
	    else if(screenInches >5 && screenInches <=6)
		{ 
        	tvHeading.setTextSize(15);
        	tvBibleBook.setTextSize(15);  
		}    
		else if(screenInches >6 && screenInches <= 7)
		{ 
        	tvHeading.setTextSize(18);
        	tvBibleBook.setTextSize(18);  
		}
		else if(screenInches >7 && screenInches <= 9)
		{ 
        	tvHeading.setTextSize(22);
        	tvBibleBook.setTextSize(22);  
		}
		else if(screenInches >9)
		{ 
        	tvHeading.setTextSize(25);
        	tvBibleBook.setTextSize(25);  
		}
	    
		// Must run after both TextViews are looked up. The null checks in
		// changeLanguageOnComponents would otherwise skip them silently.
		changeLanguageOnComponents(objPWFTApp.language);
		
	    objPWFTApp.formatTextView(tvHeading,heading);
	    
		StringBuilder strBibleBook = objPWFTApp.readBibleBookChapter(filename, intVerseNo);
		
		objPWFTApp.formatTextView(tvBibleBook,strBibleBook.toString());
		
		setupAdmob();
	}

	private void changeLanguageOnComponents(int langSelection)
	{
		Typeface custom_font = Typeface.DEFAULT;
		
		// Only 1 loads the asset font. 0 and every other value keep Typeface.DEFAULT.
		switch (langSelection) {
		case 1:
			custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/tamil.ttf");
			break;
					
		case 0:
			custom_font = Typeface.DEFAULT;
		default:
			break;
		}
		
		if(tvHeading != null)
		{
			tvHeading.setTypeface(custom_font);
		}
		
		if(tvBibleBook!=null)
		{
			tvBibleBook.setTypeface(custom_font);
		}
		
	}

	private void setupAdmob() {
		// The listener is empty, so the banner request below does not wait for initialization to
		// finish.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});
		
		// Requests from these device ids get test ads instead of live ones.
		List<String> testDeviceIds = Arrays.asList("1264EE55DBBA0E6FC3C05AD6B0F53B09","TEST_EMULATOR");
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		
		adContainerView = findViewById(R.id.ad_view_container);

	    // Since we're loading the banner based on the adContainerView size, we need to wait until this
	    // view is laid out before we can get the width.
	    adContainerView
	        .post(
	            new Runnable() {
	              @Override
	              public void run() {
	                loadBanner();
	              }
	            });
	}
	
	private void loadBanner() {
	    // Create a new ad view.
	    adView = new AdView(this);
	    adView.setAdUnitId(AD_UNIT_ID);

	    // Replace ad container with new ad view.
	    adContainerView.removeAllViews();
	    // Clearing the container first keeps at most one banner in it.
	    adContainerView.addView(adView);

	    // Calculate the width and height of the ad view. This is used to maintain the anchored
	    // adaptive banner's position for all screen sizes/orientations.
	    AdSize adSize = getAdSize();

	    // Set the adaptive ad size on the ad view.
	    adView.setAdSize(adSize);

	    // Load an adaptive banner ad.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	  }
	
	private AdSize getAdSize() {
		// Determine the screen width.
	    Display display = getWindowManager().getDefaultDisplay();
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    display.getMetrics(outMetrics);

	    float density = outMetrics.density;
	    float adWidthPixels = adContainerView.getWidth();

	    // If the ad hasn't been laid out, default to the full screen width.
	    if (adWidthPixels == 0) {
	      adWidthPixels = outMetrics.widthPixels;
	    }
	    // The adaptive size API takes dp. For example, a 1080 px container at density 3.0 gives
	    // 360 dp.
	    int adWidth = (int) (adWidthPixels / density);

	    // Get adaptive ad size and return for setting on the ad view.
	    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
