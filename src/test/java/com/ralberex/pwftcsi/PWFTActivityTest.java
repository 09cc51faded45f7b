/*
 * Robolectric tests of the main screen PWFTActivity and the screens it opens. Each test starts the
 * activity, reads the verse lists arrVerse1 to arrVerse3 that it exposes, and checks shown text,
 * clipboard, share intents, chapter navigation and the language setting against the asset chapter
 * files. List indexes follow PWFTApplication.getRandomBibleVerse.
 */
package com.ralberex.pwftcsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PWFTActivityTest {

	/**
	 * setup runs the full create, start and resume sequence, so the verses are already drawn and
	 * shown when this returns.
	 */
	private PWFTActivity start() {
		return Robolectric.buildActivity(PWFTActivity.class).setup().get();
	}

	private String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String clipboard(PWFTActivity activity) {
		return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
	}

	/**
	 * Reads the same asset as the app, one entry a line, so index 0 is the heading and index n is
	 * verse n.
	 */
	private List<String> chapterFile(PWFTActivity activity, String filename) throws Exception {
		return new BufferedReader(new InputStreamReader(activity.getAssets().open("bible/" + filename), "UTF-8"))
				.lines().collect(Collectors.toList());
	}

	/**
	 * getNextStartedActivity consumes the intent, so each click must be read once; the class name
	 * check ties the click to the expected screen.
	 */
	private Intent opened(PWFTActivity activity, int id, Class<?> screen) {
		activity.findViewById(id).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * The banner counts as present when the container's first child is an AdView.
	 */
	private void assertBanner(android.app.Activity activity) {
		assertTrue(((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void startShowsTipsThreeVersesFromTheDataAndABanner() throws Exception {
		PWFTActivity activity = start();
		assertEquals("Click on each verses to read that chapter.", text(activity, R.id.tvTips));
		int[] views = { R.id.tvVerse1, R.id.tvVerse2, R.id.tvVerse3 };
		List<ArrayList<String>> verses = List.of(activity.arrVerse1, activity.arrVerse2, activity.arrVerse3);
		for (int i = 0; i < 3; i++) {
			ArrayList<String> verse = verses.get(i);
			List<String> lines = chapterFile(activity, verse.get(2));
			// Element 3 is the verse number, which is also the line index in the file.
			String line = lines.get(Integer.parseInt(verse.get(3)));
			assertEquals(lines.get(0), verse.get(4));
			// Only a prefix match, because the shown text adds the bold reference, as in "verse
			// text heading:3".
			assertTrue(text(activity, views[i]).startsWith(line));
			assertTrue(verse.get(1).startsWith(line));
		}
		assertBanner(activity);
	}

	@Test
	public void reloadFetchesThreeNewVerses() {
		PWFTActivity activity = start();
		// assertNotSame checks only for new list objects, since two random draws can pick the same
		// verse.
		ArrayList<String> before1 = activity.arrVerse1, before2 = activity.arrVerse2, before3 = activity.arrVerse3;
		activity.findViewById(R.id.btnReload).performClick();
		assertNotSame(before1, activity.arrVerse1);
		assertNotSame(before2, activity.arrVerse2);
		assertNotSame(before3, activity.arrVerse3);
		// fromHtml strips the bold tags, so this matches the TextView's plain text.
		assertEquals(Html.fromHtml(activity.arrVerse3.get(0)).toString(), text(activity, R.id.tvVerse3));
	}

	@Test
	public void copyPutsThatVersesCopyTextOnTheClipboard() {
		PWFTActivity activity = start();
		activity.findViewById(R.id.btnCopy2).performClick();
		// Element 1 is the copy text without markup.
		assertEquals(activity.arrVerse2.get(1), clipboard(activity));
		assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSavesTheScreenCopiesTheVersesAndOpensAChooser() throws Exception {
		PWFTActivity activity = start();
		File download = new File(Environment.getExternalStorageDirectory(), "Download");
		// The Download folder is created first, because the test expects the screenshot at
		// Download/pwftcsi.jpg.
		download.mkdirs();
		activity.findViewById(R.id.btnShare).performClick();
		assertTrue(new File(download, "pwftcsi.jpg").length() > 0);
		String shared = clipboard(activity);
		// The shared text is a header, then the three copy texts separated by blank lines, then a
		// closing part beginning " You can download"; only that prefix is checked.
		assertTrue(shared.startsWith("Today's Verses\n\n" + activity.arrVerse1.get(1) + "\n\n"
				+ activity.arrVerse2.get(1) + "\n\n" + activity.arrVerse3.get(1) + "\n\n You can download"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
		assertEquals("content", image.getScheme());
		// The content URI must resolve to the same bytes as the saved file, compared by length.
		assertEquals(new File(download, "pwftcsi.jpg").length(), activity.getContentResolver().openInputStream(image).readAllBytes().length);
	}

	@Test
	public void tappingAVerseOpensItsChapterWithThatVerseMarked() {
		PWFTActivity activity = start();
		Intent intent = opened(activity, R.id.tvVerse2, BibleBookActivity.class);
		assertEquals(activity.arrVerse2.get(2), intent.getStringExtra("filename"));
		assertEquals(activity.arrVerse2.get(3), intent.getStringExtra("verseno"));
		assertEquals(activity.arrVerse2.get(4), intent.getStringExtra("heading"));

		// Built with the captured intent, so the chapter screen gets the filename, verseno and
		// heading extras.
		BibleBookActivity book = Robolectric.buildActivity(BibleBookActivity.class, intent).setup().get();
		assertEquals(activity.arrVerse2.get(4), text(book, R.id.tvHeading));
		Spanned chapter = (Spanned) ((TextView) book.findViewById(R.id.tvBibleBook)).getText();
		StyleSpan[] bold = chapter.getSpans(0, chapter.length(), StyleSpan.class);
		// Exactly one bold span means only the chosen verse is marked.
		assertEquals(1, bold.length);
		String marked = chapter.subSequence(chapter.getSpanStart(bold[0]), chapter.getSpanEnd(bold[0])).toString();
		// The marked text looks like "3. verse text"; the part after ". " must begin the verse's
		// copy text.
		assertTrue(activity.arrVerse2.get(1).startsWith(marked.substring(marked.indexOf(". ") + 2)));
		assertTrue(marked.startsWith(activity.arrVerse2.get(3) + ". "));
		assertBanner(book);
	}

	@Test
	public void settingsChoiceOfTamilIsKeptAndFollowedByTheMainScreen() {
		PWFTActivity activity = start();
		Intent intent = opened(activity, R.id.btnSettings, PWFTSetting.class);

		PWFTSetting setting = Robolectric.buildActivity(PWFTSetting.class, intent).setup().get();
		// English starts checked because language defaults to 0.
		assertEquals(R.id.rbEnglish, ((RadioGroup) setting.findViewById(R.id.rgLanguage)).getCheckedRadioButtonId());
		// The click fires the checked-change listener, which sets language to 1 and stores it.
		setting.findViewById(R.id.rbTamil).performClick();
		PWFTApplication app = (PWFTApplication) setting.getApplication();
		assertEquals(1, app.language);

		// Resetting to 0 and rerunning onCreate shows that the 1 is reloaded from preferences, not
		// kept in memory.
		app.language = 0;
		app.onCreate();
		assertEquals(1, app.language);
		PWFTActivity tamil = start();
		// A new main screen follows the stored setting, so the tips change text and use a
		// non-default typeface.
		assertEquals("KO mj;jpahaj;ijAk;; thrpf;f trdq;fis fpspf; nra;aTk;.", text(tamil, R.id.tvTips));
		assertNotSame(Typeface.DEFAULT, ((TextView) tamil.findViewById(R.id.tvTips)).getTypeface());
	}
}
