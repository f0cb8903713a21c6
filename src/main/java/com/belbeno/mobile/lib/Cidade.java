/*
 * Holds one city as read from the cities feed: id, name, description, map position, image URL,
 * zoom level and an international flag.
 */
package com.belbeno.mobile.lib;

import com.google.android.gms.maps.model.LatLng;

public class Cidade {
	private String nome;
	private String descricao;
	private int id;
	private LatLng LatLong;
	private String urlImagem;
	private boolean internacional;
	private int zoom;
	
	public Cidade( int id, String nome, String descricao, LatLng LatLong, String urlImagem, int internacional, int zoom){
		
		this.nome = nome;
		this.descricao = descricao;
		this.id = id;
		this.urlImagem = urlImagem;
		this.zoom=zoom;
		this.LatLong=LatLong;
		// The int from the feed becomes a boolean: 0 gives false and any other value gives true,
		// so 1 and 2 both give true.
		if(internacional==0){
			this.internacional=false;
		}else{
		this.internacional=true;
		}
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUrlImagem() {
		return urlImagem;
	}
	public void setUrlImagem(String urlImagem) {
		this.urlImagem = urlImagem;
	}
	public boolean isInternacional() {
		return internacional;
	}
	public void setInternacional(boolean internacional) {
		this.internacional = internacional;
	}
	/**
	 * Zoom is returned exactly as it was given, with no range check.
	 */
	public int getZoom() {
		return zoom;
	}
	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
	public LatLng getPosition() {
		return LatLong;
	}
	public void setPosition(LatLng position) {
		this.LatLong = position;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}	
}
