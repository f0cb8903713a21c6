package com.belbeno.mobile.lib;

import java.util.ArrayList;
import java.util.List;

 /**
  * Lookups scan in order and return the first match, or null if none matches.
  */
 public class Categorias extends ArrayList<Categoria>{
	private static final long serialVersionUID = 1L;
	public Categoria getCat(int categoriaId){
		for(int i=0; i < super.toArray().length ; i++){
			if(((Categoria) this.get(i)).getId() == categoriaId){
				return (Categoria) this.get(i);
			}
		}
		return null;
	}
	/**
	 * Exact, case-sensitive name match.
	 */
	public Categoria getCat(String categoria){
		for(int i=0; i < super.toArray().length ; i++){
			if(((Categoria) this.get(i)).getNome().equals(categoria) ){
				return (Categoria) this.get(i);
			}
		}
		return null;
	}
	/**
	 * Checked ids as strings, e.g. categories 3 and 7 checked gives ["3", "7"].
	 */
	public List<String> getChecked(){
		List<String> cats = new ArrayList<String>();
		for(int i=0; i < super.toArray().length ; i++){
			if(((Categoria) this.get(i)).isChecked() ){
				cats.add(Integer.toString(((Categoria) this.get(i)).getId()));
			}
		}
		return cats;
	}
	public int countChecked(){
		int j=0;
		for(int i=0; i < super.toArray().length ; i++){
			if(((Categoria) this.get(i)).isChecked()){
				j++;
			}
		}
		return j;
	}
	 
}
