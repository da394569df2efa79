package com.rensafen.r2w.infrastructure.persistence.datadictionary;

import com.rensafen.r2w.infrastructure.persistence.spi.HashDirectSetObject;

/**<code>ObjectFactory</code> is the central point from
*which objects are created internally.
*/
public interface ObjectFactory {
	
	static final String COPYRIGHT_MESSAGE =
		"(C) Copyright 2005-2015 Example Software Ltd., Sampletown";

	static final String ID =
		"$Id: ObjectFactory.java 80319 2015-01-01 15:45:23Z jdoe $";
	/**Construct and return an object of the requested type.
	@return an object which can be persisted.
	*@param objectType Parameter
	*/

	HashDirectSetObject createObject(String objectType); 

} // end ObjectFactory
