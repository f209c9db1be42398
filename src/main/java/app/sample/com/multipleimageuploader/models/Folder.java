package app.sample.com.multipleimageuploader.models;

/**
 * A folder of pictures in the image picker; handed to FolderOnItemClickListener.
 */
public class Folder {
}
