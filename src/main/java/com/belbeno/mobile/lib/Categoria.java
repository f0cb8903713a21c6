/*
 * Holds one map category: id, name, icon source, an optional parent id and a checked flag that
 * every constructor sets to true. Each constructor also loads the icon as a map BitmapDescriptor.
 * The two constructors without a Context download it from icon_path as a URL. The two with a
 * Context read cat_<id>.png from the app's file storage instead and store icon_path without
 * reading it. A failed load is printed and leaves icon null, so callers of getIcon must allow for
 * null.
 */
package com.belbeno.mobile.lib;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Categoria {
	private int id;
	private String nome;
	private String icon_path; //path of the icon of the category
 	private BitmapDescriptor icon;
	/**
	 * Stays 0 unless a constructor or setIdPai supplies a parent id.
	 */
	private int idPai;
	private boolean checked;

	public Categoria (int id, String nome, String icon_path){
		this.id = id;
		this.nome = nome;
		this.icon_path = icon_path;
		this.checked = true;
		try{	
		// The network read happens inside the constructor, so building this object blocks until
		// the image arrives or the read fails.
		InputStream in = new URL(icon_path).openConnection().getInputStream();
		this.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeStream(in)));
		in.close();
		}catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public Categoria (int id, String nome, String icon_path, int idPai){
		this.id = id;
		this.nome = nome;
		this.icon_path = icon_path;
		this.checked = true;
		this.idPai = idPai;
		try{	
		InputStream in = new URL(icon_path).openConnection().getInputStream();
		this.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeStream(in)));
		in.close();
		}catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public Categoria (int id, String nome, String icon_path, int idPai, Context cont){
		this.id = id;
		this.nome = nome;
		this.icon_path = icon_path;
		this.checked = true;
		this.idPai = idPai;
		try{
			// The file name depends only on id, so id 7 reads cat_7.png; a missing file throws
			// FileNotFoundException, which is an IOException, and icon stays null.
			InputStream in = new  FileInputStream(cont.getFileStreamPath("cat_" + id + ".png"));
			this.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeStream(in)));
			in.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	public Categoria (int id, String nome, String icon_path, Context cont){
		this.id = id;
		this.nome = nome;
		this.icon_path = icon_path;
		this.checked = true;
		try{
			InputStream in = new  FileInputStream(cont.getFileStreamPath("cat_" + id + ".png"));
			this.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeStream(in)));
			in.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getIcon_path() {
		return icon_path;
	}

	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	/**
	 * Flips the flag, for example from the initial true to false; Categorias.getChecked and
	 * countChecked read it.
	 */
	public void toggleChecked() {
		this.checked = !this.checked;
	}
	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}
	public int getIdPai() {
		return idPai;
	}
	public void setIdPai(int idPai) {
		this.idPai = idPai;
	}
	
}
