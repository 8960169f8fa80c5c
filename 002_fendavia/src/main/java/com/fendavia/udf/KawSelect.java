package com.fendavia.udf;

/**
 * Classe geradora de Select
 * 
 */
public class KawSelect {

	public KawSelect() {
		String Select = "Select * from ? ";
	}

}
