/*
 * Robolectric tests drive the androidSpeechRecognition singleton the way a host would. setUp
 * clears its static instance and hands it the application context. Each test then calls SpeakTTS,
 * fires the shadow engine's init listener by hand with a status, and inspects the shadow engine
 * and its private mParams bundle. The engine's start is never simulated on its own, so the speak
 * helper must run before any engine assertion.
 */
package com.lorvovan.ttslibrary;

import static android.speech.tts.TextToSpeech.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidSpeechRecognitionTest {

    private androidSpeechRecognition asr;

    @Before
    public void setUp() {
        // Each test starts as a freshly loaded plug-in.
        ReflectionHelpers.setStaticField(androidSpeechRecognition.class, "instance", null);
        asr = androidSpeechRecognition.instance();
        asr.setContext(RuntimeEnvironment.getApplication());
    }

    // Starts the engine as the real one would.
    private ShadowTextToSpeech speak(String language, float rate, int status) {
        asr.SpeakTTS(language, "Bonjour", 1.2f, rate);
        // Only the most recently built TextToSpeech is inspected, so each test relies on SpeakTTS
        // building a new engine per call.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Robolectric never starts an engine itself, so calling the listener with the given status
        // stands in for that start; with ERROR the test expects nothing spoken.
        engine.getOnInitListener().onInit(status);
        return engine;
    }

    private static int param(String key) {
        // Pitch and rate are stored as ints in hundredths: a pitch of 1.2f is expected as 120 and
        // a rate of 0.9f as 90.
        return ReflectionHelpers.<Bundle>getField(ShadowTextToSpeech.getLastTextToSpeechInstance(), "mParams").getInt(key);
    }

    @Test
    public void speaksTextWithLanguagePitchAndRate() {
        assertFalse(asr.isSpeaking());
        ShadowTextToSpeech engine = speak("French", 0.9f, SUCCESS);

        assertEquals("Bonjour", engine.getLastSpokenText());
        assertEquals(Locale.FRENCH, engine.getCurrentLanguage());
        assertEquals(120, param("pitch"));
        assertEquals(90, param("rate"));
        assertEquals(QUEUE_FLUSH, engine.getQueueMode());
        assertFalse(asr.isSpeaking());
    }

    @Test
    public void setLanguageChangesLiveEngineForListedNamesOnly() {
        ShadowTextToSpeech engine = speak("German", 1, SUCCESS);

        asr.setLanguage("Japanese");
        assertEquals(Locale.JAPANESE, engine.getCurrentLanguage());
        // An unlisted name leaves the live engine's locale as it was rather than resetting it.
        asr.setLanguage("Klingon");
        assertEquals(Locale.JAPANESE, engine.getCurrentLanguage());
    }

    @Test
    public void nullLanguageSelectsUs() {
        asr.setLanguage("French");
        // A null language passed to SpeakTTS overrides the earlier setLanguage call and gives
        // Locale.US.
        assertEquals(Locale.US, speak(null, 1, SUCCESS).getCurrentLanguage());
    }

    @Test
    public void nextSpeakShutsDownEarlierEngineAndRateOfZeroKeepsItsRate() {
        ShadowTextToSpeech first = speak("UK", 0.5f, SUCCESS);
        speak("UK", 0, SUCCESS);
        // The second engine is read here, and a rate of 0 is expected to keep the 50 left by the
        // first call's 0.5f rather than becoming 0.
        assertEquals(50, param("rate"));
        assertTrue(first.isShutdown());
    }

    @Test
    public void failedStartSpeaksNothing() {
        assertNull(speak("US", 1, ERROR).getLastSpokenText());
    }

    @Test
    public void getTextAnswersAndLogMessageReachesLog() {
        assertEquals("It is working from AS.", asr.getText("ping"));
        asr.logMessage("Hi. ");
        assertTrue(ShadowLog.getLogsForTag("Info:").stream()
                .anyMatch(log -> log.msg.equals("Hi. Log message is from AS.")));
    }

    @Test
    public void instanceIsSharedAndNewestConstructedReplacesIt() {
        assertSame(asr, androidSpeechRecognition.instance());
        // Building an object directly, without instance(), still replaces the shared one.
        androidSpeechRecognition newer = new androidSpeechRecognition();
        assertSame(newer, androidSpeechRecognition.instance());
    }
}
