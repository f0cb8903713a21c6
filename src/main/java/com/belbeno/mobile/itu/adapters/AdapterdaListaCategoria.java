/*
 * Fills the category drawer from a Categorias collection kept in a static field that MainFragment
 * also reads. Each row shows the category name, an icon loaded through Universal Image Loader, and
 * a checkbox. A checkbox change marks the category, rebuilds MyApplication.cats from all checked
 * categories, refilters the application's adapterPoisNovo, and records the change in checado.
 */
package com.belbeno.mobile.itu.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbeno.mobile.itu.R;
import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Categoria;
import com.belbeno.mobile.lib.Categorias;
import com.belbeno.mobile.lib.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AdapterdaListaCategoria  extends ArrayAdapter<Categoria> {

	/**
	 * Must be a FragmentActivity, because the checkbox listener casts it to reach the application.
	 */
	private final Context context;	

	LayoutInflater inflater;	

	private static int id;

	Util util;
	DisplayImageOptions options;
	CheckBox checkCategoria;

	/**
	 * True after the last checkbox change checked a box and false after an uncheck. MainFragment
	 * reads it to choose between clearing and selecting all.
	 */
	public static boolean checado;

	/**
	 * Static, so each new adapter replaces the collection for every instance.
	 */
	public static Categorias categorias;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public AdapterdaListaCategoria (Context context, Categorias categorias, int textViewResourceId){

		super(context, textViewResourceId);		

		this.context = context;

		AdapterdaListaCategoria.categorias = categorias;
		setId(textViewResourceId);

		util = new Util(MyApplication.server);

		// Uses a stub while loading and fixed drawables for an empty URI or a failure. It caches
		// on disk only and decodes to RGB_565, which is 2 bytes per pixel.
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

		// Counts come from categorias, because the superclass is given no items.
		return categorias.size();
	}

	@Override
	public Categoria getItem(int arg0) {

		return categorias.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return categorias.get(arg0).getId();
	}

	private class ViewHolder {		
		public ImageView image;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh holder is replaced by the tagged one when a row is recycled.
		ViewHolder holder = new ViewHolder();

		if (rowView == null) {

			rowView = inflater.inflate(R.layout.linha_lista_categoria, null);			

			// configure view holder
			holder.image = (ImageView) rowView.findViewById(R.id.imagecategoria);
			rowView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) rowView.getTag();					
		}	

		final TextView textView = (TextView) rowView.findViewById(R.id.textViewCategoria);
		textView.setText(categorias.get(position).getNome());

		imageLoader.displayImage(categorias.get(position).getIcon_path() , holder.image, options, animateFirstListener);

		CheckBox checkCategoria = (CheckBox) rowView.findViewById(R.id.checkBoxCategorias);
		// The listener is attached before setChecked at the end of getView. So binding a recycled
		// row whose box state differs fires it for this position, and it refilters with the
		// current checked set.
		checkCategoria.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					categorias.get(position).setChecked(true);
					// Rebuilt from every checked category, not just this one.
					MyApplication.cats = util.arrayToString(categorias.getChecked());	
					((MyApplication) ((FragmentActivity) context).getApplication()).adapterPoisNovo.getFilter().filter(MyApplication.cats+"/");
					checado = true;
				} else {
					categorias.get(position).setChecked(false);
					MyApplication.cats = util.arrayToString(categorias.getChecked());	
					((MyApplication) ((FragmentActivity) context).getApplication()).adapterPoisNovo.getFilter().filter(MyApplication.cats+"/");
					checado = false;
				}
			}
		});
		checkCategoria.setChecked(categorias.get(position).isChecked());

		return rowView;

	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so a URI fades in only on its first completed load across all adapters. Later
		 * loads of it appear without animation.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {				
					// Fades in over 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public static int getId() {
		return id;
	}

	public static void setId(int id) {
		AdapterdaListaCategoria.id = id;
	}

}
