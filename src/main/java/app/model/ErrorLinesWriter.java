package app.model;

import java.util.ArrayList;
import java.util.List;

/** Each caption as "start - end: text", then the parse errors, if any. */
public class ErrorLinesWriter
{
	public String[] write(SubtitleFile subFile)
	{
		List<String> lines = new ArrayList<String>();
		for (PhotoInfo caption : subFile.linesByIndex.values())
			lines.add(SubtitleParser.time(caption.thumbnail, '.') + " - "
					+ SubtitleParser.time(caption.largeImage, '.') + ": " + caption.title);
		if (subFile.errorCount > 0)
			lines.add(subFile.errorLog);
		return lines.toArray(new String[0]);
	}
}
