package app.ad;

/**
 * The status of an image load handed to ImageLoadListener.
 */
public class ImageResource {
}
