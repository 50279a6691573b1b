/*
 * Holds a parsed subtitle document: header strings, parse error bookkeeping, and fonts, styles and
 * captions in lookup tables. Captions sit in a TreeMap, so they are ordered by integer key. Each
 * to* method passes the whole object to a separate writer and returns that writer's output.
 */
package app.model;

import java.util.Hashtable;
import java.util.TreeMap;

public class SubtitleFile
{
	public String title = "";
	public String author = "";
	public String copyright = "";
	public String comment = "";
	public String source = "";
	public String encoding = "";
	
	public boolean strict = true;
	public int errorCount = 0;
	public String errorLog
	 = "List of non fatal errors produced during parsing:\n\n";
	 
	public boolean modified = false;
	
	public Hashtable<String, Font> fontsByName
	 = new Hashtable<String,Font>();
	 
	public Hashtable<String, Style> stylesByName
	 = new Hashtable<String,Style>();
	
	public TreeMap<Integer, Caption> linesByIndex
	 = new TreeMap<Integer,Caption>();
	
	protected SubtitleFile(){}
	
	// Collects each distinct entry referenced by the lines, keyed by its name
	protected void rebuildStyleIndex()
	{
		// The index is built in a fresh table and then assigned in one step, rather than edited in
		// place.
		Hashtable<String,Font> fontsByName
		 = new Hashtable<String,Font>();
		
		for(Caption line : linesByIndex.values())
		{
			// Captions without a font are skipped.
			if(line.font != null)
			{
				String name = line.font.name;
				
				// The first caption using a font name wins, so a later Font object with the same
				// name is not recorded.
				if(!fontsByName.containsKey(name))
				 fontsByName.put(name, line.font);
			}
		}
		
		this.fontsByName = fontsByName;
	}
	
	public String[] toLines()
	{
		return new PlainTextWriter().write(this);
	}
	
	public String[] toPlainText()
	{
		return new MarkupWriter().write(this);
	}
	
	public String[] toHtmlLines()
	{
		return new SubtitleParser().write(this);
	}

	public byte[] toBytes()
	{
		return new BinaryWriter().write(this);
	}

	public String[] toTimedLines()
	{
		return new ErrorLinesWriter().write(this);
	}
}
