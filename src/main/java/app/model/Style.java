package app.model;

/** A named style entry of a subtitle file; the .srt format defines none. */
public class Style
{
}
