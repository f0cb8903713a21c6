/*
 * Stand-in for the city guide's web service (MyApplication.server), which cannot be had here: a
 * loopback HTTP server that answers the four lists Util builds URLs for (cidades, categorias, pois,
 * medias) as the XML XMLAdapter reads, from its own data file dados.xml, selected by the request's
 * projeto, cidade and idioma; it also serves the files the lists point at (arquivos/).
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServidorWs implements HttpHandler {
	private static final String BASE = "/WS/";
	private static final Map<String, String> LISTAS = new HashMap<String, String>();
	static {
		LISTAS.put("cidades", "Cidades");
		LISTAS.put("categorias", "Categoria");
		LISTAS.put("pois", "marker");
		LISTAS.put("medias", "Media");
	}
	private final HttpServer server;
	private final Document dados;

	/** Starts on a free loopback port. */
	public ServidorWs() throws Exception {
		dados = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(ServidorWs.class.getResourceAsStream("dados.xml"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(BASE, this);
		server.start();
	}

	/** The address to give MyApplication.setServer. */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/WS";
	}

	public void para() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange troca) throws IOException {
		String nome = troca.getRequestURI().getPath().substring(BASE.length());
		byte[] corpo = null;
		String tipo = "text/xml; charset=UTF-8";
		try {
			if (LISTAS.containsKey(nome)) {
				corpo = lista(LISTAS.get(nome), parametros(troca.getRequestURI().getQuery()),
						"http://" + troca.getRequestHeaders().getFirst("Host") + BASE);
			} else if (nome.startsWith("arquivos/") && !nome.contains("..")) {
				corpo = arquivo(nome);
				tipo = "application/octet-stream";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (corpo == null) {
			troca.sendResponseHeaders(404, -1);
		} else {
			troca.getResponseHeaders().set("Content-Type", tipo);
			troca.sendResponseHeaders(200, corpo.length);
			OutputStream out = troca.getResponseBody();
			out.write(corpo);
			out.close();
		}
		troca.close();
	}

	private static Map<String, String> parametros(String query) {
		Map<String, String> p = new HashMap<String, String>();
		if (query != null) {
			for (String par : query.split("&")) {
				String[] kv = par.split("=", 2);
				p.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
		return p;
	}

	/**
	 * The elements named tag of the project, of the city where they name one, in the language
	 * where they or their children name one; file names become addresses on this server.
	 */
	private byte[] lista(String tag, Map<String, String> p, String base) throws Exception {
		Document saida = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element raiz = saida.createElement("lista");
		saida.appendChild(raiz);
		NodeList projetos = dados.getElementsByTagName("projeto");
		for (int i = 0; i < projetos.getLength(); i++) {
			Element projeto = (Element) projetos.item(i);
			if (!projeto.getAttribute("id").equals(p.get("projeto")))
				continue;
			NodeList itens = projeto.getChildNodes();
			for (int j = 0; j < itens.getLength(); j++) {
				if (!tag.equals(itens.item(j).getNodeName()))
					continue;
				Element item = (Element) itens.item(j);
				if (item.hasAttribute("cidade") && p.containsKey("cidade") && !item.getAttribute("cidade").equals(p.get("cidade")))
					continue;
				if (!doIdioma(item, p.get("idioma")))
					continue;
				Element copia = (Element) saida.importNode(item, true);
				copia.removeAttribute("cidade");
				copia.removeAttribute("idioma");
				NodeList filhos = copia.getChildNodes();
				for (int k = filhos.getLength() - 1; k >= 0; k--) {
					Node filho = filhos.item(k);
					if (filho instanceof Element) {
						Element campo = (Element) filho;
						if (!doIdioma(campo, p.get("idioma")))
							copia.removeChild(campo);
						else if (campo.hasAttribute("arquivo"))
							campo.setTextContent(base + "arquivos/" + campo.getAttribute("arquivo"));
						campo.removeAttribute("idioma");
						campo.removeAttribute("arquivo");
					}
				}
				raiz.appendChild(copia);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(saida), new StreamResult(out));
		return out.toByteArray();
	}

	private static boolean doIdioma(Element e, String idioma) {
		return !e.hasAttribute("idioma") || e.getAttribute("idioma").equals(idioma);
	}

	private static byte[] arquivo(String nome) throws IOException {
		InputStream in = ServidorWs.class.getResourceAsStream(nome);
		if (in == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int lidos;
		while ((lidos = in.read(buffer)) > 0)
			out.write(buffer, 0, lidos);
		in.close();
		return out.toByteArray();
	}
}
