/*
 * Edits two audio settings, an on/off flag and a distance, in a dialog seeded from the static
 * values of MyApplication. Toggling the check box stores the flag at once and enables the distance
 * field only while the box is checked. The confirm button stores both values. onStop then passes
 * the check box state and the parsed distance to the application instance on every stop, whichever
 * button closed the dialog.
 */
package com.belbeno.mobile.itu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.belbeno.mobile.itu.classes.MyApplication;

public class DialogConfiguracao extends DialogFragment {
	CheckBox checkAudio;
	EditText edtDistanciaTocaAudio;
	private static MyApplication application;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		application = (MyApplication) getActivity().getApplicationContext();

		View myLayout = inflater.inflate(R.layout.dialog_configuracao, null);

		checkAudio = (CheckBox) myLayout.findViewById(R.id.checkBoxAudio);
		edtDistanciaTocaAudio = (EditText)  myLayout.findViewById(R.id.editTextDistanciaTocaAudio);

		checkAudio.setChecked(MyApplication.isTocaAudio());
		edtDistanciaTocaAudio.setText(String.valueOf(MyApplication.getDistancia()));
		// The field starts disabled when audio is off, which matches what the listener does on
		// later toggles.
		edtDistanciaTocaAudio.setEnabled(MyApplication.isTocaAudio());
		
		checkAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {				
				edtDistanciaTocaAudio.setEnabled(isChecked);
				// The flag is stored on each toggle, so Cancel does not bring back the earlier
				// value.
				MyApplication.setTocaAudio(isChecked);
			}
		});
		
		
		
		builder.setView(myLayout)
		.setTitle(R.string.titledialogconfig)
		.setPositiveButton(getString(R.string.confirmar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (checkAudio.isChecked()) {
					MyApplication.setTocaAudio(true);
					// The distance is stored only while audio is checked; empty or non-numeric
					// text keeps the stored one.
					MyApplication.setDistancia(distancia());
				} else {
					MyApplication.setTocaAudio(false);
				}
			}
		})
		.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		return builder.create();
	}

	/**
	 * Relies on onCreateDialog having set checkAudio and application. The two branches differ only
	 * in the flag they pass, so the call always mirrors the check box.
	 */
	public void onStop() {
		super.onStop();
		if(checkAudio.isChecked()) {
			application.setDistanciaAudio(true,distancia());
		}else{
			application.setDistanciaAudio(false,distancia());
		}
	
	}

	/** The typed distance, or the stored one when the text is empty or not a number. */
	private int distancia() {
		try {
			return Integer.parseInt(edtDistanciaTocaAudio.getText().toString());
		} catch (NumberFormatException e) {
			return MyApplication.getDistancia();
		}
	}

}
