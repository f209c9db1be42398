/*
 * Stand-in for AndroidAudioConverter (not served by a registry): told whether the converter loaded.
 */
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
