/*
 * parse reads the stream as UTF-8 line by line and collects non-blank lines into a block. Each
 * blank line, and the end of the stream, hands the block to addBlock, which either adds a Caption
 * to file.linesByIndex or records an error. millis turns the matched time groups into
 * milliseconds, and time turns milliseconds back into text. time is used by write here and also by
 * the package's other writers. write walks linesByIndex to rebuild numbered blocks.
 */
package app.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SubRip (.srt) format: numbered blocks of a "hh:mm:ss,mmm --> hh:mm:ss,mmm" line and one or
 * more text lines, separated by blank lines. Captions are keyed by start time, so they come in
 * time order. A malformed block is logged in errorCount/errorLog and skipped; in strict mode a
 * file with no caption at all is refused.
 */
public class SubtitleParser implements SubtitleFormat
{
	private static final Pattern TIMES = Pattern.compile(
			"(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{1,3})");

	@Override
	public SubtitleFile parse(String mediaName, InputStream inputStream) throws SubtitleParseException, IOException
	{
		SubtitleFile file = new SubtitleFile();
		file.title = mediaName;
		file.encoding = "UTF-8";
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
		List<String> block = new ArrayList<String>();
		int lineNumber = 0;
		for (String line; (line = reader.readLine()) != null; )
		{
			lineNumber++;
			// Removes the byte-order mark a UTF-8 file may start with, so the first index or times
			// line still matches.
			line = line.replace("\uFEFF", "");
			if (line.trim().isEmpty())
			{
				addBlock(file, block, lineNumber);
				block.clear();
			}
			else
			{
				block.add(line);
			}
		}
		// The last block may have no blank line after it. lineNumber + 1 names the line past the
		// end in the error log.
		addBlock(file, block, lineNumber + 1);
		if (file.strict && file.linesByIndex.isEmpty())
			throw new SubtitleParseException("No caption in " + mediaName);
		file.rebuildStyleIndex();
		return file;
	}

	private static void addBlock(SubtitleFile file, List<String> block, int endLine)
	{
		if (block.isEmpty())
			return;
		// The index line is optional. If the first line is all digits, the times are on the second
		// line; otherwise they are on the first.
		int timesLine = block.get(0).trim().matches("\\d+") ? 1 : 0;
		Matcher m = timesLine < block.size() ? TIMES.matcher(block.get(timesLine).trim()) : null;
		// A block is skipped when the times line is missing, does not match, or has no text line
		// after it.
		if (m == null || !m.matches() || block.size() <= timesLine + 1)
		{
			file.errorCount++;
			file.errorLog += "Caption before line " + endLine + " skipped: " + String.join(" / ", block) + "\n\n";
			return;
		}
		Caption caption = new Caption();
		caption.start = new Caption.Time(millis(m, 1));
		caption.end = new Caption.Time(millis(m, 5));
		StringBuilder text = new StringBuilder();
		for (int i = timesLine + 1; i < block.size(); i++)
		{
			if (text.length() > 0)
				text.append("<br />");
			text.append(block.get(i));
		}
		caption.content = text.toString();
		int key = caption.start.millis;
		// Two captions with the same start would share a key, so the key moves up one millisecond
		// until it is free. For example, two captions starting at 1000 get keys 1000 and 1001.
		while (file.linesByIndex.containsKey(key))
			key++;
		file.linesByIndex.put(key, caption);
	}

	private static int millis(Matcher m, int group)
	{
		// The fraction is padded on the right to three digits, so ",5" is 500 ms and ",05" is 50
		// ms.
		String fraction = (m.group(group + 3) + "00").substring(0, 3);
		// For example, 01:02:03,4 gives ((1*60+2)*60+3)*1000+400 = 3723400.
		return ((Integer.parseInt(m.group(group)) * 60 + Integer.parseInt(m.group(group + 1))) * 60
				+ Integer.parseInt(m.group(group + 2))) * 1000 + Integer.parseInt(fraction);
	}

	static String time(Caption.Time time, char separator)
	{
		int ms = time.millis;
		// 3723400 ms prints as 01:02:03,400 with ','. Hours are not limited to two digits.
		return String.format("%02d:%02d:%02d%c%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, separator, ms % 1000);
	}

	/** The file as .srt lines, captions numbered from 1. */
	@Override
	public String[] write(SubtitleFile subFile)
	{
		List<String> lines = new ArrayList<String>();
		int number = 1;
		for (Caption caption : subFile.linesByIndex.values())
		{
			lines.add(String.valueOf(number++));
			lines.add(time(caption.start, ',') + " --> " + time(caption.end, ','));
			// Splits the text back into the lines that addBlock joined with <br />.
			for (String text : caption.content.split("<br />"))
				lines.add(text);
			lines.add("");
		}
		return lines.toArray(new String[0]);
	}
}
