package app.sample.com.multipleimageuploader.models;

/**
 * A picture in the image picker; handed to ImageOnItemClickListener.
 */
public class Image {
}
