package app.model;

import java.nio.charset.StandardCharsets;

/** The file as .srt bytes in UTF-8. */
public class BinaryWriter
{
	public byte[] write(SubtitleFile subFile)
	{
		return (String.join("\n", new SubtitleParser().write(subFile)) + "\n").getBytes(StandardCharsets.UTF_8);
	}
}
