/*
 * Runs the plug-in once the way a Unity game would, taking its inputs from system properties so
 * one test can try different languages, texts, pitches and rates. It points ShadowLog at standard
 * output, makes the plug-in's calls in host order, simulates the engine start, and then prints
 * what the engine received.
 */
package com.lorvovan.ttslibrary;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** Stands in for the Unity game: makes its calls under Robolectric, which stands in for Android. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        androidSpeechRecognition asr = androidSpeechRecognition.instance();
        asr.setContext(RuntimeEnvironment.getApplication());
        System.out.println("getText: " + asr.getText("Unity"));
        asr.logMessage("Hello from Unity. ");
        // Without a language property, null is passed, which the other test expects to give
        // Locale.US. Pitch and rate default to 1, and a non-numeric value makes parseFloat throw.
        asr.SpeakTTS(System.getProperty("language"), System.getProperty("text", "Hello"),
                Float.parseFloat(System.getProperty("pitch", "1")),
                Float.parseFloat(System.getProperty("rate", "1")));

        // Standing in for the engine, which reports that it has started.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech engine = Shadows.shadowOf(tts);
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // setLanguage runs only after onInit, so it acts on the live engine.
        if (System.getProperty("setLanguage") != null) {
            asr.setLanguage(System.getProperty("setLanguage"));
        }
        System.out.println("isSpeaking: " + asr.isSpeaking());
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        // Dividing the stored ints by 100 returns them to the scale that was passed in, so 120
        // prints as 1.2.
        System.out.println("Engine spoke: " + engine.getLastSpokenText()
                + "\nEngine locale: " + engine.getCurrentLanguage()
                + "\nEngine pitch: " + params.getInt("pitch") / 100f
                + "\nEngine rate: " + params.getInt("rate") / 100f);
    }
}
