/*
 * Wraps the Android TextToSpeech engine behind a shared instance so callers can speak text with a
 * chosen language, pitch and rate. setContext must run before SpeakTTS, because each SpeakTTS call
 * shuts down any previous engine and builds a new one from the stored context. Settings are stored
 * in fields first and applied only in the engine's asynchronous init callback, which then speaks
 * the text. isSpeaking reports on whichever engine is current.
 */
package com.lorvovan.ttslibrary;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public class androidSpeechRecognition {

    private Context context;
    private TextToSpeech myTTS;
    private String inputTTSText = null;
    /**
     * Set when engine initialisation does not report SUCCESS.
     */
    private String Error = null;
    private static androidSpeechRecognition instance = null;

    /**
     * Defaults used until SpeakTTS supplies values: language "US", and pitch and rate 1.
     */
    private String inputTTSlanguage = "US";
    private float inputTTSPitch = 1;
    private float inputTTSSpeachRate = 1;

    /**
     * Maps a display name to a Locale, and null selects US. A name outside the seven cases is
     * stored but leaves the engine's language unchanged. With no engine yet, only the field
     * changes.
     */
    public void setLanguage(String language) {
        inputTTSlanguage = language;
        if(language!=null) {
            switch (language) {
                case "US":
                    if(myTTS!=null){
                        myTTS.setLanguage(Locale.US);
                    }
                    break;
                case "UK":
                    if(myTTS!=null){
                        myTTS.setLanguage(Locale.UK);
                    }
                    break;
                case "German":
                    if(myTTS!=null){
                        myTTS.setLanguage(Locale.GERMAN);
                    }
                    break;
                case "French":
                    if(myTTS!=null){
                        myTTS.setLanguage(Locale.FRENCH);
                    }
                    break;
                case "Italian":
                    if(myTTS!=null){
                        myTTS.setLanguage(Locale.ITALIAN);
                    }
                    break;
                case "Japanese":
                    if(myTTS!=null){
                        myTTS.setLanguage(Locale.JAPANESE);
                    }
                    break;
                case "Chinese":
                    if(myTTS!=null){
                        myTTS.setLanguage(Locale.CHINESE);
                    }
                    break;
            }
        }
        else
        {
            if(myTTS!=null){
                myTTS.setLanguage(Locale.US);
            }
        }
    }

    public void setContext (Context unityContext) {
        this.context = unityContext;
        Log.i("Info:", "Application context is set.");
    }



    /**
     * Each construction replaces the shared instance, so instance() returns the most recently
     * built object.
     */
    public androidSpeechRecognition(){
        instance=this;
    }

    public static androidSpeechRecognition instance()
    {
       if(instance==null){
           instance = new androidSpeechRecognition();
       }
        Log.i("Info:", "ASR intialised in AS.");
        return instance;
    }

    public void SpeakTTS(String language, String text, float pitch, float speachRate)
    {
        inputTTSText = text;
        if(language!=null){
            inputTTSlanguage=language;
        }
        inputTTSPitch=pitch;
        // A rate of 0 keeps the previous rate (for example the default 1), while pitch is always
        // overwritten.
        if(speachRate!=0) {
            inputTTSSpeachRate = speachRate;
        }
        Log.i("Info:", "Text is: "+inputTTSText);
        Log.i("Info:", "Pitch is : "+inputTTSPitch);
        Log.i("Info:", "Speech rate is : "+inputTTSSpeachRate);
        Log.i("Info:", "Language is : "+language);



        // Shutting down the old engine stops any speech in progress before a fresh one is built.
        if(myTTS!=null){
            myTTS.shutdown();
        }
        myTTS = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Uses this call's own language argument, so a null argument resets the engine
                    // to US even though the stored field kept its earlier value.
                    setLanguage(language);

                    myTTS.setSpeechRate(inputTTSSpeachRate);
                    myTTS.setPitch(inputTTSPitch);

                    // QUEUE_FLUSH discards anything still queued on this engine before speaking.
                    myTTS.speak(inputTTSText, TextToSpeech.QUEUE_FLUSH, null);
                } else {
                    Error = "TTS Initialization failed!";
                }
            }
        });
        Log.i("Info: ", "Intialise TTS worked. ");
    }

    public boolean isSpeaking() {
        Log.i("Info: ", "It is speaking... "+(myTTS!=null && myTTS.isSpeaking()));
        // Returns false when SpeakTTS has never run.
        return myTTS!=null && myTTS.isSpeaking();
    }


    /**
     * The argument is ignored, and a fixed string is always returned.
     */
    public String getText(String text) {
        return "It is working from AS.";
    }

    public void logMessage(String message) {
        Log.i("Info:", message+ "Log message is from AS.");
    }
}
