/*
 * Describes one media item of a poi and caches its file in the app's file storage. The file name
 * joins the id, the device language and an extension chosen by tipo, so the same item is saved
 * once per language. saveToDisk downloads s3_url to that name when no file is there yet, and
 * getSavedUrl then prefers the local file URI over the remote URL. existeArquivo records whether
 * the file existed at construction, and saveToDisk does not update it.
 */
package com.belbeno.mobile.lib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class Media {
	/**
	 * Tipo codes checked by getfileName and by the lookups in Medias.
	 */
	public static int FOTO = 1; 
	public static int VIDEO = 4;
	public static int AUDIO = 5;
	private int id;
	private String linkDireitos;
	private int tipo;
	private String s3_url;
	private String direitos="";
	private boolean existeArquivo = false;
	
	public Media(int id, String linkDireitos, int tipo, String s3_url, String direitos, Context cont){
		this.id=id;
		this.linkDireitos=linkDireitos;
		this.tipo=tipo;
		this.s3_url=s3_url;
		this.direitos=direitos;
		existeArquivo=isSavedOnDisk(cont);
	}
	
	public boolean isSavedOnDisk(Context cont) {
		return this.getFilePath(cont).exists();
	}
	
	/**
	 * Returns a file: URI for a saved copy and s3_url otherwise, so callers get an address either
	 * way.
	 */
	public String getSavedUrl (Context cont) {
		if (isSavedOnDisk(cont)) {
			Uri uri = Uri.fromFile(this.getFilePath(cont));
			return uri.toString();
		} else {
			return this.getS3_url();
		}
	}
	
	/**
	 * For example, id 12 with language pt gives 12_pt.png for FOTO and 12_pt.mp4 for VIDEO.
	 */
	protected String getfileName() {
    	String fn =  "";
    	if (this.tipo == FOTO) 
    		fn = this.id + "_" + Locale.getDefault().getLanguage() + ".png";
    	else if (this.tipo == VIDEO)
    		fn = this.id + "_" + Locale.getDefault().getLanguage() + ".mp4";
    	else if (this.tipo == AUDIO)
    		fn = this.id + "_" + Locale.getDefault().getLanguage() + ".mp3";
    	return fn;
	}
	
	/**
	 * Resolves the name inside the app's private files directory, the same place where
	 * openFileOutput writes in saveToDisk.
	 */
	protected File getFilePath(Context cont) {
		return cont.getFileStreamPath(getfileName());
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLinkDireitos() {
		return linkDireitos;
	}
	public void setLinkDireitos(String linkDireitos) {
		this.linkDireitos = linkDireitos;
	}
	public int getTipo() {
		return tipo;
	}
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
	protected String getS3_url() {
		return s3_url;
	}
	public void setS3_url(String s3_url) {
		this.s3_url = s3_url;
	}
	public String getDireitos() {
		return direitos;
	}
	public void setDireitos(String direitos) {
		this.direitos = direitos;
	}

	public boolean isExisteArquivo() {
		return existeArquivo;
	}

	public void setExisteArquivo(boolean existeArquivo) {
		this.existeArquivo = existeArquivo;
	}

	public void saveToDisk(Context cont) {
		
		// Skips the download when the file is already there, so repeat calls cost only an
		// existence check.
		if(!getFilePath(cont).exists()) {
			try {
				URL url = new URL(this.s3_url);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.connect();
				// An error status saves nothing, so a later call tries again.
				if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new IOException("HTTP " + urlConnection.getResponseCode());
				FileOutputStream fileOutput = cont.openFileOutput(this.getfileName(), Context.MODE_PRIVATE);
				InputStream inputStream = urlConnection.getInputStream();
	
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
	
				try {
					while ((bufferLength = inputStream.read(buffer)) > 0) {
						fileOutput.write(buffer, 0, bufferLength);
					}
				} finally {
					// Runs after a successful copy and after a failed one, so the streams and the
					// connection are released before the catch below deletes a partial file.
					fileOutput.close();
					inputStream.close();
					urlConnection.disconnect();
				}
			} catch (MalformedURLException e) {
				Log.i("teste", "catch 1:" + e);
				e.printStackTrace();
			} catch (IOException e) {
				Log.i("teste", "catch 2:" + e);
				e.printStackTrace();
				// A partial file would pass for a saved one.
				cont.deleteFile(this.getfileName());
			} catch (Exception e) {
				Log.i("teste", "catch 3:" + e);
				e.printStackTrace();
			}
		}
	}
	
}
