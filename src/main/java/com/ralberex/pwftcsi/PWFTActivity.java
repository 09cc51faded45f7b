/*
 * Shows three random verses from the shared PWFTApplication and lets the user copy, share or open
 * each one's chapter. loadBibleVerses fills arrVerse1 to arrVerse3, and copyVerse, shareVerse and
 * callBibleBook later read those same lists by fixed index, so they must be loaded before any
 * click handler runs, as onCreate does. The reload, settings and share buttons rebuild the banner
 * afterwards only when the application reports it is online. Text size comes from the estimated
 * screen diagonal, and typeface from the application's language value.
 */
package com.ralberex.pwftcsi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PWFTActivity extends Activity {

	Button btnReload,btnSettings,btnShare;	
	private PWFTApplication objPWFTApp;	
	TextView tvTips,tvVerse1,tvVerse2,tvVerse3;	
	ImageButton btnCopy1,btnCopy2,btnCopy3;
	/**
	 * Each list is one verse as returned by getRandomBibleVerse. This class reads index 0 for
	 * display, index 1 for copy and share text, and indexes 2, 3 and 4 as the filename, verseno
	 * and heading extras for BibleBookActivity. A reload replaces each list with a new one rather
	 * than clearing it.
	 */
	ArrayList<String> arrVerse1;
	ArrayList<String> arrVerse2;
	ArrayList<String> arrVerse3;	
	View rootView ;
	
	/* Banner Ad for Admob */
	private FrameLayout adContainerView;

	/**
	 * Ad unit given to every AdView that loadBanner creates.
	 */
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// **** Reminder message and automatic launch feature ***//
	    AppRater.app_launched(this);
	
	    objPWFTApp = (PWFTApplication) getApplication();
		
		// Empty lists keep the fields non-null until loadBibleVerses replaces them a few steps
		// later in onCreate.
		arrVerse1 = new ArrayList<String>();
		arrVerse2 = new ArrayList<String>();
		arrVerse3 = new ArrayList<String>();
		
		btnReload = (Button) findViewById(R.id.btnReload);
		// A reload draws three new verses. It rebuilds the banner only when online, and loadBanner
		// empties the container first, so repeated taps leave one ad view in it.
		btnReload.setOnClickListener(view -> {
			loadBibleVerses();
			if(objPWFTApp.isOnline())
				setupAdmob();
		});
		
		btnSettings = (Button) findViewById(R.id.btnSettings);
		// Settings opens PWFTSetting and refreshes the banner under the same online check as
		// reload.
		btnSettings.setOnClickListener(view -> { 
			callSettings();		
			if(objPWFTApp.isOnline())
				setupAdmob();
		});		
		
		btnShare = (Button) findViewById(R.id.btnShare);
		// Share runs fully, including the chooser, before the banner refresh is posted.
		btnShare.setOnClickListener(view -> { 
			shareVerse();
			if(objPWFTApp.isOnline())
				setupAdmob();
		});			
		
		btnCopy1 = (ImageButton) findViewById(R.id.btnCopy1);
		// The copy buttons pass 1, 2 or 3, which copyVerse maps to the matching list's index 1
		// text.
		btnCopy1.setOnClickListener(view -> { 
			copyVerse(1);
		});		
		
		btnCopy2 = (ImageButton) findViewById(R.id.btnCopy2);
		btnCopy2.setOnClickListener(view -> { 
			copyVerse(2);
		});		
		
		btnCopy3 = (ImageButton) findViewById(R.id.btnCopy3);
		btnCopy3.setOnClickListener(view -> { 
			copyVerse(3);
		});		
		
		rootView = findViewById(R.id.linLay1);
		
		tvTips = (TextView) findViewById(R.id.tvTips);		
		tvVerse1 = (TextView) findViewById(R.id.tvVerse1);
		tvVerse2 = (TextView) findViewById(R.id.tvVerse2);
		tvVerse3 = (TextView) findViewById(R.id.tvVerse3);
		
		// Pixels divided by densityDpi give each side in inches, and Pythagoras gives the diagonal
		// used to pick the band below.
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = 0, y = 0;
        double screenInches = 0;	    
	    int widthPixels =  dm.widthPixels;
	    int heightPixels =  dm.heightPixels;
	    int screenDensity = dm.densityDpi;
        // This is the same diagonal estimate and the same bands as in BibleBookActivity. For
        // example, 1440x2560 at 560 dpi gives ≈ 5.25 in, which selects size 15.
        x = Math.pow(widthPixels/(double)screenDensity,2);
        y = Math.pow(heightPixels/(double)screenDensity,2);
        screenInches = Math.sqrt(x+y);
      
        // Pick the text size from the screen diagonal in inches
        if(screenInches <= 4)
        {
        	// A plain number passed to setTextSize is taken as scaled pixels (sp), so the user's
        	// font scale still applies on top of the band.
        	tvTips.setTextSize(10);    
        	tvVerse1.setTextSize(10);    
        	tvVerse2.setTextSize(10);    
        	tvVerse3.setTextSize(10);    
        }
	    else if(screenInches >4 && screenInches <=5)
		{ 
        	tvTips.setTextSize(12);    
        	tvVerse1.setTextSize(12);    
        	tvVerse2.setTextSize(12);    
        	tvVerse3.setTextSize(12);    
		}
	    else if(screenInches >5 && screenInches <=6)
		{ 
        	tvTips.setTextSize(15);
        	tvVerse1.setTextSize(15);    
        	tvVerse2.setTextSize(15);    
        	tvVerse3.setTextSize(15);       	
		}    
		else if(screenInches >6 && screenInches <= 7)
		{ 
        	tvTips.setTextSize(18);
        	tvVerse1.setTextSize(18);    
        	tvVerse2.setTextSize(18);    
        	tvVerse3.setTextSize(18);       	
		}
		else if(screenInches >7 && screenInches <= 9)
		{ 
        	tvTips.setTextSize(22);
        	tvVerse1.setTextSize(22);    
        	tvVerse2.setTextSize(22);    
        	tvVerse3.setTextSize(22);          	
		}
		else if(screenInches >9)
		{ 
        	tvTips.setTextSize(25);
        	tvVerse1.setTextSize(25);    
        	tvVerse2.setTextSize(25);    
        	tvVerse3.setTextSize(25);          	
		}		
		
		// This must come before the verse click listeners below can fire, because callBibleBook
		// reads the lists it fills.
		loadBibleVerses();	
		
		tvVerse1.setOnClickListener(view -> { 
			callBibleBook(1);
		});
		
		tvVerse2.setOnClickListener(view -> { 
			callBibleBook(2);
		});
		
		tvVerse3.setOnClickListener(view -> { 
			callBibleBook(3);
		});
		
		// Unlike the button handlers, the first banner load here does not check isOnline.
		setupAdmob();
		
		PWFTActivity.this.getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Reads the same language field that loadBibleVerses uses to pick the tip text, so both
		// follow one setting.
		changeLanguageOnComponents(objPWFTApp.language);
	}
	
	/**
	 * Every call repeats SDK initialization with an empty completion callback and resets the
	 * request configuration before posting loadBanner.
	 */
	private void setupAdmob() {
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});
		
		List<String> testDeviceIds = Arrays.asList("1219851EA9739ED057AD10DE7CA1E302","TEST_EMULATOR");
		RequestConfiguration configuration =
				new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		
		adContainerView = findViewById(R.id.ad_view_container);

	    // Since we're loading the banner based on the adContainerView size, we need to wait until this
	    // view is laid out before we can get the width.
	    adContainerView
	        .post(this::loadBanner);
	}
	
	/**
	 * Builds a fresh AdView on every call and swaps it into the container. The size comes from
	 * getAdSize at that moment, so a call after rotation uses the new width.
	 */
	private void loadBanner() {
	    // Create a new ad view.
	    AdView adView = new AdView(this);
	    adView.setAdUnitId(AD_UNIT_ID);

	    // Replace ad container with new ad view.
	    adContainerView.removeAllViews();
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
	    // getWidth returns 0 until layout has happened, which is why the posted call and the
	    // fallback below exist.
	    float adWidthPixels = adContainerView.getWidth();

	    // If the ad hasn't been laid out, default to the full screen width.
	    if (adWidthPixels == 0) {
	      adWidthPixels = outMetrics.widthPixels;
	    }
	    // The cast truncates to whole dp. For example, a 1080 px container at density 2.625 gives
	    // 411.4, so 411 dp is requested.
	    int adWidth = (int) (adWidthPixels / density);

	    // Get adaptive ad size and return for setting on the ad view.
	    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
	
	/**
	 * Language 1 loads fonts/tamil.ttf from assets. Case 0 falls through to default, and 0 or any
	 * other value leaves Typeface.DEFAULT. The null checks allow a call before the views are
	 * found.
	 */
	private void changeLanguageOnComponents(int langSelection)
	{
		Typeface custom_font = Typeface.DEFAULT;
		
		switch (langSelection) {
		case 1:
			custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/tamil.ttf");
			break;
					
		case 0:
			custom_font = Typeface.DEFAULT;
		default:
			break;
		}
		
		if(tvTips != null)
		{
			tvTips.setTypeface(custom_font);
		}
		
		if(tvVerse1!=null)
		{
			tvVerse1.setTypeface(custom_font);
		}
		
		if(tvVerse2!=null)
		{
			tvVerse2.setTypeface(custom_font);
		}
		
		if(tvVerse3!=null)
		{
			tvVerse3.setTypeface(custom_font);
		}
	}
	
	private void loadBibleVerses()
	{		
		// Each list is drawn separately, so two or three slots can hold the same verse if the
		// application returns it more than once.
		arrVerse1 = objPWFTApp.getRandomBibleVerse();
		arrVerse2 = objPWFTApp.getRandomBibleVerse();
		arrVerse3 = objPWFTApp.getRandomBibleVerse();		
		String strVerse1 = arrVerse1.get(0);
		String strVerse2 = arrVerse2.get(0);
		String strVerse3 = arrVerse3.get(0);
		
		// A null or blank display text gets one redraw. The second result is used as is, without
		// another check.
		if(strVerse1 == null || strVerse1.trim().equals(""))
		{
			arrVerse1 = objPWFTApp.getRandomBibleVerse();
			strVerse1 = arrVerse1.get(0);
		}		
		if(strVerse2 == null || strVerse2.trim().equals(""))
		{
			arrVerse2 = objPWFTApp.getRandomBibleVerse();
			strVerse2 = arrVerse2.get(0);
		}		
		if(strVerse3 == null || strVerse3.trim().equals(""))
		{
			arrVerse3 = objPWFTApp.getRandomBibleVerse();
			strVerse3 = arrVerse3.get(0);
		}
		
		System.out.println("strVerse1 -->" + strVerse1);
		System.out.println("strVerse2 -->" + strVerse2);
		System.out.println("strVerse3 -->" + strVerse3);
		
		// The language-1 tip is written into tvTips, whose typeface changeLanguageOnComponents
		// sets from this same language value.
		if(objPWFTApp.language == 1)
		{
			objPWFTApp.formatTextView(tvTips, "KO mj;jpahaj;ijAk;; thrpf;f trdq;fis fpspf; nra;aTk;.");
		}
		else
		{
			objPWFTApp.formatTextView(tvTips, "Click on each verses to read that chapter.");
		}
		
		objPWFTApp.formatTextView(tvVerse1,strVerse1);
		objPWFTApp.formatTextView(tvVerse2,strVerse2);
		objPWFTApp.formatTextView(tvVerse3,strVerse3);
	}
	
	/**
	 * Captures the window as an image and saves it as Download/pwftcsi.jpg. It then builds a text
	 * block from index 1 of each list, copies it to the clipboard, and offers the saved image
	 * through a share chooser.
	 */
	private void shareVerse() {
		
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888); //use ARGB_8888 for better quality
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPaint(paint);

		// Text color
		paint.setColor(Color.WHITE);
		// Text size
		paint.setAntiAlias(true);
		paint.setTextSize(14);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("Hello Android!", 200 / 2, 100 / 2, paint);
	
	
		System.out.println("--> before file creation");
		// The decor view's drawing cache holds a bitmap of the whole visible window, which is the
		// image that is saved and shared.
		View v = getWindow().getDecorView().getRootView();
		v.setDrawingCacheEnabled(true);
		Bitmap b = v.getDrawingCache();		
		
		String file_path = Environment.getExternalStorageDirectory().getPath() + "/Download";	
		
	    File dir =  new File(file_path);	    
	    File file = new File(dir, "pwftcsi.jpg");
	    System.out.println("Actual Path --> " + file.toString());	    
		// try-with-resources closes the stream on every path. Exceptions are only printed, so the
		// method goes on to copy and share even if the file was not written.
		try (FileOutputStream fOut = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			
			// Also adds the same bitmap to the device media store under the title "Screen".
			MediaStore.Images.Media.insertImage(getContentResolver(), b, "Screen", "screen");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	    System.out.println("--> After file creation");
	    
		// Index 1 of each list is the share text, the same field copyVerse uses.
		String strVerse1 = arrVerse1.get(1);
		String strVerse2 = arrVerse2.get(1);
		String strVerse3 = arrVerse3.get(1);
		
		String strShareContent = "";
		
		// The heading language follows objPWFTApp.language. Language 1 gets the Tamil heading and
		// any other value gets English.
		if(objPWFTApp.language == 1)
		{
			strShareContent += "இன்றய வசனங்கள்";
		}
		else
		{
			strShareContent += "Today's Verses";
		}		
		
		strShareContent += "\n\n";
		strShareContent += strVerse1;		
		strShareContent += "\n\n";
		strShareContent += strVerse2;		
		strShareContent += "\n\n";
		strShareContent += strVerse3;	
		strShareContent += "\n\n";
		strShareContent += " You can download the Personal Bible Verse Android Application from Google Play Store. Click here https://play.google.com/store/apps/details?id=com.ralberex.pwft to download the application";
		
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", strShareContent);
		
		// The share intent is only sent inside this check, so without a clipboard service nothing
		// is copied or shared.
		if (clipboard != null && clip!=null) {
	        clipboard.setPrimaryClip(clip);
	        
	        Toast.makeText(this, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
	        
	        // The authority is the package name plus ".fileprovider" and has to match a
	        // FileProvider declared under that authority, or getUriForFile throws.
	        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
		    Intent share = new Intent(Intent.ACTION_SEND);
		    share.setType("image/*");
		    // Lets the receiving app open the content URI without storage permission of its own.
		    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    share.putExtra(Intent.EXTRA_SUBJECT, "Star App");
		    share.putExtra(Intent.EXTRA_TEXT, "");
		    share.putExtra(Intent.EXTRA_STREAM,imageUri);
		    startActivity(Intent.createChooser(share, "hello hello"));
	    }
	}
	
	/**
	 * All three index-1 values are read before vNo is checked, so every list needs at least two
	 * entries whichever button was tapped. A vNo outside 1 to 3 copies an empty string.
	 */
	private void copyVerse(int vNo) {
		
		String strVerse1 = arrVerse1.get(1);
		String strVerse2 = arrVerse2.get(1);
		String strVerse3 = arrVerse3.get(1);
		String strVerse = "";
		
		switch (vNo) {
		case 1:
			strVerse = strVerse1;
			break;
		case 2:
			strVerse = strVerse2;
			break;
		case 3:
			strVerse = strVerse3;
			break;

		default:
			strVerse = "";
			break;
		}
		
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("label", strVerse);
		
		if (clipboard != null && clip!=null) {
	        clipboard.setPrimaryClip(clip);
	        
	        Toast.makeText(this, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
	    }
	}

	/**
	 * Writes a PNG to Pictures/screenshot.png. Before that it creates an empty Pictures/.nomedia
	 * if absent, which marks the folder for media scanners to skip. Failures are logged under the
	 * tag "GREC" and never rethrown.
	 */
	public void saveBitmap(Bitmap bitmap) {
	    String filePath = Environment.getExternalStorageDirectory()
		        + File.separator + "Pictures/screenshot.png";
	    
	    String noMediaFilePath = Environment.getExternalStorageDirectory()
		        + File.separator + "Pictures/.nomedia";

	    File nomediafile = new File(noMediaFilePath);
	    
	    File imagePath = null;
	    
	    try {
	    	if(!nomediafile.exists())
	    	{
	    		nomediafile.createNewFile();
	    	}
	    	
	        imagePath = new File(filePath);
	        FileOutputStream fos = new FileOutputStream(imagePath);
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        fos.flush();
	        fos.close();
	        
	        System.out.println("filePath-->" + filePath);
	        
	        
	    } catch (FileNotFoundException e) {
	        Log.e("GREC", e.getMessage(), e);
	    } catch (IOException e) {
	        Log.e("GREC", e.getMessage(), e);
	    }
	}
	
	
	public void shareImage(String imagePath) {
	    Uri uri = Uri.parse("file://" + imagePath);

	    Intent share = new Intent();
	    share.setAction(Intent.ACTION_SEND);
	    share.putExtra(Intent.EXTRA_TEXT, "Hello");
	    share.putExtra(Intent.EXTRA_STREAM, uri);
	    share.setType("image/jpeg");
	    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    startActivity(Intent.createChooser(share, "send"));
	}
	
	@SuppressWarnings("rawtypes")
	private void callSettings() {
		Class ourclass = PWFTSetting.class;
		Intent ourintent = new Intent(PWFTActivity.this, ourclass);
		startActivity(ourintent);
	}
	
	@SuppressWarnings("rawtypes")
	private void callBibleBook(int iBibleNo) {
		Class ourclass = BibleBookActivity.class;
		Intent ourintent = new Intent(PWFTActivity.this, ourclass);
		
		switch (iBibleNo) {
		case 1:
			ourintent.putExtra("filename", arrVerse1.get(2));
			ourintent.putExtra("verseno", arrVerse1.get(3));
			ourintent.putExtra("heading", arrVerse1.get(4));			
			break;
		case 2:
			ourintent.putExtra("filename", arrVerse2.get(2));
			ourintent.putExtra("verseno", arrVerse2.get(3));
			ourintent.putExtra("heading", arrVerse2.get(4));			
			break;
		case 3:
			ourintent.putExtra("filename", arrVerse3.get(2));
			ourintent.putExtra("verseno", arrVerse3.get(3));
			ourintent.putExtra("heading", arrVerse3.get(4));			
			break;
		default:
			break;
		}
		
		startActivity(ourintent);
	}
}
