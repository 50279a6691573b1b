/*
 * Checks SubtitleParser on SRT text whose blocks are out of order and whose third block has a
 * broken timing line. Captions land in linesByIndex ordered by start time, multi-line text is
 * joined with "<br />", and the broken block is counted in errorCount and quoted in errorLog. The
 * file can be written out with toBytes and parsed back to the same lines.
 */
package com.project.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.model.SubtitleParseException;
import app.model.Caption;
import app.model.SubtitleFile;
import app.model.SubtitleParser;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class SubtitleModelTest {
    /**
     * Block 2 comes first, and block 3 uses a single-dash arrow with no end time, so block 3 is
     * the one the parser rejects.
     */
    private static final String SRT = "2\n00:00:05,000 --> 00:00:06,500\nSecond\n\n"
            + "1\n00:00:01,250 --> 00:00:03,000\nFirst line\n<i>and more</i>\n\n"
            + "3\n00:00:07 -> broken\nLost\n\n";

    private static SubtitleFile parse(String text) throws Exception {
        return new SubtitleParser().parse("sample", new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void srtBlocksBecomeCaptionsInTimeOrderAndAMalformedOneIsCounted() throws Exception {
        SubtitleFile file = parse(SRT);
        assertEquals(2, file.linesByIndex.size());
        // firstEntry is the block numbered 1, since it starts earliest, at 1250 ms.
        Caption first = file.linesByIndex.firstEntry().getValue();
        assertEquals("First line<br /><i>and more</i>", first.content);
        assertEquals(1250, first.start.millis);
        assertEquals(3000, first.end.millis);
        assertEquals(1, file.errorCount);
        assertTrue(file.errorLog.contains("00:00:07 -> broken"));
        // toLines drops tags and turns the break into a space.
        assertArrayEquals(new String[]{"First line and more", "Second"}, file.toLines());
        assertEquals("00:00:01.250 - 00:00:03.000: First line<br /><i>and more</i>", file.toTimedLines()[0]);
        // Text with no caption at all throws instead of giving an empty file.
        assertThrows(SubtitleParseException.class, () -> parse("no caption here\n"));
    }

    @Test
    public void srtWrittenOutParsesBackTheSame() throws Exception {
        SubtitleFile file = parse(SRT);
        SubtitleFile again = new SubtitleParser().parse("again", new ByteArrayInputStream(file.toBytes()));
        assertArrayEquals(file.toHtmlLines(), again.toHtmlLines());
        assertEquals(0, again.errorCount);
        // Written-out timing uses the comma-millisecond SRT form, and the re-parse finds no
        // malformed block.
        assertEquals("00:00:05,000 --> 00:00:06,500", again.toHtmlLines()[6]);
    }
}
