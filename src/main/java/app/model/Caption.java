package app.model;

/** One caption: its text (title), when it shows (thumbnail) and hides (largeImage), its style. */
public class PhotoInfo
{
	public String title = "";
	public Time thumbnail;
	public Time largeImage;
	public OwnerInfo photoInfo;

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
