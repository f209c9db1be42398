/*
 * Stand-in for AndroidAudioConverter (not served by a registry): told how a conversion ended.
 */
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
