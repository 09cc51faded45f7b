package com.ralberex.pwftcsi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;

/**
 * Language setting: English (0) or Tamil (1). The choice becomes PWFTApplication.language and is
 * stored where PWFTApplication reads it at start.
 */
public class PWFTSetting extends Activity {

	private PWFTApplication objPWFTApp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		
		objPWFTApp = (PWFTApplication) getApplication();
		
		RadioGroup rgLanguage = (RadioGroup) findViewById(R.id.rgLanguage);
		rgLanguage.check(objPWFTApp.language == 1 ? R.id.rbTamil : R.id.rbEnglish);
		rgLanguage.setOnCheckedChangeListener((group, checkedId) -> {
			objPWFTApp.language = (checkedId == R.id.rbTamil) ? 1 : 0;
			getSharedPreferences(PWFTApplication.PREFS_NAME, MODE_PRIVATE).edit()
					.putInt("language", objPWFTApp.language).apply();
		});
	}
}
