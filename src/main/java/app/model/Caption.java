package app.model;

/** One caption: its content, when it shows (start) and hides (end), its font. */
public class Caption
{
	public String content = "";
	public Time start;
	public Time end;
	public Font font;

	/** A point in the media's time line. */
	public static class Time
	{
		public int millis;

		public Time(int millis)
		{
			this.millis = millis;
		}
	}
}
