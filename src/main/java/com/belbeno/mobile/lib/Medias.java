/*
 * Holds the media of a poi and picks them out by tipo: the first video, the first audio, or every
 * photo.
 */
package com.belbeno.mobile.lib;

import java.util.ArrayList;

public class Medias  extends ArrayList<Media>{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Copy constructor: a new list that holds the same Media objects.
	 */
	public Medias(Medias media) {
		super(media);
	}

	public Medias() {
	}
	
	// tipo 4 = video
	public Media getVideo(){
		for(int i=0; i < size() ; i++){
			if(this.get(i).getTipo() == Media.VIDEO){
				return this.get(i);
			}
		}
		return null;
	}
	// tipo 5 = audio
	public Media getAudio(){
		for(int i=0; i < size() ; i++){
			if(this.get(i).getTipo() == Media.AUDIO){
				return this.get(i);
			}
		}
		return null;
	}
	// tipo 1 = foto
	public ArrayList<Media> getFotos(){
		// Builds a new list on each call, empty when there are no photos, so changing it leaves
		// this list untouched.
		ArrayList<Media> a= new ArrayList<Media>();
		for(int i=0; i < size() ; i++){
			if(this.get(i).getTipo() == Media.FOTO){
				a.add(this.get(i));
			}
		}
		return a;
	}

}
