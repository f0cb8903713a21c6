/*
 * A plain value holder for one point. The constructor fixes its data, while distance and medias
 * are set later through setters and drive sorting and media access.
 */
package com.belbeno.mobile.lib;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Point of interest. Lists of points sort by distance, nearest first.
 */
public class Poi implements Comparable<Poi> {
	private int id;
	private String name;
	private LatLng position;
	private int alt;
	private Categoria categoria;
	private String descricao;
	private Cidade cidade;
	private String endereco;
	private String url;
	private int fotos;
	private String telefone;
	/**
	 * Stays 0 until setDistance is called, so points that have not been measured compare equal.
	 */
	private double distance;
	/**
	 * Null until setMedias is called, and getMedias returns that null.
	 */
	private Medias medias;
	private boolean checked = true;

	public Poi(int id, String name, LatLng position, int alt, Categoria categoria, String descricao, Cidade cidade,
			String endereco, String url, int fotos, String telefone) {
		this.id = id;
		this.name = name;
		this.position = position;
		this.alt = alt;
		this.categoria = categoria;
		this.descricao = descricao;
		this.cidade = cidade;
		this.endereco = endereco;
		this.url = url;
		this.fotos = fotos;
		this.telefone = telefone;
	}

	/**
	 * The map marker at the point, titled with its name, with its category's icon.
	 */
	public MarkerOptions getMarker() {
		// Builds new options on every call. categoria must be non-null for its icon.
		return new MarkerOptions().position(position).title(name).icon(categoria.getIcon());
	}

	@Override
	public int compareTo(Poi outro) {
		// Sorts by distance, ascending. For example, 120.0 against 350.5 gives a negative result,
		// so the 120 m point comes first. Double.compare puts NaN last.
		return Double.compare(distance, outro.distance);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Categoria getCategoria() {
		return categoria;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getUrl() {
		return url;
	}

	public String getTelefone() {
		return telefone;
	}

	public int getFotos() {
		return fotos;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public Medias getMedias() {
		return medias;
	}

	public void setMedias(Medias medias) {
		this.medias = medias;
	}

	public boolean isChecked() {
		return checked;
	}
}
