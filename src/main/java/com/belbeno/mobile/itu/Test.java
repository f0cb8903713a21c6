package com.belbeno.mobile.itu;

import java.util.Observable;

public class Test extends Observable {

	private int poiId = 0;

	/* Retorna o valor  */
	public int getValue() {
		return poiId;
	}

	/* Seta um valor, gera um observable e notifica qq um que esta é oservando */
	public void setValue(int value) 
	{
		poiId=value;
		// Without setChanged, notifyObservers would notify nobody.
		setChanged();
		notifyObservers();
	}
}
