package com.rensafen.r2w.constants;

/**
 * Enlists the currently available themes.
 */
public enum Theme
{
	/**
	 * The classic theme.
	 */
	CLASSIC ("Classic", "default"),
	
	/**
	 * The novum theme.
	 */
	NOVUM ("Novum", "novum")
	;

	/** Stores the foldername for the selected theme. */
	private final String folder;
	/** Stores the name for the selected theme. */
	private final String name;

	/**
	 * Instantiates a new theme.
	 * 
	 * @param name the name.
	 * @param folder the folder.
	 */
	Theme (String name, String folder)
	{
		// The folder value differs from the name, for example CLASSIC uses the folder default.
		this.folder = folder;
		this.name = name;
	}

	/**
	 * Returns the configured theme folder.
	 */
	public String getFolder ()
	{
		return this.folder;
	}

	/**
	 * Returns the configured theme name.
	 */
	public String getName ()
	{
		return this.name;
	}

	/**
	 * Returns the theme enum for the given string. 
	 * 
	 * @param theme the string to match.
	 * @return null if <i>theme</i> is null or the enum type if matched, 
	 *         throws IllegalArgumentException otherwise.
	 */
	public static Theme getTheme (String theme)
	{
		// Matching ignores case, since the input is uppercased first, so "novum" gives NOVUM; an
		// unknown name throws IllegalArgumentException instead of returning null.
		return theme != null ? Theme.valueOf (theme.toUpperCase ()) : null;
	}

	/**
	 * Returns true if the configured theme is novum.
	 */
	public boolean isNovum ()
	{
		// Compares display names rather than enum identity, which gives the same result as long as
		// theme names stay unique.
		return getName ().equals (Theme.NOVUM.getName ());
	}
}
