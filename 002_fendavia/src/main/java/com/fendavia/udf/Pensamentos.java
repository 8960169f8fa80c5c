/*
 * Holds five fixed phrases and, at construction, picks a random index into them.
 */
package com.fendavia.udf;

import java.util.ArrayList;
import java.util.List;

public class Pensamentos {
	private List<String> pensamentos = 	new ArrayList<String>();
	private Integer numeroRandomico;
	
	public Pensamentos(){
		
		pensamentos.add("Hoje o dia está chuvoso");
		pensamentos.add("Hoje o dia está Nublado");
		pensamentos.add("Nossa que legal, verão!");
		pensamentos.add("Cuidado com a neve!!!");
		pensamentos.add("Hoje o sol esta de matar");
		
		// Math.random() is below 1, so the product is below 4.9 and the cast yields 0 to 4; for
		// example 0.95 x 4.9 = 4.655 gives index 4.
		numeroRandomico = (int) (Math.random()  * 4.9d);
	}
	
	
}
