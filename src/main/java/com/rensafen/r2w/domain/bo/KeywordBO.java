/*
 * Holds a named keyword and its list of values. The audit serializer reads the name, the values
 * and the id.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.List;

@Serialize(methods = { "getName", "getValues", "getId" })
public class KeywordBO extends BaseDomain {
	
	private static final long serialVersionUID = 3962773982677195912L;
	protected String name;
	protected List<KeywordValueBO> values;
	
	public KeywordBO() {
	}

	
	
	// Sets only the id, so name and values stay null until their setters are called.
	public KeywordBO(int id){
		this.id = id;
	}



	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<KeywordValueBO> getValues() {
		return this.values;
	}

	public void setValues(List<KeywordValueBO> values) {
		this.values = values;
	}

}
