/*
 * Checks readBibleBookChapter against the psalm_23.txt asset and a file that does not exist.
 */
package com.ralberex.pwftcsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PWFTApplicationTest {

	private final PWFTApplication app = (PWFTApplication) RuntimeEnvironment.getApplication();

	@Test
	public void chapterNumbersEveryVerseAndMarksOnlyAVerseInRange() {
		// split drops the trailing empty piece, so six verses give six entries.
		String[] lines = app.readBibleBookChapter("psalm_23.txt", 2).toString().split("<br/>");
		assertEquals(6, lines.length);
		assertEquals("1. The LORD is my shepherd; I shall not want.", lines[0]);
		assertTrue(lines[1].startsWith("<b>2. He maketh"));
		// Verse 7 is past the last verse, so no line is bolded.
		assertEquals(-1, app.readBibleBookChapter("psalm_23.txt", 7).indexOf("<b>"));
	}

	@Test
	public void missingChapterFileGivesAnEmptyChapter() {
		// open throws IOException, which is caught, so the builder comes back empty.
		assertEquals("", app.readBibleBookChapter("missing.txt", 1).toString());
	}
}
