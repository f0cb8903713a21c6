/*
 * Keeps the category list, with linear lookups by id or by name and helpers over the checked
 * flags; each lookup returns the first match, or null.
 */
package com.belbeno.mobile.lib;

import java.util.ArrayList;
import java.util.List;

 public class Categorias extends ArrayList<Categoria>{
	private static final long serialVersionUID = 1L;
	public Categoria getCat(int categoriaId){
		for(int i=0; i < size() ; i++){
			if(this.get(i).getId() == categoriaId){
				return this.get(i);
			}
		}
		return null;
	}
	public Categoria getCat(String categoria){
		for(int i=0; i < size() ; i++){
			if(this.get(i).getNome().equals(categoria) ){
				return this.get(i);
			}
		}
		return null;
	}
	/**
	 * Returns ids as strings in list order, so checked ids 3 and 7 give ["3", "7"]; the list is
	 * empty when no category is checked.
	 */
	public List<String> getChecked(){
		List<String> cats = new ArrayList<String>();
		for(int i=0; i < size() ; i++){
			if(this.get(i).isChecked() ){
				cats.add(Integer.toString(this.get(i).getId()));
			}
		}
		return cats;
	}
	public int countChecked(){
		int j=0;
		for(int i=0; i < size() ; i++){
			if(this.get(i).isChecked()){
				j++;
			}
		}
		return j;
	}
	 
}
