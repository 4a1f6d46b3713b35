/*
 * Holds a gallery's id, name and image as strings with getters only; no code here assigns them, so
 * unset values stay null.
 */
package in.fennelia.fennelia.responseModels.gallery;

/**
 * One photo gallery of the type 17 list.
 */
public class Gallery {

    private String id;
    private String galleryName;
    private String galleryImage;

    public String getId() {
        return id;
    }

    public String getGalleryName() {
        return galleryName;
    }

    public String getGalleryImage() {
        return galleryImage;
    }
}
