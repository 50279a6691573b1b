/*
 * Contract for a subtitle format: read a named stream into a SubtitleFile, and write one back out.
 */
package app.model;

import java.io.IOException;
import java.io.InputStream;

public interface SubtitleFormat
{
    public Object write(SubtitleFile subFile);
    public SubtitleFile parse(String mediaName, InputStream inputStream)  throws SubtitleParseException, IOException;
}
