package com.belbeno.mobile.lib;

import java.util.ArrayList;

public class Destinos extends ArrayList<Destino> {
	private static final long serialVersionUID = 1L;

	/**
	 * Matches on name; returns null if none matches.
	 */
	public Destino getDestino(String nome){
		for(int i=0; i < size() ; i++){
			if(this.get(i).getNome().equals(nome)  )
			{
				return this.get(i);
			}
		}
		return null;
	}
	
}
