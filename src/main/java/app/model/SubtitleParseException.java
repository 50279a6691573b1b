package app.model;

/** A subtitle file that cannot be read at all. */
public class SubtitleParseException extends Exception
{
	public SubtitleParseException(String message)
	{
		super(message);
	}
}
