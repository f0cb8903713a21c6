/*
 * Lets the user pick which media kinds (audio, video or images) to download for all points of
 * interest, then saves them in the background. Confirming records the choices in three flags and
 * starts DownloadFiles. DownloadFiles shows a progress dialog, runs Download off the UI thread
 * and, back on the UI thread, marks each chosen kind as downloaded unless falhas holds it. Kinds
 * already marked are disabled in later dialogs, and the overall mark is set once all three are
 * marked.
 */
package com.belbeno.mobile.itu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.belbeno.mobile.itu.classes.MyApplication;
import com.belbeno.mobile.lib.Media;
import com.belbeno.mobile.lib.Medias;
import com.belbeno.mobile.lib.Util;

import java.util.HashSet;
import java.util.Set;

public class DialogSomVideoImagem extends DialogFragment {
	private Util util = new Util(MyApplication.server);
	private static MyApplication application;
	private boolean video=false;
	private boolean audio=false;
	private boolean fotos=false;
	// Types with a media that did not reach the disk.
	private Set<Integer> falhas = new HashSet<Integer>();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		application = (MyApplication) getActivity().getApplication();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View myLayout = inflater.inflate(R.layout.dialog_som_video_imagem, null);

		final CheckBox checkAudio = (CheckBox) myLayout.findViewById(R.id.CheckBoxSom);
		final CheckBox checkAVideo = (CheckBox) myLayout.findViewById(R.id.CheckBoxVideo);
		final CheckBox checkImagens = (CheckBox) myLayout.findViewById(R.id.CheckBoxImagens);
		
		// A kind already marked as downloaded cannot be chosen again, so its box stays unchecked
		// and its flag stays false.
		if (application.getDWImg()){
			checkImagens.setEnabled(false);
		}	
		if(application.getDWAu()){
			checkAudio.setEnabled(false);
		}	
		if(application.getDWVid()){
			checkAVideo.setEnabled(false);
		}
				
		builder.setView(myLayout)
		.setTitle(R.string.titledialogconfig)
		.setPositiveButton(getString(R.string.confirmar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The flags are only ever set to true; an unchecked box leaves the previous value
				// in place.
				if (checkAudio.isChecked()){
					audio = true;	
				} 
				if (checkAVideo.isChecked()) {
					video=true;	
				} 
				if(checkImagens.isChecked()) {
					fotos =true;
				} 
				DownloadFiles dw =new DownloadFiles();
				dw.execute();
			}
		})
		.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		return builder.create();
	}
	public void Download()
	{	
		try {

			// Walks every media of every point of interest and skips points with no media. The
			// list is read again from the application on each access.
			for (int i=0; i < application.getPois().size(); i++){
				if (!application.getPois().get(i).getMedias().isEmpty()){
					for (int e=0 ; e < application.getPois().get(i).getMedias().size() ; e++){
						Medias medias =application.getPois().get(i).getMedias();
						Media media =application.getPois().get(i).getMedias().get(e);

						if (media.getTipo() == Media.FOTO && fotos){						
							for (int f=0; f< medias.getFotos().size(); f++){
								
								media.saveToDisk(application.getApplicationContext());//salva imagens							
							}	
						}

						if (media.getTipo() == Media.VIDEO && video){	
							media.saveToDisk(application.getApplicationContext());	//salva video					
						}
						if (media.getTipo() == Media.AUDIO && audio){
							media.saveToDisk(application.getApplicationContext());//salva audio
						}	
						// This check runs for every media, whether its kind was chosen or not. For
						// example, an unsaved audio lands in falhas even when audio was not
						// picked, but onPostExecute only looks at falhas for the chosen kinds.
						if (!media.isSavedOnDisk(application.getApplicationContext()))
							falhas.add(media.getTipo());
					}
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public class DownloadFiles extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

			// Built in onPreExecute, on the UI thread, so the spinner shows before the background
			// work starts; it is dismissed in onPostExecute.
			dialog = new ProgressDialog(getActivity());
			dialog.setTitle(getString(R.string.aguarde));
			dialog.setMessage(getString(R.string.messagedw));
			dialog.setIndeterminate(true);
			dialog.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {

			try{
				Download();
			}
			catch(Exception e){	
				e.printStackTrace();
				Log.i("teste", "catch: " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs once Download returns. A chosen type is marked as downloaded only when all its
			// media were saved, so a failed one can be chosen again.
			if(audio && !falhas.contains(Media.AUDIO)){
				application.setDWAu();	
			}
			if(video && !falhas.contains(Media.VIDEO)){
				application.setDWVid();	
			}
			if(fotos && !falhas.contains(Media.FOTO)){
				application.setDWImg();	
			}
			// Example: if audio and video were marked in an earlier run and images are marked now,
			// all three are true and setDW is called.
			if(application.getDWAu()&& application.getDWVid() && application.getDWImg()){
				application.setDW();
			}
			dialog.dismiss();	
			super.onPostExecute(result);
		}
	}
	
}
