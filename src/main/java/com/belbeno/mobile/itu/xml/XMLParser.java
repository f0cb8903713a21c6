package com.belbeno.mobile.itu.xml;

import android.content.Context;
import android.os.AsyncTask;

import com.belbeno.mobile.lib.Media;
import com.belbeno.mobile.lib.Poi;
import com.belbeno.mobile.lib.Util;

import java.io.FileInputStream;
import java.io.StringReader;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Fetches the service's XML lists, keeping each in app storage so the app can start offline. Run
 * as a task with a point, it saves that point's photos to the device.
 */
public class XMLParser extends AsyncTask<Poi, Void, Void> {
	private Context cont;

	public XMLParser(Context cont) {
		this.cont = cont;
	}

	/**
	 * The list at url, kept under fileName; when the download fails, the copy kept by the last one
	 * (null when there is none).
	 */
	public String getXmlFromUrl(String url, String fileName) {
		Util.readFileWs(url, fileName, cont);
		try {
			Scanner s = new Scanner(new FileInputStream(cont.getFileStreamPath(fileName)), "UTF-8");
			String xml = s.useDelimiter("\\A").hasNext() ? s.next() : "";
			s.close();
			return xml;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Text of the first child element named tag, "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0)
			return "";
		return n.item(0).getTextContent();
	}

	@Override
	protected Void doInBackground(Poi... pois) {
		for (Poi poi : pois) {
			for (Media foto : poi.getMedias().getFotos()) {
				foto.saveToDisk(cont);
			}
		}
		return null;
	}
}
