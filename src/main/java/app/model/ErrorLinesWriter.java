package app.model;

import java.util.ArrayList;
import java.util.List;

/** Each caption as "start - end: text", then the parse errors, if any. */
public class ErrorLinesWriter
{
	public String[] write(SubtitleFile subFile)
	{
		List<String> lines = new ArrayList<String>();
		for (Caption caption : subFile.linesByIndex.values())
			lines.add(SubtitleParser.time(caption.start, '.') + " - "
					+ SubtitleParser.time(caption.end, '.') + ": " + caption.content);
		if (subFile.errorCount > 0)
			lines.add(subFile.errorLog);
		return lines.toArray(new String[0]);
	}
}
