/*
 * Callback that receives a clicked Image together with its position.
 */
package app.sample.com.multipleimageuploader.listeners;

import app.sample.com.multipleimageuploader.models.Image;

public interface ImageOnItemClickListener {

	void imageOnItemClick(int position, Image image);

}
