/*
 * Looks a path up in a map, falling back to the wildcard keys of ever shorter parent paths.
 */
package com.rensafen.scheduler.infrastructure.servlet;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.util.Map;

public class PathMatcher {
	
	
	public static PathMatch getPathMatch( Logger log, String matchPath, Map map ) {

		String resultPath = matchPath;

		if ( !resultPath.startsWith( "/" ) ) {
			resultPath = "/" + resultPath;
		}

		while (
			(resultPath.length( ) > 1 )
		) {

			if ( log.isDebugEnabled( ) ) {
				log.debug( "Checking " + resultPath );
			}

			Object resultObject = map.get( resultPath );

			if ( resultObject != null ) {

				if ( log.isDebugEnabled( ) ) {
					log.debug( "Found " + resultPath + "=" + resultObject );
				}

				return new PathMatchImpl( matchPath, resultPath, resultObject );

			}

			// Fall back to the wildcard entry of the parent path
			int fromIndex = resultPath.length( ) - 2;

			// Starting two characters from the end skips a trailing "*" or "/", so each step moves
			// up exactly one level.
			int nextSlash = resultPath.substring( 0, fromIndex ).lastIndexOf( '/' );

			resultPath = resultPath.substring( 0, nextSlash + 1 ) + "*";

		}

		return null;
	}

}
