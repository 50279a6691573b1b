package app.model;

import java.util.ArrayList;
import java.util.List;

/** Each caption's text without markup, one line per caption. */
public class PlainTextWriter
{
	public String[] write(SubtitleFile subFile)
	{
		List<String> lines = new ArrayList<String>();
		for (Caption caption : subFile.linesByIndex.values())
			lines.add(caption.content.replaceAll("<br />", " ").replaceAll("<[^>]*>", ""));
		return lines.toArray(new String[0]);
	}
}
