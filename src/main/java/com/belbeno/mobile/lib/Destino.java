/*
 * Holds one name, given at construction and never changed afterwards.
 */
package com.belbeno.mobile.lib;

public class Destino {
	private String nome;

	public Destino(String nome) {
		this.nome = nome;
	}

	public String getNome() {
		return nome;
	}
}
