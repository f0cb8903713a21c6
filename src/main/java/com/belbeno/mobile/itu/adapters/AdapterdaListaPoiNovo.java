/*
 * Shows a list of points of interest, one row each with name, category, distance, an
 * asynchronously loaded category icon and icons telling whether the point has photos, audio or
 * video. The adapter keeps two lists: originalPois, the full set given at construction, and pois,
 * the set currently shown, which getCount, getItem and getItemId all read. The filter takes a
 * string "categoryIds/name", keeps points whose category id is listed, then optionally those whose
 * name contains the text. publishResults swaps pois, refreshes the list and pushes the filtered
 * list and a selected point id to the application object.
 */
package com.belbeno.mobile.itu.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbeno.mobile.itu.R;
import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.itu.xml.XMLAdapter;
import com.belbeno.mobile.lib.Poi;
import com.belbeno.mobile.lib.Pois;
import com.belbeno.mobile.lib.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AdapterdaListaPoiNovo extends ArrayAdapter<Poi> implements Filterable{

	private final Context context;
	/**
	 * Static, so every adapter instance shares it and getId returns the value passed by the most
	 * recently constructed one.
	 */
	private static int id;
	public int itemPos=0;
	
	ImageButton buttomMapa;
	ImageButton buttomImage;
	ImageButton buttomVideo;
	
	Util util;
	
	/**
	 * Source the filter always starts from; pois is what the list shows and is replaced by
	 * publishResults.
	 */
	protected Pois originalPois;
	protected Pois pois;
	
	protected LayoutInflater inflater;

	/**
	 * The singleton must already be initialised, which MyApplication.initImageLoader does in
	 * onCreate, before any row calls displayImage.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	private Filter mFilter;
	/**
	 * Held around list replacements in performFiltering, which the Filter runs off the UI thread.
	 */
	private final Object lock = new Object();
	
	/**
	 * One listener per adapter, but the set of already faded URIs it consults is static and
	 * shared.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	@SuppressWarnings("unused")
	boolean expand = false;

	public AdapterdaListaPoiNovo(Context context, Pois itens, int id) {
		// ArrayAdapter's own storage stays empty; getCount, getItem and getItemId are overridden
		// to read pois instead.
		super(context, id);
		this.context = context;
    	this.originalPois = itens;
    	this.pois = itens;
    	setId(id);
    	
    	util = new Util(MyApplication.getServer());
    	
    	// Shows stub, empty and error drawables while loading, for a missing URI and on failure;
    	// caches to disk only; RGB_565 uses 2 bytes per pixel instead of 4.
    	options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.ic_stub)
        .showImageForEmptyUri(R.drawable.ic_empty)
        .showImageOnFail(R.drawable.ic_error)
        .cacheInMemory(false)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
	}

	@Override
	public int getCount() {
		return pois.size();
	}

	@Override
	public Poi getItem(int position) {
		return pois.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row id is the point's own id, which publishResults uses to preselect the first visible
		// point.
		return pois.get(position).getId();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		Poi i = pois.get(position);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;

		// Se o POI tem fotos, carregar as mídias dele
		if (i.getFotos() > 0) {
			// Fills the point's media before getMedias is read below; runs on every getView for
			// points with photos, not once per point.
			XMLAdapter.getMediaPoi(context,i);
		}
		
		// Inflamos o layout e definimos o tag da convertView
		if (convertView == null) {
			// Inflated without a parent, so the root's XML layout parameters are not applied.
			convertView = inflater.inflate(R.layout.linha_lista_poi, null);
			holder = new ViewHolder();
			holder.imageViewCategoria = (ImageView) convertView.findViewById(R.id.imagepoi);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs for recycled rows too, so a reused view gets the icon of its new point.
		imageLoader.displayImage(i.getCategoria().getIcon_path(), holder.imageViewCategoria, options, animateFirstListener);

		// Looked up on every call because the holder caches only the category image.
		TextView textViewNome = (TextView) convertView.findViewById(R.id.textViewNomePonto);
        TextView textViewCategoria = (TextView) convertView.findViewById(R.id.textViewCategoriaPonto);
		TextView textViewDistancia = (TextView) convertView.findViewById(R.id.textViewDistanciaPonto);
		
        ImageView imageConteudoFoto = (ImageView) convertView.findViewById(R.id.imageViewFoto);
    	ImageView imageConteudoAudio = (ImageView) convertView.findViewById(R.id.imageViewAudio);
    	ImageView imageConteudoVideo = (ImageView) convertView.findViewById(R.id.imageViewVideo);        
        
        // Names over 38 characters shrink all three texts to 12 sp so long rows fit; a
        // 40-character name gets 12, a 38-character one stays at 14.
        if (i.getName().length() > 38)
        {
        	textViewNome.setTextSize(12);
        	textViewCategoria.setTextSize(12);
        	textViewDistancia.setTextSize(12);
        }
        else
        {
        	textViewNome.setTextSize(14);
        	textViewCategoria.setTextSize(14);
        	textViewDistancia.setTextSize(14);
        }
          
        textViewNome.setText(i.getName());
        textViewCategoria.setText(i.getCategoria().getNome());
		// Label followed by Util's formatted distance, with the km and metres unit strings taken
		// from resources.
		textViewDistancia.setText(context.getString(R.string.distance)+util.distanceString(i.getDistance(),context.getString(R.string.km),context.getString(R.string.metros)));
		
		// Setamos a visibilidade dos ícones para INVISIBLE
		imageConteudoFoto.setVisibility(View.INVISIBLE);
    	imageConteudoAudio.setVisibility(View.INVISIBLE);
    	imageConteudoVideo.setVisibility(View.INVISIBLE);

		// De acordo com a mídia, mudamos a visibilidade do ícone
        if (i.getMedias().getFotos().size() > 0)
        	imageConteudoFoto.setVisibility(View.VISIBLE);
        
        if (i.getMedias().getAudio() != null)
        	imageConteudoAudio.setVisibility(View.VISIBLE);
        
        if (i.getMedias().getVideo() != null)
        	imageConteudoVideo.setVisibility(View.VISIBLE);
		
		return convertView;

	}
	
	@Override
	public Filter getFilter() {
		// Created lazily on first request and reused afterwards.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		
		return mFilter;
	}

	public static int getId() {
		return id;
	}

	public static void setId(int id) {
		AdapterdaListaPoiNovo.id = id;
	}

	@Override
	public void notifyDataSetChanged() {
		 super.notifyDataSetChanged();
	}//notifyDataSetChanged

	/**
	 * Filters originalPois by category ids, then optionally by name.
	 */
	private class ArrayFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence categorias) {

			// Recebe o filtro no formato "categorias/nome", com as categorias
			// separadas por vírgula. Splita e separa eles em categorias e nome
			String[] filtros = categorias.toString().split("/");

			CharSequence cats = null;
			CharSequence nome = null;

			try {
				cats = filtros[0];
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				nome = filtros[1];
			} catch (Exception e) {
				e.printStackTrace();
			}

			FilterResults results = new FilterResults();

			if (originalPois == null) {
				synchronized (lock) {
					originalPois = new Pois(originalPois);
				}
			}

			// With no categories the result is empty whatever the name part says.
			if (cats == null || cats.length() == 0) {
				synchronized (lock) {
					Pois list = new Pois();
					results.values = list;
					results.count = 0;
				}

			} else {
				// Each comma piece must be a plain integer, e.g. "3,5" becomes {3,5}; parseInt
				// throws on anything else and nothing here catches it.
				String catIds[] = cats.toString().split(",");
				int cat[] = new int[catIds.length];
				int i = 0;
				for (String a : catIds) {
					cat[i] = Integer.parseInt(a);
					i++;
				}

				// Reading originalPois rather than pois means each filter starts from the full
				// set, not from the previous result.
				final Pois values = originalPois;
				final int count = values.size();
				final Pois newValues = new Pois();
				for (int j = 0; j < count; j++) {
					final Poi a = values.get(j);

					// Reuses i as the inner index; break stops at the first matching id so each
					// point is added at most once, keeping source order.
					for (i = 0; i < cat.length; i++) {
						if (a.getCategoria().getId() == cat[i]) {
							newValues.add(a);
							break;
						}
					}//End For
				}// End For first For

				// Se nome == null, não precisa fazer a filtragem do nome
				if (nome == null || nome.length() == 0) {
					results.values = newValues;
					results.count = newValues.size();
					
				// Se não, vamos filtrar de acordo com o nome
				} else {
					final Pois newValues2 = new Pois();

					for (int j = 0; j < newValues.size(); j++) {
						final Poi a = newValues.get(j);

						// Case-insensitive substring match in the device locale: "igr" matches
						// "Igreja Matriz".
						if (a.getName().toLowerCase(context.getResources().getConfiguration().locale).contains(nome.toString().toLowerCase(context.getResources().getConfiguration().locale))) {
							newValues2.add(a);
						}
					}// End For first For

					results.values = newValues2;
					results.count = newValues2.size();

				}
			}//End Else

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// An empty result shows an empty list and sets the observer value to 0.
			if (results.count == 0) {
				pois = new Pois();
				((MyApplication) context.getApplicationContext()).getObserver().setValue(0);
				notifyDataSetChanged();
				((MyApplication) context.getApplicationContext()).filteredPois =pois;
			} else {
				pois = ((Pois) results.values);
				notifyDataSetChanged();
				((MyApplication) context.getApplicationContext()).filteredPois =pois;
				// When the observer holds 0, the first visible point's id becomes the selection;
				// getItemId(0) is reached only when count is above zero.
				if (((MyApplication) context.getApplicationContext()).getObserver().getValue() == 0)
					((MyApplication) context.getApplicationContext()).getObserver().setValue((int) getItemId(0));
			}//End Else

		}//publishResults
		
	}//Classe ArrayFilter
	
	/**
	* Classe para manipulação do efeito de fade feito nas imagens pelo ImageLoader
	*/
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so every listener shares one record of URIs already faded in.
		 */
		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is ignored; the 500 ms fade plays only the first time a URI is shown,
			// later displays appear at once.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Classe para armazenar modelo da VIEW, desse modo, a lista pode ser melhor reaproveitada e deslizada.
	*/
	private class ViewHolder {
		/**
		 * Only view cached, so recycled rows skip this one findViewById.
		 */
		public ImageView imageViewCategoria;
	}
	
}//Classe Principal
