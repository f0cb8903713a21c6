package com.belbeno.mobile.lib;

import java.util.ArrayList;

public class Destinos extends ArrayList<Destino> {
	private static final long serialVersionUID = 1L;

	/**
	 * Matches on name despite the parameter name; returns null if none matches.
	 */
	public Destino getDestino(String destinoId){
		for(int i=0; i < super.toArray().length ; i++){
			if(((Destino) this.get(i)).getNome().equals(destinoId)  )
			{
				return (Destino) this.get(i);
			}
		}
		return null;
	}
	
}
