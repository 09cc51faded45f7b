package com.ralberex.pwftcsi;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * The application. It holds the language setting and reads the chapter files in assets/bible:
 * first line the heading, then one verse a line.
 */
public class PWFTApplication extends Application {

	static final String PREFS_NAME = "PWFTSettings";

	/** 0 English, 1 Tamil. PWFTSetting stores it under "language". */
	public int language = 0;
	
	private Random random = new Random();

	@Override
	public void onCreate() {
		super.onCreate();
		language = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getInt("language", 0);
	}
	
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}
	
	/**
	 * Picks a random verse of a random chapter file, in the order that PWFTActivity reads: 0 shown
	 * (HTML), 1 copied or shared, 2 file name, 3 verse number, 4 heading. When no verse can be read,
	 * all five are empty.
	 */
	public ArrayList<String> getRandomBibleVerse() {
		try {
			String[] files = getAssets().list("bible");
			String filename = files[random.nextInt(files.length)];
			ArrayList<String> lines = readBibleBook(filename);
			int verseNo = 1 + random.nextInt(lines.size() - 1);
			String reference = lines.get(0) + ":" + verseNo;
			return new ArrayList<String>(Arrays.asList(lines.get(verseNo) + " <b>" + reference + "</b>",
					lines.get(verseNo) + " " + reference, filename, String.valueOf(verseNo), lines.get(0)));
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<String>(Arrays.asList("", "", "", "", ""));
		}
	}
	
	/** The whole chapter as HTML, one numbered verse a line, verse verseNo in bold. */
	public StringBuilder readBibleBookChapter(String filename, int verseNo) {
		StringBuilder strBibleBook = new StringBuilder();
		try {
			ArrayList<String> lines = readBibleBook(filename);
			for (int i = 1; i < lines.size(); i++) {
				String strVerse = i + ". " + lines.get(i);
				strBibleBook.append(i == verseNo ? "<b>" + strVerse + "</b>" : strVerse).append("<br/>");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strBibleBook;
	}
	
	private ArrayList<String> readBibleBook(String filename) throws IOException {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(getAssets().open("bible/" + filename), StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			lines.add(line);
		}
		reader.close();
		return lines;
	}
	
	public void formatTextView(TextView tv, String text) {
		tv.setText(Html.fromHtml(text));
	}
}
