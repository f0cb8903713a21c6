package com.belbeno.mobile.itu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belbeno.mobile.itu.classes.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import servidor.ServidorWs;

/**
 * Starts the app as a user does: the web service stand-in on loopback, then the launcher, whose
 * delayed load is followed to the screen it opens.
 */
public abstract class TesteApp {
	protected ServidorWs servidor;
	protected MyApplication app;

	@Before
	public void sobeServidor() throws Exception {
		servidor = new ServidorWs();
		MyApplication.setServer(servidor.getUrl());
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void paraServidor() {
		servidor.para();
	}

	/** Launches ActivityOpcao and waits for its load; the intent it started, or null. */
	protected Intent iniciaLauncher() {
		ActivityOpcao opcao = Robolectric.buildActivity(ActivityOpcao.class).setup().get();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		return espera(opcao);
	}

	/** Idles the main looper until the activity starts another or finishes its load. */
	protected static Intent espera(Activity activity) {
		long fim = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < fim) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent proximo = shadowOf(activity).peekNextStartedActivity();
			if (proximo != null || (ActivityOpcao.dialog != null && !ActivityOpcao.dialog.isShowing()))
				return proximo;
			dorme(20);
		}
		throw new AssertionError("a tela não terminou de carregar");
	}

	/** Idles the main looper while background tasks run. */
	protected static void roda(long ms) {
		long fim = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			dorme(20);
		} while (System.currentTimeMillis() < fim);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void dorme(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the app and opens the main screen it goes to. */
	protected MainFragment iniciaApp() {
		Intent principal = iniciaLauncher();
		return Robolectric.buildActivity(MainFragment.class, principal).setup().get();
	}
}
