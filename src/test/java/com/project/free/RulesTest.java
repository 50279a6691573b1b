/*
 * Checks the pure string rules the lists and the VIP check use, with no Android runtime. Title
 * tags such as "#m" are matched as whole words in any case, and a trailing NUL on a title survives
 * display. Counts, durations and VIP dates are formatted or compared.
 */
package com.project.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.project.free.moviehd.AppConfigManager;
import com.project.free.picasa.PicasaUtils;
import com.project.free.utils.VideoDownloader;

import org.junit.Test;

/** The title, category and date rules the lists and the VIP check rest on. */
public class RulesTest {
    @Test
    public void titleRulesKeepTheAccountSuffix() {
        // displayTitle drops the " #m" tag but keeps the trailing NUL; formatTitle drops both.
        assertEquals("Space Story\0", PicasaUtils.displayTitle("Space Story #m\0"));
        // stripTitleTag removes the tag and collapses the run of spaces, keeping one trailing
        // space.
        assertEquals("Big Heist ", PicasaUtils.stripTitleTag("#m Big   Heist "));
        // endsWithNulChar answers 1 or 0 rather than a boolean.
        assertEquals(1, PicasaUtils.endsWithNulChar(PicasaUtils.displayTitle("Toon #c\0")));
        assertEquals(0, PicasaUtils.endsWithNulChar("Toon #c "));
        assertEquals("Space Story", PicasaUtils.formatTitle("Space Story #m\0"));
        assertEquals("Two words", PicasaUtils.cleanTitle("Two\t\nwords"));
        assertTrue(PicasaUtils.isExcludedTitle("Family Trip"));
        assertFalse(PicasaUtils.isExcludedTitle("Hot Now #re"));
    }

    @Test
    public void categoriesFollowWholeTagsInAnyCase() {
        // "#M" matches the camera tag while "#ma" does not, so matching is whole-word and
        // case-insensitive.
        assertTrue(PicasaUtils.isCameraAlbum("Space Story #M\0"));
        assertFalse(PicasaUtils.isCameraAlbum("Space #ma"));
        // One title can sit in two categories at once.
        assertTrue(PicasaUtils.isScreenshotAlbum("Hot #re #h"));
        assertTrue(PicasaUtils.isFavoriteAlbum("Hot #re #h"));
        assertFalse(PicasaUtils.isDownloadAlbum("Hot #re #h"));
        // categoryOf maps "#c" to 2 and "#re" to 0.
        assertEquals(2, VideoDownloader.categoryOf("Toon Town #c\0"));
        assertEquals(0, VideoDownloader.categoryOf("Hot Now #re\0"));
    }

    @Test
    public void countsDurationsAndVipDates() {
        // Spaces around digits are trimmed, and non-numeric counts become "0".
        assertEquals("12", PicasaUtils.formatCount(" 12 "));
        assertEquals("0", PicasaUtils.formatCount("many"));
        // 125 seconds is 2 min 5 s, shown as "2:05"; an empty duration stays empty.
        assertEquals("2:05", PicasaUtils.formatDuration("125"));
        assertEquals("", PicasaUtils.formatDuration(""));
        // A null context is enough for the date comparison.
        AppConfigManager config = new AppConfigManager(null);
        // isDateAfter is true when the first day/month/year date is later than the second, and a
        // null first date counts as later.
        assertFalse(config.isDateAfter("16/12/2026", "31/12/2027"));
        assertTrue(config.isDateAfter("16/12/2026", "15/12/2026"));
        assertTrue(config.isDateAfter(null, "31/12/2027"));
    }
}
