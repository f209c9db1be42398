/*
 * Callback that receives a clicked Folder together with its position.
 */
package app.sample.com.multipleimageuploader.listeners;

import app.sample.com.multipleimageuploader.models.Folder;

public interface FolderOnItemClickListener {

    void folderOnItemClick(int position, Folder folder);

}
