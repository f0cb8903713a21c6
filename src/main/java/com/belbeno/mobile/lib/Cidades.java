/*
 * Lists cities; getCid scans them in order and returns the first with the given id, or null.
 */
package com.belbeno.mobile.lib;

import java.util.ArrayList;

public class Cidades extends ArrayList<Cidade>{
	
	private static final long serialVersionUID = 1L;
	public Cidade getCid(int cidadeId){
		for(int i=0; i < size() ; i++){
			if(this.get(i).getId() == cidadeId){
				return this.get(i);
			}
		}
		return null;
	}
}
