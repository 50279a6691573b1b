package app.model;

/** A subtitle file that cannot be read at all. */
public class ApiException extends Exception
{
	public ApiException(String message)
	{
		super(message);
	}
}
