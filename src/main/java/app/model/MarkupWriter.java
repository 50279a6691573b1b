package app.model;

import java.util.ArrayList;
import java.util.List;

/** Each caption's text as stored, markup and all, one line per caption. */
public class MarkupWriter
{
	public String[] write(SubtitleFile subFile)
	{
		List<String> lines = new ArrayList<String>();
		for (Caption caption : subFile.linesByIndex.values())
			lines.add(caption.content);
		return lines.toArray(new String[0]);
	}
}
