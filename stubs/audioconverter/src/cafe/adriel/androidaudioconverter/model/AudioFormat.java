/*
 * Stand-in for AndroidAudioConverter (not served by a registry): the formats a file can be
 * converted to.
 */
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    MP3
}
