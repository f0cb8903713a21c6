/*
 * Builds the app's model lists from XML feeds: categories, cities, points of interest and their
 * media. Each is fetched through XMLParser from a URL that util builds for project 5, with city 1
 * for pois and media. A caller needs getCategorias and getCidades first, because getPois looks up
 * each marker's category in the first and gives every poi the first city of the second. getPois
 * stores its result in the pois field and passes it to getMedias, which attaches each Media to the
 * poi whose id matches. Each feed is paired with a name carrying the device language code, such as
 * pois_pt.xml.
 */
package com.belbeno.mobile.itu.xml;

import android.content.Context;

import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Categoria;
import com.belbeno.mobile.lib.Categorias;
import com.belbeno.mobile.lib.Cidade;
import com.belbeno.mobile.lib.Cidades;
import com.belbeno.mobile.lib.Destino;
import com.belbeno.mobile.lib.Destinos;
import com.belbeno.mobile.lib.Media;
import com.belbeno.mobile.lib.Medias;
import com.belbeno.mobile.lib.Poi;
import com.belbeno.mobile.lib.Pois;
import com.belbeno.mobile.lib.Util;
import com.google.android.gms.maps.model.LatLng;

import java.net.ConnectException;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLAdapter {
	
	
	/**
	 * Fixed project and city ids sent in the feed URLs; getPois and getMedias both use CIDADE 1,
	 * so the media feed belongs to the same city as the pois it is attached to.
	 */
	private static int PROJETO = 5;
	private static int CIDADE = 1;
	/**
	 * Timing state for tempo: each call sets duration to the milliseconds since the previous call,
	 * then restarts startTime.
	 */
	long startTime, endTime, duration;
	/**
	 * Set by getPois and read by getMedias; each getPois call replaces it with a new list.
	 */
	Pois pois;
	
	
	Util util = new Util(MyApplication.server);

	public Pois getPois(Context cont, Categorias categorias, Cidades cidades){
		 pois = new Pois();
		 XMLParser parser = new XMLParser(cont);
		 String xml = parser.getXmlFromUrl(util.getPoisUrl(PROJETO, CIDADE), "pois_" + Locale.getDefault().getLanguage() +".xml"); 
	
	    	// Each <marker> element becomes one Poi; a field that fails Integer or Double parsing
	    	// throws out of getPois, and no pois are returned.
	    	NodeList nl = parser.getDomElement(xml).getElementsByTagName("marker");
	    	for (int i = 0; i < nl.getLength(); i++) {
	    		
	    		
	    		Element e = (Element) nl.item(i);
	    		Poi poi = new  Poi(Integer.parseInt(parser.getValue(e, "ID")),
	    		parser.getValue(e, "Name"),
	    		new LatLng(Double.parseDouble(parser.getValue(e, "lat")), Double.parseDouble(parser.getValue(e, "lng"))),
	    		Integer.parseInt(parser.getValue(e, "alt")),
	    		categorias.getCat(Integer.parseInt(parser.getValue(e, "Categoria"))),
	    		parser.getValue(e, "descricao"),
	    		cidades.get(0),
	    		"",
	    		parser.getValue(e, "url_oficial"),
	    		1,
	    		parser.getValue(e, "telefone"));
	    		// Starts each poi with an empty media list, so getMedias can add to it without a
	    		// null check.
	    		poi.setMedias(new Medias());

	    		pois.add(poi);

	    	}
	    	// Any failure in the media feed is caught here, so getPois still returns the pois,
	    	// with whatever medias were attached before the failure.
	    	try {
		    	getMedias(pois, cont);
			} catch(Exception e){
				e.printStackTrace();
			}
	    	return pois;
	}
    
    public void getMedias(Pois pois, Context cont){
    	XMLParser parser = new XMLParser(cont);
   	 	String xml = parser.getXmlFromUrl(util.getMediaUrl(PROJETO, CIDADE), "medias_" + Locale.getDefault().getLanguage() +".xml"); 
   	 	NodeList nl = parser.getDomElement(xml).getElementsByTagName("Media");
   	 
    	for (int i = 0; i < nl.getLength(); i++) {
    		Element e = (Element) nl.item(i);
	    		Media media = new Media(Integer.parseInt(parser.getValue(e, "Id")),
	    				parser.getValue(e, "Link"),
	    			    Integer.parseInt(parser.getValue(e, "Tipo")),
	    				parser.getValue(e, "s3_url"),
	    				parser.getValue(e, "Direitos"),
	    				cont
	    				);
	    		// getPoi returns null for a PoiId that is not in pois, so getMedias() then throws
	    		// NullPointerException and ends the loop; getPois catches it.
	    		pois.getPoi(Integer.parseInt(parser.getValue(e, "PoiId"))).getMedias().add(media);
    	}
   }
   
    //Retorna as cidades encontradas
    public Cidades getCidades(Context cont) {
    	Cidades cidades = new Cidades();
    	XMLParser parser = new XMLParser(cont);
    	String xml = parser.getXmlFromUrl(util.getCidadeUrl(PROJETO), "cidades_" + Locale.getDefault().getLanguage() +".xml"); 

        String CID_ID = "Cidades";
       			
        // Reads the <Cidades> elements; internacional and Zoom are parsed as ints and handed to
        // Cidade.
        NodeList nl = parser.getDomElement(xml).getElementsByTagName(CID_ID);
        // looping, ate a nota list it terminar
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            Cidade cidade = new Cidade(Integer.parseInt(parser.getValue(e, "Id")),
            		parser.getValue(e, "Nome"),
            		parser.getValue(e, "Descricao"),
            		new LatLng(Double.parseDouble(parser.getValue(e, "Latitude")),Double.parseDouble(parser.getValue(e, "Longitude"))),
            		parser.getValue(e, "URL"),
            		Integer.parseInt(parser.getValue(e, "internacional")),
            		Integer.parseInt(parser.getValue(e, "Zoom")));
            		
                        
            cidades.add(cidade);
        }
        return cidades;
    }
   
    
    private void tempo(String lugar) {
    	endTime = System.nanoTime();
        // Nanoseconds divided by 1e6 give milliseconds; for example, 2,500,000 ns becomes 2.5 and
        // the long cast truncates it to 2.
        duration = (long) ((endTime - startTime) / 1e6);
    	startTime = System.nanoTime();
    }
    
    
    public Categorias getCategorias(Context cont) throws ConnectException {
    	Categorias categorias = new Categorias();
    	 XMLParser parser = new XMLParser(cont);
        
      
    	String xml = parser.getXmlFromUrl(util.getCategoriaMobile(PROJETO), "categorias_" + Locale.getDefault().getLanguage() +".xml"); // getting XML from URL

        String CAT_ID = "Categoria";
        
        NodeList nl = parser.getDomElement(xml).getElementsByTagName(CAT_ID);
        // looping, ate a nota list it terminar
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            

            // Called with the name cat_<Id>.png before the Categoria is built; the Context
            // constructor of Categoria then opens that same file name from the app's file storage
            // for its icon.
            util.readFileWs(parser.getValue(e,"s3_url"),"cat_" +parser.getValue(e,"Id")+".png", cont);
            
            Categoria categoria = new Categoria(Integer.parseInt(parser.getValue(e,"Id")),
            		parser.getValue(e,"Nome"),
            		parser.getValue(e,"s3_url"), cont);
            categorias.add(categoria);
        }
        return categorias;
    }
    
    public Destinos getDestinos(Context cont){
    	Destinos destinos = new Destinos();
    
    	 XMLParser parser = new XMLParser(cont);
        
         String xml = parser.getXmlFromUrl("", ""); // getting XML from URL

         String KEY_POINTS_ID = "marker";
       
         NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_POINTS_ID);
         // looping, ate a nota list it terminar
         for (int i = 0; i < nl.getLength(); i++) {
             Element e = (Element) nl.item(i);
             // Only the Name of each <marker> is kept, as one Destino.
             Destino destino = new Destino(parser.getValue(e, "Name"));
   	    	 destinos.add(destino);
         }
        return destinos;
    }
     /**
      * Static, so it needs no adapter instance or loaded feeds: it hands the poi to the execute
      * method of a new XMLParser.
      */
     public static void getMediaPoi(Context cont, Poi poi){
    	 new XMLParser(cont).execute(poi);
     }
} //fim do class!
