package app.model;

/** A caption style, known by its name. */
public class OwnerInfo
{
	public String name;
}
