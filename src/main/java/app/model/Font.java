package app.model;

/** The font a caption is shown in, known by its name. */
public class Font
{
	public String name;
}
