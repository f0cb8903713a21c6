/*
 * Holds the list of points of interest, with lookups by id and helpers over the checked flag of
 * each poi.
 */
package com.belbeno.mobile.lib;

import java.util.ArrayList;
import java.util.List;

public class Pois extends ArrayList<Poi>{
	
	private static final long serialVersionUID = 1L;

		public Pois(Pois pois) {
		   super(pois);
		}

		public Pois() {
		}

		/**
		 * Same scan as getPoi: the first poi with this id, or null.
		 */
		public Poi getCat(int poiId){
			for(int i=0; i < size() ; i++){
				if(this.get(i).getId() == poiId){
					return this.get(i);
				}
			}
			return null;
		}
		/**
		 * Returns the ids of checked pois as strings in list order, for example ["4", "9"].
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
		public  Poi getPoi(int poiId){
			for(int i=0; i < size() ; i++){
				if(this.get(i).getId() == poiId){
					return this.get(i);
				}
			}
			return null;
		}

		
}
